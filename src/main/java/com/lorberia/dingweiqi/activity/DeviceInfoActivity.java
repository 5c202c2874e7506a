/*
 * Shows one device's details from the launching Intent and lets the user rename, activate or
 * unbind it through POST requests. initData fills the labels from the Device and its DeviceInfo
 * and records the device's list position. After a rename or activation succeeds, the handler uses
 * that position and the device id to update the device list and current device held in
 * MainApplication, then broadcasts an Intent. A successful unbind calls
 * getUserDeviceList.getDeviceList(). onSuccessData handles a DeviceListResult by storing the list,
 * possibly resetting the current device or clearing all data, and finishing with result code 20.
 */
package com.lorberia.dingweiqi.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.Device;
import com.lorberia.dingweiqi.entity.DeviceInfo;
import com.lorberia.dingweiqi.entity.DeviceListResult;
import com.lorberia.dingweiqi.entity.LoginInfo;
import com.lorberia.dingweiqi.entity.LoginResult;
import com.lorberia.dingweiqi.interfaces.InItDatas;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DateUtils;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.GetUserDeviceList;
import com.lorberia.dingweiqi.utils.NetUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的智能设备
 * 
 */
public class DeviceInfoActivity extends BaseActivity implements InItDatas, View.OnClickListener {
    @BindView(R.id.tv_device_imei)
    TextView tv_device_imei;
    @BindView(R.id.edit_device_name)
    TextView edit_device_name;
    @BindView(R.id.tv_battery_number)
    TextView tv_battery_number;;
    @BindView(R.id.tv_loaction_time)
    TextView tv_loaction_time;
    @BindView(R.id.tv_location_type)
    TextView tv_location_type;
    @BindView(R.id.tv_latitude)
    TextView tv_latitude;
    @BindView(R.id.btn_activate)
    TextView btn_activate;
    /**
     * Created at the end of initData with this activity as both arguments; removeDevice uses it
     * after a successful unbind.
     */
    private GetUserDeviceList getUserDeviceList;

    /**
     * mDialog and editText are set by editDeviceName and read by onClick, so onClick relies on the
     * rename dialog having been opened first.
     */
    private Dialog mDialog;
    private EditText editText;
    /**
     * Taken from the Device's time_nature in initData; every request reads its device id from
     * here.
     */
    private DeviceInfo deviceInfo;
    /**
     * Stays null when MainApplication has no login info.
     */
    private String userId;

    private Device device;
    /**
     * Index of this device in MainApplication's device list, taken from the "position" extra;
     * rename and activate write through it into that shared list.
     */
    private int position;

    @Override
    public View setContentView(Bundle savedInstanceState) {
        // Passes false and an empty label, while FeedbackActivity passes true and a send label;
        // enter is left empty here.
        this.setTitleName(getString(R.string.my_device), false, "");
        View view = View.inflate(this, R.layout.activity_device_info, null);
        // Binds the annotated fields and click methods to views in the inflated layout before it
        // is returned.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // Expects extras with an int "position" and a Serializable "Device"; Bundle.getInt returns
        // 0 when the key is absent.
        Bundle bundle = getIntent().getExtras();
        LoginInfo loginInfo = MainApplication.getLoginInfo();
        if (loginInfo != null) {
            userId = loginInfo.getId();
        }
        position = bundle.getInt("position");
        device = (Device) bundle.getSerializable("Device");
        if (null != device) {
            edit_device_name.setText(device.getName());
            deviceInfo = device.getTime_nature();
            // A state of 1 hides the activate button and any other value shows it; activateDevice
            // sets state 1 on success.
            int state = device.getState();
            if (state == 1) {
                btn_activate.setVisibility(View.INVISIBLE);
            } else {
                btn_activate.setVisibility(View.VISIBLE);
            }
            if (null != deviceInfo) {

                tv_device_imei.setText(deviceInfo.getDeviceid());
                // Concatenating with an empty string turns the battery count into a String for
                // setText.
                tv_battery_number.setText(deviceInfo.getBattery_count() + "");
                tv_loaction_time.setText(DateUtils.dateToString(deviceInfo.getGpstime()));

                // Latitude and longitude are shown on two lines, separated by a newline.
                tv_latitude.setText(deviceInfo.getGlat() + "\n" + deviceInfo.getGlng());
                // Maps the type code to a label: 0 gives "LBS", 1 "WIFI", 2 "GPS"; any other value
                // leaves the label empty, so a type of 3 shows nothing.
                int type = deviceInfo.getLocation_type();
                String location = "";
                if (type == 0) {
                    location = "LBS";
                } else if (type == 1) {
                    location = "WIFI";
                } else if (type == 2) {
                    location = "GPS";
                }
                tv_location_type.setText(location);
            }
        }
        getUserDeviceList = new GetUserDeviceList(this, this);
    }

    @Override
    public void enter(View v) {
    }

    /**
     * Opens a dialog prefilled with the name currently shown; both dialog buttons route to onClick
     * in this activity.
     */
    @OnClick(R.id.edit_device_name)
    public void editDeviceName() {
        View view = View.inflate(this, R.layout.dialog_update_name, null);
        editText = (EditText) view.findViewById(R.id.edit_update_device_name);
        String deviceName = edit_device_name.getText().toString().trim();
        editText.setText(deviceName);
        view.findViewById(R.id.tv_cancel_update).setOnClickListener(this);
        view.findViewById(R.id.tv_ok_update).setOnClickListener(this);
        mDialog = new Dialog(this, R.style.dw_dialog);
        mDialog.setContentView(view);
        // Touches outside don't close the dialog, so it ends only through its buttons.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        // An empty trimmed name or no network returns before dismiss, so the dialog stays open for
        // another try; the cancel button skips this block and only dismisses.
        if (v.getId() == R.id.tv_ok_update) {
            String newDeviceName = editText.getText().toString().trim();
            if (TextUtils.isEmpty(newDeviceName)) {
                ToastUtils.textShow(this, getString(R.string.please_input_device_nickname));
                return;
            }
            if (NetUtils.isOffline(this)) {
                ToastUtils.notNetToast(this);
                return;
            }
            // The dialog is dismissed right after the request starts, not when it returns.
            setDeviceName(newDeviceName);
        }
        mDialog.dismiss();
    }

    /**
     * Posts the new name with the device and user ids, showing a progress dialog until the
     * response or error arrives.
     */
    public void setDeviceName(final String name) {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("deviceid", deviceInfo.getDeviceid());
        map.put("userid", userId);
        map.put("devicename", name);
        DialogUtils.showDialog(this, getString(R.string.are_modified));
        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.SETDEV, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {

                LoginResult loginResult = JSONHelper.parseObject(result.toString(), LoginResult.class);
                ToastUtils.textShow(getApplicationContext(), loginResult.getMsg());
                DialogUtils.dialogDismiss();
                // Only code 11 updates state: the label, the entry at position in the shared
                // device list, and the current device when its id matches
                // MainApplication.currentDeviceId; the "update_device_name" broadcast follows. Any
                // other code only shows the server's message.
                if (loginResult.getCode() == 11) {
                    edit_device_name.setText(name);
                    MainApplication.getDeviceList().get(position).setName(name);
                    sendBroadcast(new Intent("update_device_name"));
                    String deviceId = deviceInfo.getDeviceid();
                    if (deviceId.equals(MainApplication.currentDeviceId)) {
                        MainApplication.getCurrentDevice().setName(name);
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(getApplicationContext(), error);
                DialogUtils.dialogDismiss();
            }
        });
    }

    /**
     * 解绑设备
     */
    @OnClick(R.id.btn_unbind)
    public void unbindDevice() {
        showDialog();
    }

    /**
     * Confirmation before unbinding; only the positive button calls removeDevice, and cancel just
     * closes.
     */
    private void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.unbound));
        dialog.setMessage(R.string.ok_unbound_current_device);
        dialog.setPositiveButton(getString(R.string.unbound), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeDevice();
            }
        });
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.create().show();
    }

    /**
     * Sends user and device ids; on code 11 the progress dialog is left up and the device list is
     * fetched again, while any other code or an error dismisses it.
     */
    private void removeDevice() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("userid", userId);
        map.put("deviceid", deviceInfo.getDeviceid());
        DialogUtils.showDialog(this, getString(R.string.is_unbundling));
        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.UNBINDDEVICE, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {

                LoginResult loginResult = JSONHelper.parseObject(result.toString(), LoginResult.class);
                ToastUtils.textShow(getApplicationContext(), loginResult.getMsg());
                if (loginResult.getCode() == 11) {
                    getUserDeviceList.getDeviceList();
                } else {
                    DialogUtils.dialogDismiss();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(getApplicationContext(), error);
                DialogUtils.dialogDismiss();
            }
        });
    }

    /**
     * Only code 11 stores the list globally and finishes with result code 20; another code shows
     * the message and keeps the screen open.
     */
    @Override
    public void onSuccessData(DeviceListResult deviceListResult) {
        if (deviceListResult.getCode() == 11) {
            ArrayList<Device> deviceList = deviceListResult.getData();
            MainApplication.setDeviceList(deviceList);
            // With devices left, the first one becomes current only if the unbound device was the
            // current one: devices A and B with A current, unbinding A returns [B], so B becomes
            // current and "update_location_data" is sent; if B had been current, nothing changes.
            if (deviceList != null && deviceList.size() > 0) {
                String currentDeviceId = MainApplication.currentDeviceId;
                if (deviceInfo.getDeviceid().equals(currentDeviceId)) {
                    MainApplication.setCurrentDevice(deviceList.get(0));
                    sendBroadcast(new Intent("update_location_data"));
                }
            } else {
                // 清空一切数据
                MainApplication.getInstance().removeAllData();
                sendBroadcast(new Intent("update_data"));
            }
            // Result code 20 is set only on this path, so the caller can tell a finished unbind
            // from a plain back press, which yields RESULT_CANCELED.
            setResult(20);
            finish();
        } else {
            ToastUtils.textShow(this, deviceListResult.getMsg());
        }
    }

    /**
     * Sends the device id with stat 1; both callbacks dismiss the progress dialog first.
     */
    @OnClick(R.id.btn_activate)
    public void activateDevice() {
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("deviceid", deviceInfo.getDeviceid());
        map.put("stat", 1);
        DialogUtils.showDialog(this, getString(R.string.is_activated));
        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.SETDEVSTATE, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                Log.i("JSONObject", result.toString());
                LoginResult loginResult = JSONHelper.parseObject(result, LoginResult.class);
                ToastUtils.textShow(getApplicationContext(), loginResult.getMsg());
                // On code 11 the local Device, the list entry at position and, if it is current,
                // MainApplication's current device all get state 1, matching the hidden button;
                // the broadcast reuses "update_device_name".
                if (loginResult.getCode() == 11) {
                    btn_activate.setVisibility(View.INVISIBLE);
                    device.setState(1);
                    MainApplication.getDeviceList().get(position).setState(1);
                    sendBroadcast(new Intent("update_device_name"));
                    String deviceId = deviceInfo.getDeviceid();
                    if (deviceId.equals(MainApplication.currentDeviceId)) {
                        MainApplication.getCurrentDevice().setState(1);
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                DialogUtils.dialogDismiss();
                ToastUtils.showError(getApplicationContext(), error);
            }
        });
    }
}
