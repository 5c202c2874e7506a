/*
 * Shows the selected tracker device on an AMap map. The device record is fetched over Volley, its
 * coordinates are reverse-geocoded, and onRegeocodeSearched places a marker whose info window
 * getInfoWindow fills from the attached DeviceInfo. A Timer repeats that fetch every 15 seconds.
 * It is started by locate, device switches, onResume and the update_location_data broadcast, and
 * stopped by onPause, onDestroy, nearby searches, the all-devices view and update_data. Nearby
 * keyword searches run around the cached deviceInfo and are drawn through MyPoiOverlay. Loading
 * dialogs are dismissed in the callbacks that end a request, whether it succeeds or fails.
 */
package com.lorberia.dingweiqi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.activity.HistoricalTrackActivity;
import com.lorberia.dingweiqi.activity.MsgActivity;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.Device;
import com.lorberia.dingweiqi.entity.DeviceInfo;
import com.lorberia.dingweiqi.entity.SingleDeviceResult;
import com.lorberia.dingweiqi.interfaces.OnNearbyListener;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.ui.DeviceListPopupWindow;
import com.lorberia.dingweiqi.ui.FunctionOptionPopupwindow;
import com.lorberia.dingweiqi.ui.MyLocationOverlay;
import com.lorberia.dingweiqi.ui.MyPoiOverlay;
import com.lorberia.dingweiqi.utils.DateUtils;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.NavigationController;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * @description 首页地图显示当前位置信息
 *              支持查周边
 */
public class LocationFragment extends MyBaseFragment implements View.OnClickListener, AMap.InfoWindowAdapter,
        AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener {
    /**
     * Offline banner; deviceIsOnline shows it only while the current device reports offline.
     */
    @BindView(R.id.ly_device_status)RelativeLayout ly_device_status;
    @BindView(R.id.img_delect)ImageView img_delect;
    @BindView(R.id.tv_device_status)TextView tv_device_status;
    @BindView(R.id.map)MapView mMapView;
    /**
     * Taken from mMapView once in init; the map calls below assume init has already run.
     */
    private AMap aMap;
    private UiSettings mUiSettings;//定义一个UiSettings对象

    private GeocodeSearch search;
    /**
     * The single device marker, replaced on each reverse-geocode result and used as the target of
     * the navigation button.
     */
    private Marker marker;//定义一个坐标点
    /**
     * Toggle for the img_msg action: true while all devices are drawn, false while only the
     * current device is.
     */
    private boolean show;
    /**
     * Position record of the current device from the last successful fetch; queryNear reads it and
     * the marker carries it.
     */
    private DeviceInfo deviceInfo;//设备信息

    /**
     * Kept so onPoiSearched can drop results that belong to an earlier search.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResult; // poi返回的结果
    private List<PoiItem> poiItems;// poi数据
    /**
     * Overlay of the latest nearby results; it is removed before a newer one is drawn.
     */
    private MyPoiOverlay poiOverlay;// poi图层
    /**
     * Bottom tab bar of the host activity, used only as the anchor for the function popup.
     */
    private RadioGroup rag;


    /**
     * Non-null exactly while auto-refresh is scheduled, which keeps timeUtils from starting a
     * second timer.
     */
    private Timer timer;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setTitleName(getString(R.string.switching_device), true);//设置title属性
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        // Looked up on the activity rather than the inflated view, since the tab bar is not part
        // of this fragment's layout.
        rag = (RadioGroup) mActivity.findViewById(R.id.tabs_rg);//底部状态栏
        ButterKnife.bind(this, view);
        // The MapView must receive onCreate before init calls getMap.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        init();
        Log.e("a", "LocationFragmentsetContentView");
        return view;
    } 
    /**
     * @description 初始化广播
     */
    @Override
    protected void initDatas() {
        // One receiver handles all three actions, and onDestroy unregisters it once for every
        // filter.
        mActivity.registerReceiver(receiver, new IntentFilter("update_data"));//刷新主页面数据，结束计时
        mActivity.registerReceiver(receiver, new IntentFilter("update_location_data"));//刷新主页面数据，启动计时
        mActivity.registerReceiver(receiver, new IntentFilter("update_device_name"));//刷新设备名称
        // initListener dereferences aMap, so init must already have run.
        initListener();
    }
    /**
     * @description 初始化地图数据
     */
    public void init() {
        // The map and its settings are fetched only while aMap is still null, so repeated init
        // calls do nothing.
        if (aMap == null) {
            aMap = mMapView.getMap();
            mUiSettings = aMap.getUiSettings();//返回 AMap 类的UiSettings对象
            mUiSettings.setZoomControlsEnabled(false);//设置缩放控件状态
        }
    }
    /**
     * @description 交互通信
     */
    public void initListener() {
        // Both views come from the base class; their clicks arrive in onClick below.
        tv_device_name.setOnClickListener(this);
        btn_msg.setOnClickListener(this);

        aMap.setInfoWindowAdapter(this);//设置信息窗口适配器
        aMap.setOnInfoWindowClickListener(this);//信息窗口点击事件监听
        aMap.setOnMarkerClickListener(this);//标记点击事件监听
        // Reverse-geocode results come back through onRegeocodeSearched.
        search = new GeocodeSearch(mActivity);
        search.setOnGeocodeSearchListener(this);
    }
    /**
     * @description 开始计时刷新
     */
    private void timeUtils(){
        // No timer is started while there is no device to refresh.
        if(MainApplication.isDevice())
        {
            if(timer == null)
            {
                // The first run comes 15000 ms after scheduling and then repeats every 15000 ms;
                // for example, a start at t=0 refreshes at 15 s, 30 s, 45 s and so on.
                timer = new Timer();
                // The task runs on the Timer's own background thread and hands clearing the map and
                // refetching the device position to the UI thread.
                timer.schedule(new TimerTask() {
                    public void run() {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                aMap.clear();//启动后自动刷新数据
                                getLocation();
                            }
                        });
                    }
                }, 15000L, 15000L);
            }
        }
    }
    /**
     * @description 结束计时
     */
    private void stopTime(){
        // Cancelling and nulling lets a later timeUtils create a fresh Timer, because a cancelled
        // java.util.Timer cannot be scheduled again.
        if(timer != null)
        {
            timer.cancel();//终止此计时器，丢弃所有当前已安排的任务
            timer = null;
        }

    }

    @OnClick(R.id.btn_msg)
    void messages(){
        //启动消息页面
        Intent intent = new Intent(mActivity, MsgActivity.class);
        this.startActivity(intent);
    }
    @OnClick(R.id.btn_tark)
    void track(){
        if(MainApplication.isDevice())
        {
            //启动轨迹页面
            Intent intent = new Intent(mActivity, HistoricalTrackActivity.class);
            this.startActivity(intent);
        }else
        {
            ToastUtils.textShow(mActivity,getString(R.string.no_device_add_device));
        }

    }
    @OnClick(R.id.btn_menu)
    void menu(){

        if(MainApplication.isDevice())
        {
            FunctionOptionPopupwindow.getPopupwindow().showPopupwindow(rag, mActivity,
                    new OnNearbyListener() {
                        @Override
                        public void OnSelect(String keyword) {
                            // Without a device fix there is no centre to search around, and
                            // nothing is done.
                            if (deviceInfo != null) {
                                queryNear(keyword);
                                // The timer clears the map on each run and would wipe the search
                                // results, so polling stops once a search starts.
                                stopTime();//结束计时
                            }
                        }
                    });

        }else
        {
            ToastUtils.textShow(mActivity,getString(R.string.no_device_add_device));
        }

    }
    @OnClick(R.id.btn_loaction)
    void locate(){
        if(MainApplication.isDevice())
        {
            // Sequence: clear the map, fetch the position, show the loading dialog, then start
            // auto-refresh. The dialog is dismissed by onRegeocodeSearched or by the failure paths
            // of getLocation and initLocation.
            aMap.clear();
            refreshLocation();
            DialogUtils.showDialog(mActivity,getString(R.string.loading));
            timeUtils();
        }else
        {
            ToastUtils.textShow(mActivity,getString(R.string.no_device_add_device));
        }


    }



    /**
     * @description 获取当前设备位置信息
     */
    public void getLocation(){
        // Cleared before the request, so the old marker is gone even if the fetch fails.
        aMap.clear();
        Map<Object, Object> json = new HashMap<>();
        json.put("deviceid", MainApplication.currentDeviceId);
        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.GETDEVICE, json, new VolleyListenerInterface(VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                SingleDeviceResult  singleDeviceResult = JSONHelper.parseObject(result, SingleDeviceResult.class);
                // Only response code 11 counts as success. On that path the dialog stays open
                // until the reverse-geocode callback closes it.
                if (singleDeviceResult.getCode() == 11) {
                    initLocation(singleDeviceResult.getData());
                    MainApplication.setCurrentDevice(singleDeviceResult.getData());//设置当前设备信息
                } else {
                    DialogUtils.dialogDismiss();
                    ToastUtils.textShow(mActivity, singleDeviceResult.getMsg());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(mActivity, error);//显示网络错误
                DialogUtils.dialogDismiss();
            }
        });
    }

    /**
     * @description 初始化位置信息
     *                  根据当前坐标解析地址
     */
    private void initLocation(Device device){
            if(device != null)
            {
                // Cached in the field for queryNear and the marker. If it is null, no reverse
                // geocode is started, so no marker is drawn and the dialog is dismissed here.
                deviceInfo = device.getTime_nature();// 获取经纬度
                tv_device_name.setText(device.getName());
                if(deviceInfo != null)
                {
                    deviceIsOnline(deviceInfo.getIsonline());

                    // Coordinates come from glat and glng and are queried as AMap coordinates; the
                    // address arrives in onRegeocodeSearched.
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(deviceInfo.getGlat(), deviceInfo.getGlng()),
                            2000.0F, GeocodeSearch.AMAP);//2000.0 米内搜索
                    search.getFromLocationAsyn(query);//地址解析
                    // Returning here skips the dismiss below, leaving the dialog for
                    // onRegeocodeSearched to close.
                    return;
                }

            }
            DialogUtils.dialogDismiss();
    }

    /**
     * @description 判断当前设备是否是在线
     */
    private void deviceIsOnline(boolean isOnline){
        // Online hides the banner; offline shows it with the offline text.
        if(isOnline){
            ly_device_status.setVisibility(View.GONE);
        }else{
            ly_device_status.setVisibility(View.VISIBLE);
            tv_device_status.setText(R.string.equipment_offline_state);

        }
    }


    /**
     * @description 查周边
     */
    public void queryNear(String name) {
        // Precondition: deviceInfo is non-null, which menu checks before calling. Only the keyword
        // is set on the query; the search area comes from the bound set below.
        query = new PoiSearch.Query(name, "", "");
        // Page size 30 at page 0 requests the first 30 matches only; no later page is ever
        // requested.
        query.setPageSize(30);
        query.setPageNum(0);
        poiSearch = new PoiSearch(mActivity, query);
        poiSearch.setOnPoiSearchListener(this);
        // 设置搜索区域为以设备位置为圆心，其周围5000米范围
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(deviceInfo.getGlat(), deviceInfo.getGlng()),
                5000, true));
        poiSearch.searchPOIAsyn();// 异步搜索
        // The dialog opens after the search starts and is closed in onPoiSearched.
        DialogUtils.showDialog(mActivity,getString(R.string.searching));
    }


    /**
     * @description 获取当前设备信息
     */
    public void refreshLocation(){
        // With no device, the name is blanked and the map emptied instead of fetching.
        if(MainApplication.isDevice())
        {
            getLocation();
        }else{
            tv_device_name.setText("");
            aMap.clear();
        }
    }


    /**
     * @description Marker弹出自定义的信息窗口,根据不同的状态显示不同的infowinfow.
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        View infoContent = null;
        // Markers without an attached object get the place layout with a navigation button. The
        // device marker carries its DeviceInfo and gets the device layout.
        if(marker.getObject() == null)
        {
            infoContent = View.inflate(mActivity, R.layout.gdmap_dh_infowindow, null);
            TextView tv_address = (TextView) infoContent.findViewById(R.id.tv_address);
            TextView tv_name = (TextView) infoContent.findViewById(R.id.tv_name);
            tv_name.setText(marker.getTitle());
            tv_address.setText(marker.getSnippet());
            infoContent.findViewById(R.id.img_dh)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startAMapNavi(marker);
                        }
                    });

        }else
        {
            DeviceInfo deviceInfo = (DeviceInfo) marker.getObject();
            infoContent = View.inflate(mActivity, R.layout.gdmap_infowindow, null);
            TextView tv_location_info = (TextView) infoContent.findViewById(R.id.tv_location_info);
            TextView tv_loaction_time = (TextView) infoContent.findViewById(R.id.tv_loaction_time);
            TextView tv_device_name = (TextView) infoContent.findViewById(R.id.tv_device_name);
            ImageView img_loaction_type = (ImageView) infoContent.findViewById(R.id.img_loaction_type);
            ImageView img_signal = (ImageView) infoContent.findViewById(R.id.img_signal);
            TextView tv_signal = (TextView) infoContent.findViewById(R.id.tv_signal);
            tv_location_info.setText(marker.getSnippet());//地址信息
            tv_loaction_time.setText(DateUtils.dateToString10(deviceInfo.getGpstime()));//定位时间
            tv_device_name.setText(getString(R.string.device_numbers)+deviceInfo.getDeviceid());
            // Location types 0, 1 and 2 pick the icon_lbs, icon_wifi and icon_gps images; any
            // other value leaves the layout's default image.
            int type = deviceInfo.getLocation_type();
            int signal = deviceInfo.getGms_signal();
            if(type == 0){
                img_loaction_type.setImageResource(R.drawable.icon_lbs);
            }else if(type == 1){
                img_loaction_type.setImageResource(R.drawable.icon_wifi);
            }else if(type == 2){
                img_loaction_type.setImageResource(R.drawable.icon_gps);
            }
            // Signal 0 shows icon_no_signal, and any other value up to 25, negatives included,
            // shows icon_signal1. Then come 26-50, 51-75 and 76-100; for example, 30 fails the 25
            // check, matches the 50 check and shows icon_signal2. Above 100, neither the text nor
            // the icon is set.
            if(signal == 0){
                tv_signal.setText(signal+"");
                img_signal.setImageResource(R.drawable.icon_no_signal);
            }else if(signal <= 25){
                tv_signal.setText(signal+"");
                img_signal.setImageResource(R.drawable.icon_signal1);

            }else if(signal <= 50){
                tv_signal.setText(signal+"");
                img_signal.setImageResource(R.drawable.icon_signal2);
            }else if(signal <= 75){
                tv_signal.setText(signal+"");
                img_signal.setImageResource(R.drawable.icon_signal3);
            }else if(signal <= 100){
                tv_signal.setText(signal+"");
                img_signal.setImageResource(R.drawable.icon_signal4);
            }
        }
        return infoContent;
    }



    @OnClick(R.id.btn_dh)
    public void locationDh() {
        // Navigates to the device marker held in the field. That field is only set after the first
        // reverse-geocode result; until then the button does nothing.
        if (marker != null) {
            NavigationController.getInstance(getActivity()).startAMapNavi(marker.getPosition());
        }
    }

    //开始导航
    public void startAMapNavi(Marker marker){
        NavigationController.getInstance(getActivity()).startAMapNavi(marker.getPosition());
    }


    @Override
    public View getInfoContents(Marker marker) {
        // Returning null leaves all rendering to getInfoWindow.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_device_name:
                showDeviceListPopupWindow(v);
                break;
            case R.id.img_msg:
                if(MainApplication.isDevice())
                {
                    if(!show){
                        // Stopped so the 15 s refresh does not clear the all-devices view.
                        stopTime();//结束计时
                        ArrayList<Device> devices = MainApplication.getDeviceList();//获取设备列表
                        aMap.clear();
                        ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
                        // Devices without a position record are skipped.
                        for (Device device : devices) {
                            DeviceInfo deviceInfo = device.getTime_nature();
                            if (deviceInfo != null) {
                                list.add(deviceInfo);
                            }
                        }
                        //在地图上展示所有设备位置
                        MyLocationOverlay myLocationOverlay = new MyLocationOverlay(aMap, list, mActivity);
                        myLocationOverlay.initMap();
                        myLocationOverlay.zoomToSpan();
                        show = true;
                    }else
                    {
                        // Switching back fetches only the current device; auto-refresh is not
                        // restarted here.
                        refreshLocation();
                        show = false;
                    }
                }else
                {
                    ToastUtils.textShow(mActivity,getString(R.string.no_device_add_device));
                }
                break;
        }
    }

    /**
     * @description 展示设备列表
     */
    private void showDeviceListPopupWindow(View v) {
        // The popup calls switchDevice when a device is picked; the map is cleared, refetched, and
        // polling is (re)started.
        DeviceListPopupWindow popupWindow = new DeviceListPopupWindow(mActivity) {

            @Override
            public void switchDevice(Device device) {//切换设备后刷新数据
                tv_device_name.setText(device.getName());
                aMap.clear();
                refreshLocation();
                timeUtils();
            }
        };
        popupWindow.showAsDropDown(v);
    }
    /**
     * @description 点击标记显示信息窗口
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();//显示信息窗口
        // Returning true consumes the click, so the map's default marker handling does not run.
        return true;
    }
    @Override
    public void onInfoWindowClick(Marker marker) {
        // A tap on the window toggles it: hide if shown, otherwise show.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
    }
    /**
     * @description 经纬度转地址返回
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        DialogUtils.dialogDismiss();
        String address = "";
        // 1000 is the AMap success code. Any other code shows an error toast, but the marker is
        // still drawn with an empty snippet.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                address = result.getRegeocodeAddress().getFormatAddress();
            }
        } else {
            ToastUtils.showerror(mActivity,rCode);

        }
        // Only the last marker is tracked, so it is removed before the next one is added.
        if (marker != null) {
            marker.remove();
        }
        // The marker is placed at the queried point even when no address was found; the snippet is
        // then empty. Without a result it goes to the device's point that was queried.
        LatLonPoint point = result != null ? result.getRegeocodeQuery().getPoint() : new LatLonPoint(deviceInfo.getGlat(), deviceInfo.getGlng());// 查询点经纬度
        LatLng location = new LatLng(point.getLatitude(), point.getLongitude());
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 16));//地图级别范围 3-19级
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory
                .decodeResource(this.getResources(), R.drawable.icon_location_marker));
        //添加位置标记
        MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(location)
                .icon(icon).draggable(false).title("").snippet(address);

        marker = aMap.addMarker(markerOptions);
        // Attaching deviceInfo sends getInfoWindow to the device layout for this marker.
        marker.setObject(deviceInfo);
        marker.showInfoWindow();// 设置默认显示一个infowinfow

    }
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {

    }
    /**
     * @description 查周边搜索
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        DialogUtils.dialogDismiss();
        Log.e("location", "onPoiSearched");
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results from a superseded search, whose query was replaced by a later queryNear,
                // fail this check and are dropped.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键词周边城市的建议
                    if (poiItems != null && poiItems.size() > 0) {
                        // The previous result overlay is removed so only the latest search is
                        // shown.
                        if (poiOverlay != null) {
                            poiOverlay.removeFromMap();
                        }
                        poiOverlay = new MyPoiOverlay(aMap, poiItems, mActivity);//添加标记
                        poiOverlay.addToMap();
                        poiOverlay.zoomToSpan();//自适应屏幕缩小大小显示所有点
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                    }
                }
            }
        }

    }
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so it schedules no further map refreshes.
        stopTime();//结束操作
        mMapView.onDestroy();
        // Removes the receiver from all three actions registered in initDatas; this relies on
        // initDatas having registered it.
        mActivity.unregisterReceiver(receiver);
    }
    /**
     * @description 刷新界面数据
     */
    @Override
    public void onResume() {
        super.onResume();
        if(MainApplication.isDevice())
        {
            refreshLocation();
            Fragment fragment = mActivity.currentFragment;
            // Polling starts only if this is the fragment the host activity shows, so a hidden tab
            // refreshes once but does not poll.
            if(fragment != null &&  fragment == this)
            {
                timeUtils();//开始计时，刷新数据
            }
        }

        mMapView.onResume();// 此方法必须重写
        Log.e("a", "LocationFragmentonResume");
    }
    /**
     * @description 暂停界面
     */
    @Override
    public void onPause() {
        super.onPause();
        // Polling stops whenever the fragment is paused; onResume restarts it.
        stopTime();
        mMapView.onPause();
    }
    /**
     * @description 保存数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's own state is saved along with the fragment's.
        mMapView.onSaveInstanceState(outState);
    }

    private BroadcastReceiver  receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // update_location_data refreshes and starts polling, update_data refreshes and stops
            // it, and update_device_name only retitles from the current device.
            if(intent.getAction().equals("update_location_data")){
                refreshLocation();
                timeUtils();//刷开始计时
            }else if(intent.getAction().equals("update_data"))
            {
                refreshLocation();
                stopTime();//刷停止计时
            }else if(intent.getAction().equals("update_device_name")){
                tv_device_name.setText(MainApplication.getCurrentDevice().getName());
            }

        }
    };
}
