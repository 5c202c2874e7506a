/*
 * Holds process-wide app state in static fields: the Volley request queue, login and user info,
 * the device list, and the selected device with its id and info. onCreate runs once per process
 * and sets things up in this order: instance, crash handler, request queue, push SDK, then the
 * version lookup that posts an update check. Screens register with addActivity so that exit can
 * finish them all together. Any uncaught exception sends the user to LoginActivity in a new task
 * and kills the process.
 */
package com.lorberia.dingweiqi.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.lorberia.dingweiqi.activity.LoginActivity;
import com.lorberia.dingweiqi.entity.ApkVersionInfo;
import com.lorberia.dingweiqi.entity.Device;
import com.lorberia.dingweiqi.entity.DeviceInfo;
import com.lorberia.dingweiqi.entity.LoginInfo;
import com.lorberia.dingweiqi.entity.UserInfo;
import com.lorberia.dingweiqi.entity.VersionInfoResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class MainApplication extends Application {
    public static MainApplication instance;
    public static RequestQueue queue;
    public static UserInfo userInfo;
    public static LoginInfo loginInfo;
    public static ArrayList<Device> deviceList;
    public static Device currentDevice;
    public static String currentDeviceId;
    public static DeviceInfo currentDeviceInfo;
    public static VersionInfoResult versionInfo;
    /**
     * Starts with default values and is filled from the package info in getVersionInfo, so readers
     * get a non-null object even before onCreate finishes.
     */
    public static ApkVersionInfo currentApkVersionInfo = new ApkVersionInfo();
    /**
     * Filled by addActivity and drained by removeActivity; exit finishes whatever is still listed.
     */
    public ArrayList<Activity> activityArrayList = new ArrayList<>();
    public static final String savePath = "/sdcard/wearable";
    /**
     * The timestamp is taken once, when the class loads, so every read in one process gets the
     * same file name.
     */
    public static String downSaveFileName = "/E11_" + System.currentTimeMillis() + ".apk";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code called later in onCreate already sees a non-null
        // instance.
        instance = this;
        // Installed for every thread that has no handler of its own, so a crash anywhere ends in
        // MyUncaughtExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());
        queue = Volley.newRequestQueue(getApplicationContext());
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        getVersionInfo();
    }

    public static MainApplication getInstance() {
        if (instance == null) {
            synchronized (MainApplication.class) {
                if (instance == null) {
                    instance = new MainApplication();
                }
            }
        }
        return instance;
    }

    public static RequestQueue getHttpQueue() {
        return queue;
    }

    public String getLang() {
        String lang;
        lang = Locale.getDefault().getLanguage();
        // Only Chinese is renamed: a "zh" locale gives "cn", while "en" is returned as "en".
        if ("zh".equals(lang)) {
            lang = "cn";
        }
        return lang;
    }

    public void addActivity(Activity activity) {
        activityArrayList.add(activity);
    }

    public boolean removeActivity(Activity activity) {

        // Returns false if the activity was never added; only the first matching entry is removed.
        return activityArrayList.remove(activity);
    }

    public void exit() {
        try {
            // Errors thrown while finishing are caught and dropped, and the list itself is not
            // emptied here.
            if (activityArrayList.size() > 0) {
                for (Activity activity : activityArrayList) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears only the selected-device state; login, user and device list are kept.
     */
    public void removeAllData() {
        currentDevice = null;
        currentDeviceId = null;
        currentDeviceInfo = null;
    }

    public static boolean isDevice() {
        // True only for a non-null list with at least one device.
        if (deviceList != null && deviceList.size() > 0) {
            return true;
        }
        return false;
    }

    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static void setLoginInfo(LoginInfo loginInfo) {
        MainApplication.loginInfo = loginInfo;
    }

    public static ArrayList<Device> getDeviceList() {
        return deviceList;
    }

    public static void setDeviceList(ArrayList<Device> deviceList) {
        MainApplication.deviceList = deviceList;
    }

    public static Device getCurrentDevice() {
        return currentDevice;
    }

    public static void setCurrentDevice(Device currentDevice) {
        MainApplication.currentDevice = currentDevice;
        // The device must be non-null. If it has no time_nature, currentDeviceInfo becomes null
        // but currentDeviceId keeps its previous value.
        currentDeviceInfo = currentDevice.getTime_nature();
        if (currentDeviceInfo != null) {
            currentDeviceId = currentDeviceInfo.getDeviceid();
        }
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        MainApplication.userInfo = userInfo;
    }

    public static VersionInfoResult getversionInfo() {
        return versionInfo;
    }

    public static void setversionInfo(VersionInfoResult versionInfo) {
        MainApplication.versionInfo = versionInfo;
    }

    private void getVersionInfo() {
        PackageManager pm;
        PackageInfo pi;
        try {
            pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            // The name and code come from this app's own package entry (flags 0).
            currentApkVersionInfo.setVersionName(pi.versionName);
            currentApkVersionInfo.setVersionCode(pi.versionCode);
            checkUpdate(versionName);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the try block, including one from checkUpdate, overwrites the
            // fields with code 1 and name "1.0".
            currentApkVersionInfo.setVersionCode(1);
            currentApkVersionInfo.setVersionName("1.0");
        }
    }

    /**
     * 版本升级判断
     */
    private void checkUpdate(String version) {
        // Posts category "0101" with the installed versionName. On success the parsed
        // VersionInfoResult replaces versionInfo; errors are ignored, so versionInfo keeps
        // whatever it held before, null at start.
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("category", "0101");
        map.put("version", version);
        VolleyRequestUtil.RequestPost(AppConstant.APPHOME, AppConstant.APPVERSION, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                VersionInfoResult data = JSONHelper.parseObject(result, VersionInfoResult.class);
                setversionInfo(data);
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // SPUtils.clear runs before the restart, so the login screen opens with whatever
            // SPUtils had stored removed.
            SPUtils.clear(MainApplication.this);
            Intent intent = new Intent(MainApplication.this, LoginActivity.class);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
