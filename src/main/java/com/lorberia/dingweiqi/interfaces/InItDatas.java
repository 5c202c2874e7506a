/*
 * Callback that delivers a parsed DeviceListResult to the code that asked for it.
 */
package com.lorberia.dingweiqi.interfaces;

import com.lorberia.dingweiqi.entity.DeviceListResult;

public interface InItDatas {
    void onSuccessData(DeviceListResult deviceListResult);
}
