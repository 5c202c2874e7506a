/*
 * Shows the current device's position on an AMap map inside the base fragment's frame and keeps it
 * up to date. Broadcasts, the locate button, device switching and onResume all lead into
 * refreshLocation, which asks a lazily created LocationController for a fix. The controller
 * reports back through the OnLocationInterface callbacks, and setIsOnline stores the DeviceInfo
 * that navigation and nearby search use. While polling is on, a single Timer repeats
 * refreshLocation every 15 s. It is stopped on pause, on destroy, on the update_data broadcast,
 * when all devices are shown and after a nearby search.
 */
package com.lorberia.dingweiqi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.activity.HistoricalTrackActivity;
import com.lorberia.dingweiqi.activity.MsgActivity;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.controller.LocationController;
import com.lorberia.dingweiqi.controller.QLocationController;
import com.lorberia.dingweiqi.entity.Device;
import com.lorberia.dingweiqi.entity.DeviceInfo;
import com.lorberia.dingweiqi.interfaces.OnLocationInterface;
import com.lorberia.dingweiqi.interfaces.OnNearbyListener;
import com.lorberia.dingweiqi.ui.DeviceListPopupWindow;
import com.lorberia.dingweiqi.ui.FunctionOptionPopupwindow;
import com.lorberia.dingweiqi.ui.MyLocationOverlay;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.NavigationController;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定位界面fragment
 *
 */
public class LocationFragments extends MyBaseFragment implements View.OnClickListener, OnLocationInterface {


    /**
     * Bound from the child layout only, so the id must exist in fragment_location; its onCreate,
     * onResume, onPause, onSaveInstanceState and onDestroy calls are forwarded from this
     * fragment's own callbacks.
     */
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.img_delect)
    ImageView img_delect;
    @BindView(R.id.ly_device_status)
    RelativeLayout ly_device_status;
    @BindView(R.id.tv_device_status)
    TextView tv_device_status;

    /**
     * Fetched from mMapView in init(); clearing, overlays and every LocationController created
     * here share this one instance.
     */
    private AMap aMap;
    private UiSettings mUiSettings;
    private RadioGroup rag;
    /**
     * Created on the first location request and reused afterwards, so every request goes through
     * one controller with this fragment as its callback.
     */
    private LocationController locationController;
    /**
     * Starts false, so the first tap on the header icon shows all devices; each tap flips it.
     */
    private boolean show;//区分点击头部图标回到中心点和显示多设备事件
    /**
     * Non-null only while polling. timeUtils creates it only when null, and stopTime cancels and
     * nulls it, so at most one timer runs.
     */
    private Timer timer;
    /**
     * Null until setIsOnline delivers a value; navigation does nothing while it is null.
     */
    private DeviceInfo deviceInfo;//设备实体

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class looks up the title views before calling this method, so setTitleName can
        // already reveal the device-name view and the message button.
        setTitleName(getString(R.string.switching_device), true);
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        // The tab RadioGroup of the hosting activity, used here only as the anchor for the nearby
        // popup.
        rag = (RadioGroup) mActivity.findViewById(R.id.tabs_rg);
        ButterKnife.bind(this, view);
        // The MapView must receive onCreate with the saved state before init() asks it for the
        // map.
        mMapView.onCreate(savedInstanceState);
        init();
        Log.e("a", "LocationFragmentsetContentView");
        return view;
    }

    @Override
    protected void initDatas() {
        // One receiver handles all three actions; the single unregisterReceiver call in onDestroy
        // removes every registration.
        mActivity.registerReceiver(receiver, new IntentFilter("update_data"));
        mActivity.registerReceiver(receiver, new IntentFilter("update_location_data"));
        mActivity.registerReceiver(receiver, new IntentFilter("update_device_name"));
        // Listeners are attached here, after onCreateView, because tv_device_name and btn_msg come
        // from the base layout.
        initListener();
    }

    //广播接收器
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // update_location_data refreshes and starts polling; update_data refreshes once and
            // stops polling; update_device_name only renames the title.
            if (intent.getAction().equals("update_location_data")) {
                refreshLocation();
                timeUtils();
            } else if (intent.getAction().equals("update_data")) {
                refreshLocation();
                stopTime();
            } else if (intent.getAction().equals("update_device_name")) {
                tv_device_name.setText(MainApplication.getCurrentDevice().getName());
            }
        }
    };

    /**
     * 实例化
     */
    public void init() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);// 隐藏+/-缩放控件
        }
    }

    public void initListener() {
        // Both header clicks go to onClick. btn_msg holds the base layout's img_msg view, which
        // toggles the multi-device view.
        tv_device_name.setOnClickListener(this);
        btn_msg.setOnClickListener(this);
    }

    private void timeUtils() {
        // Polling starts only when a device exists; otherwise nothing is scheduled.
        if (MainApplication.isDevice()) {
            if (timer == null) {
                timer = new Timer();
                // The first run comes 15 s after scheduling and then every 15 s, on the Timer's
                // own thread.
                timer.schedule(new TimerTask() {//定时功能
                    public void run() {
                        refreshLocation();
                    }
                }, 15000L, 15000L);

            }
        }
    }

    //关闭定时器
    private void stopTime() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so the field is cleared to let the next
            // timeUtils call create a new one.
            timer.cancel();
            timer = null;
        }
    }


    /***
     * 短信按钮
     */
    @OnClick(R.id.btn_msg)
    void messages() {
        Intent intent = new Intent(mActivity, MsgActivity.class);
        startActivity(intent);
    }

    /***
     * 轨迹按钮
     */
    @OnClick(R.id.btn_tark)
    void track() {
        // Without a device, a toast is shown instead of opening the track screen.
        if (MainApplication.isDevice()) {
            Intent intent = new Intent(mActivity, HistoricalTrackActivity.class);
            startActivity(intent);
        } else {
            ToastUtils.textShow(mActivity, getString(R.string.no_device_add_device));
        }
    }

    /**
     * 附近事件
     */
    @OnClick(R.id.btn_menu)
    void menu() {
        if (MainApplication.isDevice()) {
            // The popup is anchored on the activity's tab group.
            FunctionOptionPopupwindow.getPopupwindow().showPopupwindow(rag, mActivity, new OnNearbyListener() {
                @Override
                public void OnSelect(String keyword) {
                    // deviceInfo is null until setIsOnline has been called; until then choosing does
                    // nothing.
                    if (deviceInfo != null) {
                        QLocationController.getInstance(aMap, getActivity()).searchNearby(deviceInfo, keyword);
                        stopTime();
                    }
                }
            });
        } else {
            ToastUtils.textShow(mActivity, getString(R.string.no_device_add_device));
        }
    }


    /**
     * 定位按钮
     */
    @OnClick(R.id.btn_loaction)
    void locate() {
        // Unlike refreshLocation(), the button shows a loading dialog and also starts polling. The
        // controller is created lazily and then reused.
        if (MainApplication.isDevice()) {
            DialogUtils.showDialog(getActivity(), getString(R.string.loading));
            if (locationController == null) {
                locationController = new LocationController(getActivity(), this, aMap);
                locationController.getLocation();
            } else {
                locationController.getLocation();
            }
            timeUtils();
        } else {
            ToastUtils.textShow(mActivity, getString(R.string.no_device_add_device));
        }
    }

    /**
     * Follows the same lazy-controller path as locate() but shows no dialog and leaves polling as
     * it is. With no device it blanks the device name and clears the map.
     */
    public void refreshLocation() {
        if (MainApplication.isDevice()) {
            if (locationController == null) {
                locationController = new LocationController(getActivity(), this, aMap);
                locationController.getLocation();
            } else {
                locationController.getLocation();
            }
        } else {
            tv_device_name.setText("");
            aMap.clear();
        }

    }


    /***
     * 导航
     */
    @OnClick(R.id.btn_dh)
    public void locationDh() {
        if (MainApplication.isDevice()) {
            if (deviceInfo != null) {
                // Navigates to the stored device's glat/glng. Nothing happens without a device or
                // before any DeviceInfo has arrived.
                NavigationController.getInstance(getActivity()).startAMapNavi(new LatLng(deviceInfo.getGlat(), deviceInfo.getGlng()));
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_device_name:
                showDeviceListPopupWindow(view);
                break;
            case R.id.img_msg:
                if (MainApplication.isDevice()) {
                    if (!show) {//显示多设备
                        stopTime();
                        // Polling is stopped before the map is cleared and the device overview is
                        // drawn.
                        ArrayList<Device> devices = MainApplication.getDeviceList();
                        aMap.clear();
                        ArrayList<DeviceInfo> list = new ArrayList<>();
                        // Devices whose getTime_nature() is null are skipped. For example, with
                        // three devices of which one has no info, the overlay draws two markers
                        // and zooms to fit those two.
                        for (Device device : devices) {
                            DeviceInfo info = device.getTime_nature();
                            if (info != null) {
                                list.add(info);
                            }
                        }
                        MyLocationOverlay overlay = new MyLocationOverlay(aMap, list, mActivity);
                        overlay.initMap();
                        overlay.zoomToSpan();
                        show = true;
                    } else {//回到中心点
                        // Returns to the single-device view through refreshLocation; polling is
                        // not restarted here.
                        refreshLocation();
                        show = false;
                    }
                } else {
                    ToastUtils.textShow(mActivity, getString(R.string.no_device_add_device));
                }

                break;
        }

    }

    /**
     * 设备选择列表
     */
    private void showDeviceListPopupWindow(View view) {
        // Choosing another device renames the title, refreshes the location and starts polling.
        DeviceListPopupWindow popupWindow = new DeviceListPopupWindow(mActivity) {
            @Override
            public void switchDevice(Device currentDevice) {
                tv_device_name.setText(currentDevice.getName());
                refreshLocation();
                timeUtils();
            }
        };

        popupWindow.showAsDropDown(view);//显示PopupWindow

    }

    /**
     * 销毁事件
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is stopped before the map is destroyed. The unregister pairs with the
        // registrations in initDatas.
        stopTime();
        mMapView.onDestroy();
        mActivity.unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location refreshes whenever a device exists, but polling resumes only when this fragment
        // is the activity's current fragment.
        if (MainApplication.isDevice()) {
            refreshLocation();
            if (mActivity.currentFragment != null) {
                if (mActivity.currentFragment == this) {
                    timeUtils();
                }
            }
        }
        mMapView.onResume();
        Log.e("a", "LocationFragmentonResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always stops polling; onResume restarts it only under the conditions above.
        stopTime();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state goes into the same bundle that setContentView later passes to
        // mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void setCurrentDeviceName(String deviceName) {
        tv_device_name.setText(deviceName);
    }

    @Override
    public void setIsOnline(DeviceInfo info) {
        this.deviceInfo = info;
        // A null info leaves the banner unchanged. Online hides the banner; offline shows it with
        // the offline text.
        if (this.deviceInfo != null) {
            if (this.deviceInfo.getIsonline()) {
                ly_device_status.setVisibility(View.GONE);
            } else {
                ly_device_status.setVisibility(View.VISIBLE);
                tv_device_status.setText(R.string.equipment_offline_state);
            }
        }
    }

    @Override
    public void setPic(String pic) {

    }

}
