/*
 * Shows a device's location history on an AMap map for one date and hour range, and can replay it
 * point by point. getLocation posts the device id and time window. When the reply has code 11, a
 * worker thread turns the entries into LatLng points and message 5 draws the whole route through
 * initOverlay; other replies call noTrack to clear the map. The play button sends handler messages
 * 1 (start) and 2 (pause). Message 1 starts a replay thread that draws one marker every 500 ms,
 * posts message 4 to update the labels, and posts message 3 after the last point. flag, isFirst,
 * isClear, index and replay are shared between the UI thread and that replay thread.
 */
package com.lorberia.dingweiqi.activity;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.VolleyError;
import com.szwearable.timelibrary.adapter.NumericWheelAdapter;
import com.szwearable.timelibrary.wheel.WheelView;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.LocationInfo;
import com.lorberia.dingweiqi.entity.LocationInfoResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DateUtils;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.SelectDateDialog;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HistoricalTrackActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener, View.OnClickListener {

    @BindView(R.id.map)
    MapView mapView;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.btn_playtrack)
    Button btn_playtrack;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_address)
    TextView tv_address;
    /**
     * Taken from mapView once, in init.
     */
    private AMap aMap;
    /**
     * Reverse-geocodes points; results arrive in onRegeocodeSearched, which fills tv_address.
     */
    private GeocodeSearch search;
    /**
     * Both wheels are recreated each time enter builds the hour dialog; onClick reads them.
     */
    WheelView startHourWheel;
    WheelView endHourWheel;
    private Dialog mDialog;
    /**
     * The locale's country code; "US" selects a different pair of start and end icons.
     */
    private String country;
    /**
     * Parallel to points: points.get(i) is built from locationInfos.get(i), and markers use the
     * same index into both lists.
     */
    private ArrayList<LocationInfo> locationInfos;
    private ArrayList<LatLng> points;
    /**
     * Scratch fields reused by both initTrack and startDrawTrack for each marker they build.
     */
    private BitmapDescriptor icon;
    private MarkerOptions ooA;
    /**
     * flag is true while replay runs. isFirst is true after a load or clear and keeps index from
     * advancing. isClear turns false after a pause. index is the next point to draw.
     */
    private boolean flag;
    /**
     * Created on the first date tap and reused after that.
     */
    private SelectDateDialog selectDateDialog;
    private boolean isFirst = false;
    private boolean isClear = true;
    private Integer index = 0;
    /**
     * The thread of the running replay; an older thread, or any after onDestroy, stops after its
     * sleep.
     */
    private volatile Thread replay;
    /**
     * Two-digit hour strings used to build each query window; "07" gives "<date> 07:00:00", and
     * endHour "18" gives "<date> 18:59:59".
     */
    String startHour = "00";
    String endHour = "23";

    @Override
    public View setContentView(Bundle savedInstanceState) {
        // The right-hand title text matches the initial startHour and endHour values.
        setTitleName(getString(R.string.historical_track), true, "00时-23时");
        View view = View.inflate(this, R.layout.activity_historical_track, null);
        ButterKnife.bind(this, view);
        // MapView needs its lifecycle forwarded: onCreate here, and the others in onResume,
        // onPause, onDestroy and onSaveInstanceState.
        mapView.onCreate(savedInstanceState);
        init();
        return view;
    }

    /**
     * Builds a new hour-range dialog on each call, with the wheels preset to the current startHour
     * and endHour.
     */
    @Override
    public void enter(View v) {
        View view = View.inflate(this, R.layout.dialog_select_time, null);
        view.findViewById(R.id.tv_cancel_update).setOnClickListener(this);
        view.findViewById(R.id.tv_ok_update).setOnClickListener(this);
        startHourWheel = (WheelView) view.findViewById(R.id.min);
        endHourWheel = (WheelView) view.findViewById(R.id.sec);
        initTime(Integer.parseInt(startHour), Integer.parseInt(endHour));
        mDialog = new Dialog(this, R.style.dw_dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Both adapters run from 0 to 23, so a wheel's item index equals its hour. That is why
     * setCurrentItem(start) and getCurrentItem() convert directly to and from hours.
     */
    public void initTime(int start, int end) {
        NumericWheelAdapter startHourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        startHourAdapter.setLabel("");
        startHourWheel.setViewAdapter(startHourAdapter);
        startHourWheel.setCyclic(true);

        NumericWheelAdapter endHourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        endHourAdapter.setLabel("");
        endHourWheel.setViewAdapter(endHourAdapter);
        endHourWheel.setCyclic(true);

        startHourWheel.setVisibleItems(7);
        endHourWheel.setVisibleItems(7);
        startHourWheel.setCurrentItem(start);
        endHourWheel.setCurrentItem(end);
    }

    /**
     * Only the OK button validates and reloads; any other registered click, here the cancel text,
     * just closes the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok_update) {
            int startTime = startHourWheel.getCurrentItem();
            int endTime = endHourWheel.getCurrentItem();
            // If the end hour is earlier than the start hour, a toast appears and the dialog stays
            // open. Equal hours are allowed: 5 and 5 query 05:00:00 to 05:59:59.
            if (endTime < startTime) {
                ToastUtils.textShow(this, "开始时间不能大于结束时间");
            } else {
                mDialog.dismiss();
                String time = tv_date.getText().toString().trim();
                // Pads single digits, so 7 becomes "07" and matches the format of the wheel
                // labels.
                if (startTime < 10) {
                    startHour = "0" + startTime;
                } else {
                    startHour = "" + startTime;
                }
                if (endTime < 10) {
                    endHour = "0" + endTime;
                } else {
                    endHour = "" + endTime;
                }
                // The date comes from tv_date. Start 8 and end 17 query "<date> 08:00:00" to
                // "<date> 17:59:59".
                getLocation(time + " " + startHour + ":00:00", time + " " + endHour + ":59:59");
                tv_right.setText(startHour + "时" + "-" + endHour + "时");
            }
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void initData() {
        // The first load covers the whole current day, whatever hour range startHour and endHour
        // hold.
        super.initData();
        search = new GeocodeSearch(this);
        search.setOnGeocodeSearchListener(this);
        aMap.setOnMarkerClickListener(this);
        country = getResources().getConfiguration().locale.getCountry();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so the fifth of
        // March gives "-3-5".
        String startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " 00:00:00";
        String endDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " 23:59:59";
        tv_date.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        getLocation(startDate, endDate);
    }

    /**
     * Fetches the map only once and hides the zoom buttons.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
        }
    }

    /**
     * A chosen date reloads with the current hour range, and the date label is updated.
     */
    @OnClick(R.id.tv_date)
    public void selectDate() {
        if (selectDateDialog == null) {
            selectDateDialog = new SelectDateDialog(this) {
                @Override
                public void OnDateClick(String date) {
                    getLocation(date + " " + startHour + ":00:00", date + " " + endHour + ":59:59");
                    tv_date.setText(date);
                }
            };
        }
        selectDateDialog.showAsDropDown(tv_date);
    }

    @OnClick(R.id.btn_next)
    public void nextDate() {
        String time = tv_date.getText().toString().trim();
        getTrack(DateUtils.nextDay(time));
    }

    @OnClick(R.id.btn_last)
    public void previousDate() {
        String time = tv_date.getText().toString().trim();
        getTrack(DateUtils.lastDay(time));
    }

    /**
     * Updates the date label first, so later next or previous taps step from this new date.
     */
    private void getTrack(String time) {
        tv_date.setText(time);
        String startDate = time + " " + startHour + ":00:00";
        String endDate = time + " " + endHour + ":59:59";
        getLocation(startDate, endDate);
    }

    /**
     * The same button starts, pauses, resumes and restarts the replay, depending on flag and
     * index.
     */
    @OnClick(R.id.btn_playtrack)
    public void playTrack() {
        resetOverlay();
    }

    private void getLocation(String stat_time, String end_time) {
        Map<Object, Object> map = new HashMap<>();
        map.put("deviceid", MainApplication.currentDeviceId);
        map.put("stat_time", stat_time);
        map.put("end_time", end_time);
        DialogUtils.showDialog(this, getString(R.string.is_access_to));
        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.GETLOCATION, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                LocationInfoResult locationInfoResult = JSONHelper.parseObject(result, LocationInfoResult.class);
                // Code 11 is the only reply treated as having data; any other code clears the map
                // and shows the server's message.
                if (locationInfoResult.getCode() == 11) {
                    getLocation(locationInfoResult);
                } else {
                    noTrack();
                    ToastUtils.textShow(getApplicationContext(), locationInfoResult.getMsg());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(getApplicationContext(), error);
                noTrack();
                DialogUtils.dialogDismiss();
            }
        });
    }

    /**
     * Closes the date dropdown and resets the replay state. Setting flag false and isFirst true
     * stops a running replay: its thread neither advances index nor recurses after its current
     * sleep.
     */
    private void getLocation(LocationInfoResult locationInfoResult) {
        if (selectDateDialog != null) {
            selectDateDialog.dismiss();
        }
        locationInfos = locationInfoResult.getData();
        if (locationInfos != null && locationInfos.size() > 0) {
            isFirst = true;//表示第一次加载
            isClear = true;
            if (flag) {
                flag = false;
            }
            index = 0;
            points = new ArrayList<>();
            // The conversion runs on a new thread. Message 5 then draws the route on the handler's
            // thread.
            new Thread() {
                @Override
                public void run() {
                    for (LocationInfo location : locationInfos) {
                        points.add(new LatLng(location.getGlat(), location.getGlng()));
                    }
                    handler.sendEmptyMessage(5);
                }
            }.start();
        } else {
            // A null or empty list is handled like a failed load.
            DialogUtils.dialogDismiss();
            noTrack();
        }
    }

    /**
     * Clears the map and replay state and hides the play button. With index 0 and isFirst true, a
     * later replay starts from the first point.
     */
    public void noTrack() {
        tv_address.setText(R.string.the_day_without_track);
        btn_playtrack.setVisibility(View.INVISIBLE);
        tv_time.setText("");
        tv_type.setText("");
        isFirst = true;//表示第一次加载
        isClear = true;
        if (flag) {
            flag = false;
        }
        index = 0;
        // Removes the polyline and every marker.
        aMap.clear();
    }

    /**
     * Reverse-geocodes the first point, shows its time and type, and zooms the map to it at level
     * 16. With more than one point, it draws the polyline and then adds all markers through
     * initTrack. With a single point, it adds one centre-anchored marker at index, which
     * getLocation has just reset to 0.
     */
    public void initOverlay() {
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(points.get(0).latitude, points.get(0).longitude), 2000, GeocodeSearch.AMAP);
        search.getFromLocationAsyn(query);
        setContent(locationInfos.get(0));
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 16));
        if (points.size() > 1) {
            // The route line is 15 px wide; the AA alpha makes it partly transparent.
            PolylineOptions ooPolyline = new PolylineOptions().width(15).color(0xAA0381D6).addAll(points);
            aMap.addPolyline(ooPolyline);//获取之后显示线路
            initMapDate();
        } else {
            // In this branch no initTrack runs, so the loading dialog is dismissed here.
            DialogUtils.dialogDismiss();
            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_trak));
            MarkerOptions ooA = new MarkerOptions().anchor(0.5f, 0.5f).position(points.get(index)).icon(icon).draggable(false).title("").snippet("").zIndex(10);
            Marker mMarker = aMap.addMarker(ooA);
            mMarker.setObject(locationInfos.get(index));
        }
    }

    //开启新的线程绘制点
    public void initMapDate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initTrack();
            }
        }).start();
    }

    /**
     * Runs on the thread started by initMapDate. Point 0 gets the start icon, the last point gets
     * the end icon, and the rest get the centre-anchored track icon. With two points, there is
     * only a start and an end marker. Each marker stores its LocationInfo, which onMarkerClick
     * reads back.
     */
    protected void initTrack() {
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                if (country.equals("US")) {
                    icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_historytrack_start_us));
                } else {
                    icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_historytrack_start));
                }
                ooA = new MarkerOptions().position(points.get(i)).icon(icon).draggable(false).title("").snippet("").zIndex(10);
            } else if (i == points.size() - 1) {
                if (country.equals("US")) {
                    icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_historytrack_end_us));
                } else {
                    icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_historytrack_end));
                }
                ooA = new MarkerOptions().position(points.get(i)).icon(icon).draggable(false).title("").snippet("").zIndex(10);
            } else {
                icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_trak));
                ooA = new MarkerOptions().anchor(0.5f, 0.5f).position(points.get(i)).icon(icon).draggable(false).title("").snippet("").zIndex(10);
            }
            if (locationInfos.size() > 0) {
                Marker mMarker = aMap.addMarker(ooA);
                mMarker.setObject(locationInfos.get(i));
            }
        }
        DialogUtils.dialogDismiss();
    }

    //开始或暂停轨迹回放
    public void resetOverlay() {
        // isFirst false lets the replay thread advance index.
        isFirst = false;

        if (!flag) {
            // After a finished replay, index equals points.size(). In that case the map is cleared
            // and the replay restarts at 0.
            if (index == points.size()) {
                aMap.clear();
                index = 0;
            }
            // isClear is true unless the last stop was a pause. After a pause, the drawn markers
            // stay and the replay continues at index. Example with 5 points: pausing while point 2
            // is drawn leaves index at 3, so resuming draws points 3 and 4.
            if (isClear) {
                aMap.clear();
            }

            btn_playtrack.setText(R.string.pause);
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        } else {
            btn_playtrack.setText(R.string.continues);
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
    }

    //逐点绘制轨迹并移动地图到当前点
    public void startDrawTrack() {
        if (flag) {
            // After the list is emptied, the marker step is skipped, but the sleep still happens.
            if (locationInfos.size() > 0) {
                if (index == 0) {
                    if (country.equals("US")) {
                        icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_historytrack_start_us));
                    } else {
                        icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_historytrack_start));
                    }
                    ooA = new MarkerOptions().position(points.get(index)).icon(icon).draggable(false).title("").snippet("").zIndex(11);
                } else if (index == points.size() - 1) {
                    if (country.equals("US")) {
                        icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(HistoricalTrackActivity.this.getResources(), R.drawable.icon_historytrack_end_us));
                    } else {
                        icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(HistoricalTrackActivity.this.getResources(), R.drawable.icon_historytrack_end));
                    }
                    ooA = new MarkerOptions().position(points.get(index)).icon(icon).draggable(false).title("").snippet("").zIndex(10);
                } else {
                    icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(HistoricalTrackActivity.this.getResources(), R.drawable.icon_trak));
                    ooA = new MarkerOptions().anchor(0.5f, 0.5f).position(points.get(index)).icon(icon).draggable(false).title("").snippet("").zIndex(10);
                }
                Marker mMarker = aMap.addMarker(ooA);
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(points.get(index).latitude, points.get(index).longitude), 2000, GeocodeSearch.AMAP);
                search.getFromLocationAsyn(query);
                Message messages = new Message();
                mMarker.setObject(locationInfos.get(index));
                messages.what = 4;
                messages.obj = locationInfos.get(index);
                handler.sendMessage(messages);

                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(points.get(index), 16));
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // While isFirst is true (set by a new load or noTrack), index does not advance, nor in a
            // thread that is no longer the replay. When the last point has been drawn, message 3
            // shows the restart label.
            if (!isFirst && Thread.currentThread() == replay) {
                index++;
                if (index != points.size()) {
                    startDrawTrack();
                } else {
                    Message message = new Message();
                    message.what = 3;
                    handler.sendMessage(message);
                }
            }

        }
    }

    /**
     * Location types 0, 1 and 2 show LBS, WIFI and GPS; any other value leaves the previous
     * tv_type text.
     */
    public void setContent(LocationInfo locaInfo) {
        tv_time.setText(locaInfo.getGpstime());
        int type = locaInfo.getLocation_type();
        switch (type) {
            case 0:
                tv_type.setText("LBS");
                break;
            case 1:
                tv_type.setText("WIFI");
                break;
            case 2:
                tv_type.setText("GPS");
                break;
        }
    }

    /**
     * Every marker drawn here carries its LocationInfo, so the cast gets the point's data.
     * Returning true consumes the click, so AMap's default marker handling does not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        LatLng latlon = marker.getPosition();
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latlon.latitude, latlon.longitude), 2000, GeocodeSearch.AMAP);
        search.getFromLocationAsyn(query);
        LocationInfo locaInfo = (LocationInfo) marker.getObject();
        setContent(locaInfo);
        return true;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        String addressName = "";
        // 1000 is AMap's success code. Any other code shows an error toast and clears the address.
        // A success with missing address parts also clears it.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress();
            }
        } else {
            ToastUtils.showerror(this, rCode);
        }
        tv_address.setText(addressName);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If a replay is running, it is paused the same way as the pause button, so the replay
        // thread stops after its current sleep.
        if (flag) {
            btn_playtrack.setText(getString(R.string.continues));
            Message message = new Message();
            message.what = 2;
            handler.sendMessage(message);
        }
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting flag false and dropping the replay thread ends the replay after its sleep, before
        // it reaches the released lists.
        flag = false;
        replay = null;
        if (points != null) {
            points.clear();
            points = null;
        }
        if (locationInfos != null) {
            locationInfos.clear();
            locationInfos = null;
        }
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Message codes: 1 starts a replay thread, 2 pauses, 3 marks the end, 4 updates the labels
     * from msg.obj, and 5 draws a newly loaded route. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // flag must be true before the thread starts, because startDrawTrack does nothing
                // while it is false.
                flag = true;
                // The polyline is drawn again because resetOverlay may have just cleared the map.
                // After a pause, a second copy is added on top of the first.
                if (points.size() > 1) {
                    PolylineOptions ooPolyline = new PolylineOptions().width(15).color(0xAA0381D6).addAll(points);
                    aMap.addPolyline(ooPolyline);//获取之后显示线路
                }
                // replay is replaced before the new thread starts. Any older thread that is still
                // sleeping then sees it is no longer the replay thread and stops advancing.
                replay = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        startDrawTrack();
                    }
                });
                replay.start();
            }

            if (msg.what == 2) {
                flag = false;
                // Makes the next start keep the markers already drawn instead of clearing the map.
                isClear = false;
            }

            if (msg.what == 3) {
                btn_playtrack.setText(R.string.restart);
                // index is left at points.size(), so the next play clears the map and starts from
                // 0.
                flag = false;
            }

            if (msg.what == 4) {
                LocationInfo locaInfo = (LocationInfo) msg.obj;
                setContent(locaInfo);
            }

            if (msg.what == 5) {
                btn_playtrack.setText(getString(R.string.play));
                btn_playtrack.setVisibility(View.VISIBLE);
                // Removes anything from the previous load before the new route is drawn.
                aMap.clear();
                initOverlay();
            }

            return false;
        }
    });
}
