/*
 * Runs the login sequence through one shared instance. login posts the name and password, and
 * initData checks the reply. On success it saves the credentials, stores the user in
 * MainApplication, and starts the device-list and user-info requests plus push tag and alias
 * registration. The device-list reply decides the next screen: MainActivity with any launch bundle
 * forwarded, or LoginActivity on failure when isLogin is set. The static mActivity set by login is
 * the context every later callback uses, so login must run before getBindDevice, getUserInfo or
 * the push calls.
 */
package com.lorberia.dingweiqi.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.activity.LoginActivity;
import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.Device;
import com.lorberia.dingweiqi.entity.DeviceListResult;
import com.lorberia.dingweiqi.entity.LoginInfo;
import com.lorberia.dingweiqi.entity.LoginResult;
import com.lorberia.dingweiqi.entity.UserInfoResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 登录提取公用类
 */
public class LoginUtils {
    /**
     * Set lazily by getInstance; every caller shares this one instance and its fields.
     */
    public static LoginUtils instance;
    /**
     * Set by setIsLogin. When it is true, login failures and device-list failures send the user to
     * LoginActivity through backLogin; otherwise they only show a toast.
     */
    private boolean isLogin;
    /**
     * This field is static, so it holds the activity from the most recent login call for all
     * callbacks and the push handler.
     */
    private static Activity mActivity;
    private String loginName;
    /**
     * Holds the password value actually sent, which initData saves on success.
     */
    private String psw;
    /**
     * These are message codes for mHandler: an alias message carries a String, and a tags message
     * carries a Set<String>.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;

    public static LoginUtils getInstance() {
        if (instance == null) {
            synchronized (LoginUtils.class) {
                if (instance == null) {
                    instance = new LoginUtils();
                }
            }
        }
        return instance;
    }

    public void login(Activity activity, String loginName, String psw) {
        mActivity = activity;
        this.loginName = loginName;
        // 保存的是密码的MD5(自动登录或登录框预填的就是它),原样发送;输入的密码先做MD5
        this.psw = psw.equals(SPUtils.get(activity, "password", "")) && psw.matches("[0-9a-f]{32}") ? psw : MD5Utils.getContent(psw);
        Map<Object, Object> map = new HashMap<>();
        map.put("loginname", loginName);
        map.put("password", this.psw);
        VolleyRequestUtil.RequestPost(AppConstant.USER, AppConstant.LOGIN, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                initData(result);
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(mActivity, error);
                if (isLogin) {
                    backLogin();
                }
                DialogUtils.dialogDismiss();
            }
        });
    }

    /**
     * 登录成功保存数据然后开始初始化数据
     * @param result
     */
    private void initData(JSONObject result) {
        LoginResult loginResult = JSONHelper.parseObject(result, LoginResult.class);
        // Only code 11 counts as success. Any other code dismisses the dialog and shows the
        // server's message.
        if (loginResult.getCode() == 11) {
            SPUtils.put(mActivity, "login_name", loginName);
            SPUtils.put(mActivity, "password", psw);
            SPUtils.put(mActivity, "isLogin", true);
            LoginInfo logininfo = loginResult.getData();
            MainApplication.setLoginInfo(logininfo);
            DialogUtils.setDialogText(mActivity.getString(R.string.load_data));
            // Both requests run concurrently, and whichever succeeds first dismisses the dialog.
            // Only the device-list reply moves the user on to MainActivity.
            getBindDevice(logininfo.getId());
            getUserInfo(logininfo.getId());
            // Push registration goes through mHandler. The tag is always "E11" and the alias is
            // the user id.
            setTag("E11");
            setAlias(logininfo.getId());
        } else {
            DialogUtils.dialogDismiss();
            ToastUtils.textShow(mActivity, loginResult.getMsg());
            if (isLogin) {
                backLogin();
            }
        }
    }

    /**
     * 获取手表设备列表
     * @param id
     */
    public void getBindDevice(String id) {
        Map<Object, Object> map = new HashMap<>();
        map.put("userid", id);
        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.GETBINDDEVICE, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                DeviceListResult dlResult = JSONHelper.parseObject(result.toString(), DeviceListResult.class);
                // A null or empty device list still opens MainActivity, just without a current
                // device.
                if (dlResult.getCode() == 11) {
                    ArrayList<Device> deviceList = dlResult.getData();
                    MainApplication.setDeviceList(deviceList);
                    if (deviceList != null && deviceList.size() > 0) {
                        // 默认选择第一个手表为当前手表
                        MainApplication.setCurrentDevice(deviceList.get(0));
                    }
                    Intent mainAct = new Intent(mActivity, MainActivity.class);
                    Intent startIntent = mActivity.getIntent();
                    // Any EXTRA_BUNDLE on the intent that started the login activity is passed on,
                    // so launch data survives the hop to MainActivity.
                    if (startIntent.getBundleExtra(AppConstant.EXTRA_BUNDLE) != null) {
                        mainAct.putExtra(AppConstant.EXTRA_BUNDLE, startIntent.getBundleExtra(AppConstant.EXTRA_BUNDLE));
                    }
                    mActivity.startActivity(mainAct);
                    mActivity.finish();
                } else {
                    ToastUtils.textShow(mActivity, dlResult.getMsg());
                    if (isLogin) {
                        backLogin();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(mActivity, error);
                if (isLogin) {
                    backLogin();
                }
                DialogUtils.dialogDismiss();
            }
        });
    }

    public void getUserInfo(String id) {
        Map<Object, Object> map = new HashMap<>();
        map.put("id", id);
        VolleyRequestUtil.RequestPost(AppConstant.USER, AppConstant.GETUSERINFO, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                // The dialog is dismissed on any successful reply, even one whose code is not 11.
                // A failure here only toasts and never calls backLogin.
                DialogUtils.dialogDismiss();
                UserInfoResult uResult = JSONHelper.parseObject(result, UserInfoResult.class);
                if (uResult.getCode() == 11) {
                    MainApplication.setUserInfo(uResult.getData());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(mActivity, error);
            }
        });
    }

    private void setTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            Toast.makeText(mActivity, R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        // ","隔开的多个 转换成 Set
        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItem : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItem)) {
                Toast.makeText(mActivity, R.string.error, Toast.LENGTH_SHORT).show();
                return;
            }
            tagSet.add(sTagItem);
        }
        // 调用JPush API设置Tag
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

    }

    /**
     * On code 6002, and only while the device is connected, the same tags are re-sent after 1000 *
     * 60 = 60000 ms. Other codes are ignored, and each retry can schedule another.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    if (ExampleUtil.isConnected(mActivity)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    }
                    break;
            }
        }

    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    // 延迟 60 秒来调用 Handler 设置别名
                    if (ExampleUtil.isConnected(mActivity)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
            }
        }

    };
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the instance. Each message calls JPushInterface.setAliasAndTags with null for the
     * part not being set.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(mActivity, (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(mActivity, null, (Set<String>) msg.obj, mTagsCallback);
                    break;
            }
        }
    };

    /**
     * An empty alias and an alias that fails the validity check show different toasts, and neither
     * sends anything.
     */
    private void setAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(mActivity, R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(mActivity, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // 调用JPush API设置Alias
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));

    }

    /**
     * Starts LoginActivity in a new task with the main action and home category, then finishes the
     * current activity.
     */
    private void backLogin() {
        Intent it = new Intent(mActivity, LoginActivity.class);
        it.setAction(Intent.ACTION_MAIN);
        it.addCategory(Intent.CATEGORY_HOME);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(it);
        mActivity.finish();
    }

    /**
     * Applies to any failure handled after it is set, since isLogin is read only when a failure
     * arrives.
     */
    public void setIsLogin(boolean bLogin) {
        isLogin = bLogin;
    }
}
