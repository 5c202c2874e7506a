package com.lorberia.dingweiqi.controller;

import android.app.Activity;
import android.util.Log;

import com.amap.api.maps.AMap;
import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.Device;
import com.lorberia.dingweiqi.entity.DeviceInfo;
import com.lorberia.dingweiqi.entity.SingleDeviceResult;
import com.lorberia.dingweiqi.interfaces.OnLocationInterface;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的位置
 */
public class LocationController {
    private Activity context;
    private OnLocationInterface locationInterface;
    private DeviceInfo deviceInfo;
    private ShowLocationController showLocationController;
    public LocationController(Activity activity,OnLocationInterface locationInterface, AMap aMap) {
          this.context=activity;
          this.locationInterface=locationInterface;
          showLocationController = new ShowLocationController(activity,aMap);
    }
    public void getLocation(){
        Map<Object, Object> map = new HashMap<>();
        // Sends whatever device id is currently selected, which may be null if no device has been
        // chosen.
        map.put("deviceid", MainApplication.currentDeviceId);
        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.GETDEVICE, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.e("lo",result.toString());
                SingleDeviceResult data = JSONHelper.parseObject(result, SingleDeviceResult.class);
                // Code 11 is the only success value. On success with a fix the progress dialog
                // stays open; ShowLocationController dismisses it once reverse geocoding returns.
                // Any other code dismisses it here and shows the server message.
                if(data.getCode()==11){
                    initLocations(data.getData());
                }else{
                    DialogUtils.dialogDismiss();
                    ToastUtils.textShow(context, data.getMsg());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(context, error);
                DialogUtils.dialogDismiss();
            }
        });

    }



    /**
     * A null device only dismisses the progress dialog. Name, icon and online state are set even
     * without time_nature (a null one clears the fragment's last fix, so navigation and nearby
     * search never use another device's), but the map is only updated when it is present; without
     * it no reverse geocode follows, so the dialog is dismissed here.
     */
    private void initLocations(Device data){
        if(data!=null){
            deviceInfo=data.getTime_nature();
            locationInterface.setCurrentDeviceName(data.getName());
            locationInterface.setPic(data.getIcon());
            locationInterface.setIsOnline(deviceInfo);
            if(deviceInfo!=null){
                //显示定位信息
                showLocationController.initLocation(deviceInfo);
                return;
            }
        }
        DialogUtils.dialogDismiss();
    }

}
