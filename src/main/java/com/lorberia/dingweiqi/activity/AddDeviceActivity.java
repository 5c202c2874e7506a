/*
 * Links a device to the logged-in user. The device number is typed or filled in from
 * ScanActivity's result, checked for emptiness and connectivity, then posted to the server. On
 * server code 11 the activity asks GetUserDeviceList to reload the user's devices. That reload
 * returns through onSuccessData, which stores the list in MainApplication, picks a current device
 * if none is set, broadcasts refresh intents and closes the page. A progress dialog opens before
 * the post and is dismissed here only on the failure paths.
 */
package com.lorberia.dingweiqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.Device;
import com.lorberia.dingweiqi.entity.DeviceListResult;
import com.lorberia.dingweiqi.entity.LoginResult;
import com.lorberia.dingweiqi.interfaces.InItDatas;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.GetUserDeviceList;
import com.lorberia.dingweiqi.utils.NetUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加设备:输入或扫描设备号(IMEI)绑定
 */
public class AddDeviceActivity extends BaseActivity implements InItDatas {
    @BindView(R.id.edit_device_number)
    EditText edit_device_number;

    /**
     * Created in initData with this activity as its callback, so reloaded lists arrive in
     * onSuccessData.
     */
    private GetUserDeviceList getUserDeviceList;

    @Override
    public View setContentView(Bundle savedInstanceState) {
        setTitleName(getString(R.string.add_device), false, "");
        View view = View.inflate(this, R.layout.activity_add_device, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        getUserDeviceList = new GetUserDeviceList(this, this);
    }

    /**
     * 扫描二维码,结果在onActivityResult中填入
     */
    @OnClick(R.id.btn_scan)
    public void scan() {
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(new Intent(this, ScanActivity.class), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that carries data fills the field. Cancelling the scanner leaves
        // whatever was typed.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            edit_device_number.setText(data.getStringExtra("result"));
        }
    }

    @OnClick(R.id.btn_bind)
    public void bind() {
        // Because of trim, input made only of spaces counts as empty and is rejected below.
        String deviceId = edit_device_number.getText().toString().trim();
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.textShow(this, getString(R.string.please_enter_device_number));
            return;
        }
        // The offline check comes after the empty check, so an empty field always gets the
        // enter-number toast first.
        if (NetUtils.isOffline(this)) {
            ToastUtils.notNetToast(this);
            return;
        }
        bindDevice(deviceId);
    }

    /**
     * 绑定设备;成功后重新获取设备列表,由onSuccessData关闭页面
     */
    private void bindDevice(String deviceId) {
        // The request parameters are the logged-in user's id from MainApplication and the entered
        // device number.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("userid", MainApplication.getLoginInfo().getId());
        map.put("deviceid", deviceId);
        // On code 11 the dialog stays open across the list reload. Only other codes and network
        // errors dismiss it in this class.
        DialogUtils.showDialog(this, getString(R.string.being_added));
        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.BINDDEVICE, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                LoginResult loginResult = JSONHelper.parseObject(result, LoginResult.class);
                // The server message is toasted for every parsed response, whatever its code.
                ToastUtils.textShow(getApplicationContext(), loginResult.getMsg());
                // Only code 11 goes on to reload the device list; any other code just closes the
                // dialog and leaves the page open.
                if (loginResult.getCode() == 11) {
                    getUserDeviceList.getDeviceList();
                } else {
                    DialogUtils.dialogDismiss();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network failure shows the error and dismisses the dialog; the field keeps its
                // text so the user can retry.
                ToastUtils.showError(getApplicationContext(), error);
                DialogUtils.dialogDismiss();
            }
        });
    }

    /**
     * 更新设备列表;没有当前设备时默认选择第一个,通知其他页面刷新
     */
    @Override
    public void onSuccessData(DeviceListResult deviceListResult) {
        // A list code of 11 closes the page. Any other code leaves it open and only shows the
        // message.
        if (deviceListResult.getCode() == 11) {
            ArrayList<Device> deviceList = deviceListResult.getData();
            // The list is stored even when it is null or empty, replacing the previous one.
            MainApplication.setDeviceList(deviceList);
            if (deviceList != null && deviceList.size() > 0) {
                // An existing current device is kept. For example, if [A, B] comes back and no
                // device is current, A becomes current.
                if (MainApplication.getCurrentDevice() == null) {
                    MainApplication.setCurrentDevice(deviceList.get(0));
                }
                // Both broadcasts go out only when at least one device exists.
                sendBroadcast(new Intent("update_device_name"));
                sendBroadcast(new Intent("update_location_data"));
            }
            finish();
        } else {
            ToastUtils.textShow(this, deviceListResult.getMsg());
        }
    }
}
