/*
 * Callback that passes one selected keyword string to its listener.
 */
package com.lorberia.dingweiqi.interfaces;

public interface OnNearbyListener {
    void OnSelect(String keyword);
}
