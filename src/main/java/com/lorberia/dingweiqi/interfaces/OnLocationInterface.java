/*
 * Callbacks that receive a device's online state, its name and a picture URL.
 */
package com.lorberia.dingweiqi.interfaces;

import com.lorberia.dingweiqi.entity.DeviceInfo;

public interface OnLocationInterface {
    void setIsOnline(DeviceInfo deviceInfo);

    void setCurrentDeviceName(String deviceName);

    void setPic(String url);
}
