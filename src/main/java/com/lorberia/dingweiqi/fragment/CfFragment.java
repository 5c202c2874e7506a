/*
 * Keeps a local copy of the switch value in data, which GetConfig_single fills and each checkbox
 * tap flips before SetEOswhich sends it. On start the view is bound, click listeners are attached,
 * the radios are set from MainApplication's current Device, and then the switch value is fetched.
 * Every request goes to AppConstant.DEVICES with MainApplication.currentDeviceId, behind a loading
 * dialog that both the success and error callbacks dismiss. Each reply's message is toasted
 * whatever its code.
 */
package com.lorberia.dingweiqi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.ConfigInfo;
import com.lorberia.dingweiqi.entity.Device;
import com.lorberia.dingweiqi.entity.DeviceInfo;
import com.lorberia.dingweiqi.entity.LoginResult;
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
 * Settings screen for the current device: armed state, reporting interval, and a switch read and
 * written through the e_o_swhich config alias. Each tap sends its request at once; a success on
 * the armed state or the interval also updates the current device's copy, which initData shows.
 */
public class CfFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.radio_group)
    RadioGroup radio_group;
    @BindView(R.id.radio_she)
    RadioButton radio_she;
    @BindView(R.id.radio_che)
    RadioButton radio_che;
    @BindView(R.id.radio_group1)
    RadioGroup radio_group1;
    @BindView(R.id.radio_1)
    RadioButton radio_1;
    @BindView(R.id.radio_2)
    RadioButton radio_2;
    @BindView(R.id.radio_3)
    RadioButton radio_3;
    @BindView(R.id.item_line1)
    View item_line1;
    @BindView(R.id.item_line2)
    View item_line2;
    @BindView(R.id.cb_switch)
    CheckBox cb_switch;
    /**
     * Last known switch value as a string, "1" for on; it stays null until GetConfig_single gets a
     * reply carrying data, and onClick treats null like any value other than "1".
     */
    private String data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fortify, container, false);
        // Fills every @BindView field through CfFragment_ViewBinding; the fields are null until
        // this runs, and onActivityCreated can use them because the Fragment lifecycle calls
        // onCreateView first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This order sends no request during setup, because setChecked in initData does not fire
        // View.OnClickListener; only user taps do.
        initOnClickListener();
        initData();
        GetConfig_single();
    }


    /**
     * Shows the cached state of the current Device without any network call; if there is no
     * current device, every control keeps its layout default.
     */
    private void initData() {
        Device currentDevice = MainApplication.getCurrentDevice();
        if (currentDevice != null) {

            // Time_nature can be null, in which case neither arming radio is checked here.
            DeviceInfo deviceInfo = currentDevice.getTime_nature();
            if (deviceInfo != null) {
                boolean isdefence = deviceInfo.getIsdefence();
                if (isdefence) {
                    radio_she.setChecked(true);
                } else {
                    radio_che.setChecked(true);
                }
            }
            int flowstrategy = currentDevice.getFlowstrategy();
            // A flowstrategy of 1 leaves only the 30-minute choice: the 6- and 15-minute rows and
            // their divider lines are hidden and radio_3 is checked, whatever positionmode holds.
            if (flowstrategy == 1) {
                radio_1.setVisibility(View.GONE);
                radio_2.setVisibility(View.GONE);
                item_line1.setVisibility(View.GONE);
                item_line2.setVisibility(View.GONE);
                radio_3.setChecked(true);
            } else {
                radio_1.setVisibility(View.VISIBLE);
                radio_2.setVisibility(View.VISIBLE);
                item_line1.setVisibility(View.VISIBLE);
                item_line2.setVisibility(View.VISIBLE);
                // Any value other than "6", "15" or "30", including null, leaves all three
                // interval radios unchanged; calling equals on the literal keeps a null mode from
                // throwing.
                String mode = currentDevice.getPositionmode();
                // 定位模式：上报间隔分钟数
                if ("6".equals(mode)) {
                    radio_1.setChecked(true);
                } else if ("15".equals(mode)) {
                    radio_2.setChecked(true);
                } else if ("30".equals(mode)) {
                    radio_3.setChecked(true);
                }
            }
        }
    }



    private void initOnClickListener() {
        radio_che.setOnClickListener(this);
        radio_she.setOnClickListener(this);

        radio_1.setOnClickListener(this);
        radio_2.setOnClickListener(this);
        radio_3.setOnClickListener(this);
        cb_switch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.radio_she:
                setdefence(true);
                break;
            case R.id.radio_che:
                setdefence(false);
                break;

            case R.id.radio_1:
                //6分钟上报位置
                setLocationMode("6");
                break;
            case R.id.radio_2:
                //15分钟上报位置
                setLocationMode("15");
                break;
            case R.id.radio_3:
                //30分钟上报位置
                setLocationMode("30");
                break;
            case R.id.cb_switch:
                //0:关闭 1：开启
                if ("1".equals(data)) {
                    data = "0";
                } else {
                    data = "1";
                }
                // data is "0" or "1" at this point, so parseInt yields 0 or 1 and cannot throw.
                SetEOswhich(Integer.parseInt(data));

                break;

        }
    }

    /**
     * 读取单一参数
     */
    public void GetConfig_single() {
        // 准备网络接口参数
        Map<Object, Object> params = new HashMap<>();
        params.put("deviceid", MainApplication.currentDeviceId);
        // Asks for a single config value by its alias; the reply's inner data string is what fills
        // the data field.
        params.put("alias", "e_o_swhich");
        // 显示正在加载框，开始发送网络请求
        DialogUtils.showDialog(getActivity(), getString(R.string.loading));

        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.GETCONFIG_SINGLE, params, new VolleyListenerInterface(
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                ConfigInfo configInfo = JSONHelper.parseObject(result, ConfigInfo.class);
                ConfigInfo.DataBean data = configInfo.getData();
                // A reply without a data object leaves both the field and the checkbox unchanged.
                if (data != null) {
                    CfFragment.this.data = data.getData();
                    // Only the exact string "1" checks the box; "0", null or any other value
                    // clears it.
                    cb_switch.setChecked("1".equals(CfFragment.this.data));
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                DialogUtils.dialogDismiss();
                ToastUtils.showError(getActivity(), error);
            }
        });
    }

    /**
     * 参数类型（类型）	参数名称（名称）	参数描述（描述）
     string	deviceid	设备ID
     int	status	状态 0：关闭 1：开启
     */
    public void SetEOswhich(int status) {
        // 准备网络接口参数
        Map<Object, Object> params = new HashMap<>();
        params.put("deviceid", MainApplication.currentDeviceId);
        params.put("status",status);

        // 显示正在加载框，开始发送网络请求
        DialogUtils.showDialog(getActivity(), getString(R.string.loading));

        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.SETEOSWHICH, params, new VolleyListenerInterface(
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                LoginResult info = JSONHelper.parseObject(result, LoginResult.class);
                // The server message is toasted for any reply code, and nothing else in this
                // fragment changes on success, because data was already flipped in onClick.
                ToastUtils.textShow(CfFragment.this.getActivity(), info.getMsg());


            }

            @Override
            public void onMyError(VolleyError error) {
                DialogUtils.dialogDismiss();
                ToastUtils.showError(getActivity(), error);
            }
        });
    }

    /**
     * Sends the armed (true) or disarmed (false) state picked by the radio; stat is captured by
     * the callback, so the cached Device receives the same value that was sent.
     */
    public void setdefence(boolean stat) {
        // 准备网络接口参数
        Map<Object, Object> params = new HashMap<>();
        params.put("deviceid", MainApplication.currentDeviceId);
        params.put("stat",stat);

        // 显示正在加载框，开始发送网络请求
        DialogUtils.showDialog(getActivity(), getString(R.string.loading));

        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.SETDEFENCE, params, new VolleyListenerInterface(
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                LoginResult info = JSONHelper.parseObject(result, LoginResult.class);
                ToastUtils.textShow(CfFragment.this.getActivity(), info.getMsg());
                Device device = MainApplication.getCurrentDevice();
                // Requires reply code 11 plus a current Device with a non-null Time_nature; if
                // either is missing, the cached armed flag keeps its old value even though the
                // toast was shown.
                if (info.getCode() == 11 && device != null && device.getTime_nature() != null) {
                    device.getTime_nature().setIsdefence(stat);
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                DialogUtils.dialogDismiss();
                ToastUtils.showError(getActivity(), error);
            }
        });
    }

    /**
     * Sends the reporting interval in minutes as a string, "6", "15" or "30" from onClick,
     * matching the values initData compares against positionmode.
     */
    public void setLocationMode(String mode) {
        // 准备网络接口参数
        Map<Object, Object> params = new HashMap<>();
        params.put("deviceid", MainApplication.currentDeviceId);
        params.put("mode",mode);

        // 显示正在加载框，开始发送网络请求
        DialogUtils.showDialog(getActivity(), getString(R.string.loading));

        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.SETLOCATIONMODE, params, new VolleyListenerInterface(
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                LoginResult info = JSONHelper.parseObject(result, LoginResult.class);
                ToastUtils.textShow(CfFragment.this.getActivity(), info.getMsg());
                Device device = MainApplication.getCurrentDevice();
                // On code 11 the cached positionmode takes the sent string, so initData picks the
                // same radio next time; unlike setdefence, no Time_nature is needed here.
                if (info.getCode() == 11 && device != null) {
                    device.setPositionmode(mode);
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network error the dialog closes and the error is toasted; the cached Device
                // is not touched.
                DialogUtils.dialogDismiss();
                ToastUtils.showError(getActivity(), error);
            }
        });
    }

}
