/*
 * Fetches the devices bound to the logged-in user and hands the parsed reply to the InItDatas
 * callback given at construction. It relabels the shared waiting dialog before the request and
 * dismisses it when the request ends either way. The caller has to show the dialog; setDialogText
 * does nothing if no dialog was ever shown.
 */
package com.lorberia.dingweiqi.utils;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.DeviceListResult;
import com.lorberia.dingweiqi.entity.LoginInfo;
import com.lorberia.dingweiqi.interfaces.InItDatas;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取用户所有的手表设备信息
 */
public class GetUserDeviceList {
    private InItDatas itDatas;
    private Context context;

    public GetUserDeviceList(InItDatas datas, Context mcontext) {
        itDatas = datas;
        context = mcontext;
    }

    public void getDeviceList() {
        DialogUtils.setDialogText(context.getString(R.string.load_data));
        LoginInfo logininfo = MainApplication.getLoginInfo();
        // With no stored login info, the request still goes out with an empty user id.
        String userid = "";
        if (logininfo != null) {
            userid = logininfo.getId();
        }
        Map<Object, Object> map = new HashMap<>();
        map.put("userid", userid);
        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.GETBINDDEVICE, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                DeviceListResult dlResult = JSONHelper.parseObject(result.toString(), DeviceListResult.class);
                // The result reaches the callback whatever its code, so any success check is left
                // to the InItDatas implementation.
                itDatas.onSuccessData(dlResult);
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(context, error);
                DialogUtils.dialogDismiss();
            }
        });
    }
}
