/*
 * Shows the live state of the selected device: speed as four digit images, voltage, total and
 * remaining distance, battery percentage as coloured digit images, a temperature icon, and the
 * outside temperature at the device's position. When the fragment resumes as the host's current
 * fragment and MainApplication.isDevice() is true, getDevice fetches the device once and a Timer
 * repeats the fetch every seven seconds. A successful reply fills the views through
 * setRealTimeData and setSpeed, then starts an AMap reverse geocode whose city feeds a live
 * weather search, and that search writes the temperature text. An "update_data" broadcast stops
 * polling and blanks the readings; onPause and onDestroy also cancel the timer.
 */
package com.lorberia.dingweiqi.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.Device;
import com.lorberia.dingweiqi.entity.DeviceInfo;
import com.lorberia.dingweiqi.entity.SingleDeviceResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * [ 状态 ]
 */
public class RealTimeFragment extends MyBaseFragment implements GeocodeSearch.OnGeocodeSearchListener, WeatherSearch.OnWeatherSearchListener {

    /**
     * Voltage icon, picked by voltage band in setRealTimeData; tv_dy holds the voltage text.
     */
    @BindView(R.id.img_dy)
    ImageView img_dy;
    @BindView(R.id.tv_dy)
    TextView tv_dy;
    /**
     * Icon chosen from the device-reported temperature, while tv_wd shows the outside temperature
     * returned by the weather search, not the device value.
     */
    @BindView(R.id.img_wd)
    ImageView img_wd;
    @BindView(R.id.tv_wd)
    TextView tv_wd;
    /**
     * Only its text colour changes here, following the battery colour band.
     */
    @BindView(R.id.tv_sydl)
    TextView tv_sydl;
    /**
     * img_units and img_decade hold the integer digits of the speed; img_xs and img_xxs hold its
     * first and second decimal digits.
     */
    @BindView(R.id.img_units)
    ImageView img_units;
    @BindView(R.id.img_decade)
    ImageView img_decade;
    @BindView(R.id.img_hundreds)
    ImageView img_hundreds;
    @BindView(R.id.img_xs)
    ImageView img_xs;
    @BindView(R.id.img_xxs)
    ImageView img_xxs;
    /**
     * tv_all shows the total distance and tv_sy the remaining distance, both suffixed with KM.
     */
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_sy)
    TextView tv_sy;
    /**
     * Battery percentage digits: img_dl_b is the hundreds digit and is made visible only at 100,
     * img_dl_s the tens, img_dl_g the units.
     */
    @BindView(R.id.img_dl_b)
    ImageView img_dl_b;
    @BindView(R.id.img_dl_s)
    ImageView img_dl_s;
    @BindView(R.id.img_dl_g)
    ImageView img_dl_g;
    /**
     * Background ring colour follows the speed bands, while layout_power's background follows the
     * battery bands.
     */
    @BindView(R.id.layout_speed)
    RelativeLayout layout_speed;
    @BindView(R.id.layout_power)
    RelativeLayout layout_power;
    /**
     * Text colour tracks the battery colour band together with tv_sydl.
     */
    @BindView(R.id.tv_b)
    TextView tv_b;

    /**
     * Created once in initDatas with this fragment as listener and reused for every reverse
     * geocode; getTemperature relies on it already being set.
     */
    private GeocodeSearch search;
    /**
     * Null whenever polling is off; timeUtils checks for null so repeated resumes never stack a
     * second timer, and stopTime resets it because a cancelled java.util.Timer cannot schedule new
     * tasks.
     */
    private Timer timer;

    /**
     * ButterKnife.bind must run here, before any code touches the bound views, or those fields
     * stay null. The savedInstanceState branch only logs.
     */
    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleName(getString(R.string.state), false);
        View view = inflater.inflate(R.layout.fragment_real_time, container, false);
        ButterKnife.bind(this, view);
        Log.e("a", "RealTimeFragmentsetContentView");
        if (savedInstanceState != null) {
            Log.e("savedInstanceState", savedInstanceState.toString());
        } else {
            Log.e("savedInstanceState", "为空");
        }
        return view;
    }

    /**
     * Fetches once right away and then starts the seven-second poll, but only when
     * MainApplication.isDevice() is true and the host's currentFragment is this very instance, so
     * polling runs only for the fragment the host reports as current.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("a", "RealTimeFragmentonResume");
        if (MainApplication.isDevice()) {
            Fragment fragment = mActivity.currentFragment;
            if (fragment != null && fragment == this) {
                getDevice();
                timeUtils();
            }
        }
    }

    /**
     * Sets up the geocoder and registers the receiver on the activity; the registration is paired
     * with unregisterReceiver in onDestroy.
     */
    @Override
    protected void initDatas() {
        search = new GeocodeSearch(mActivity);
        search.setOnGeocodeSearchListener(this);
        mActivity.registerReceiver(receiver, new IntentFilter("update_data"));
    }

    /**
     * 定时器
     */
    private void timeUtils() {
        // Both delay and period are 7000 ms, so the first timed fetch comes seven seconds after
        // onResume's direct call. The task runs on the Timer's own background thread and only
        // issues the request.
        if (MainApplication.isDevice() && timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getDevice();
                }
            }, 7000, 7000);
        }
    }

    /**
     * 停止定时器
     */
    private void stopTime() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 当前设备信息
     */
    private void getDevice() {
        // Posts the current device id to the DEVICES/GETDEVICE endpoint; the reply is handled in
        // the anonymous listener below.
        Map<Object, Object> map = new HashMap<>();
        map.put("deviceid", MainApplication.currentDeviceId);
        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.GETDEVICE, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                // Any dialog shown through DialogUtils is dismissed on both success and error.
                DialogUtils.dialogDismiss();
                SingleDeviceResult singleDeviceResult = JSONHelper.parseObject(result, SingleDeviceResult.class);
                // Only code 11 counts as success; any other code shows the server's msg as a toast
                // and leaves the views unchanged.
                if (singleDeviceResult.getCode() == 11) {
                    // Views are filled first, then the weather lookup starts, then the device is
                    // stored in MainApplication for shared use.
                    setRealTimeData(singleDeviceResult.getData());
                    getTemperature(singleDeviceResult.getData());
                    MainApplication.setCurrentDevice(singleDeviceResult.getData());
                } else {
                    ToastUtils.textShow(mActivity, singleDeviceResult.getMsg());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Errors only dismiss the dialog: the views keep their last values and the timer
                // keeps polling.
                DialogUtils.dialogDismiss();
            }
        });
    }

    /**
     * 得到当前温度
     */
    private void getTemperature(Device device) {
        // Turns the device's glat/glng into a reverse-geocode query with a radius of 2000 in AMap
        // coordinates; the answer arrives asynchronously in onRegeocodeSearched. Nothing happens
        // when the device or its time_nature is null.
        if (device != null) {
            DeviceInfo deviceInfo = device.getTime_nature();
            if (deviceInfo != null) {
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(deviceInfo.getGlat(), deviceInfo.getGlng()), 2000, GeocodeSearch.AMAP);
                search.getFromLocationAsyn(query);
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the AMap success code; any other code is handed to ToastUtils.showerror. A
        // result without a formatted address is dropped silently, otherwise the city name becomes
        // the query for a live weather search.
        if (rCode == 1000) {
            if (null!=result&&result.getRegeocodeAddress()!=null&&result.getRegeocodeAddress().getFormatAddress()!=null){
                String city = result.getRegeocodeAddress().getCity();
                Log.i("当前城市",city);
                WeatherSearchQuery mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
                // A new WeatherSearch is built per lookup with this fragment as listener, so its
                // reply comes back in onWeatherLiveSearched.
                WeatherSearch mweathersearch = new WeatherSearch(mActivity);
                //异步搜索
                mweathersearch.setOnWeatherSearchListener(this);
                mweathersearch.setQuery(mquery);
                mweathersearch.searchWeatherAsyn(); //异步搜索
            }
        } else {
            ToastUtils.showerror(mActivity, rCode);
        }
    }

    /**
     * Only reverse geocoding is requested through search, so this forward-geocode callback has
     * nothing to handle.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // On success writes the label, the live temperature string and ℃ into tv_wd; other codes
        // go to ToastUtils.showerror, and a null live result leaves the text as it was.
        if (rCode == 1000) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                LocalWeatherLive weatherlive = weatherLiveResult.getLiveResult();
                tv_wd.setText(getString(R.string.temperature) + weatherlive.getTemperature() + "℃");
            }
        } else {
            ToastUtils.showerror(mActivity, rCode);
        }
    }

    /**
     * Only WEATHER_TYPE_LIVE queries are issued, so forecast results are not handled.
     */
    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {
    }

    /**
     * Handles the "update_data" broadcast: stops polling and puts the screen into the same red
     * zero-battery state as the battery == 0 branch of setRealTimeData, with the voltage, distance
     * and weather text cleared. Speed digits and icons keep their last images, and polling
     * restarts only through the next onResume.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopTime();
            tv_dy.setText("");
            tv_all.setText("");
            tv_sy.setText("");
            tv_wd.setText("");
            img_dl_b.setVisibility(View.GONE);
            img_dl_s.setVisibility(View.GONE);
            img_dl_g.setVisibility(View.VISIBLE);
            img_dl_g.setImageResource(R.drawable.zero_small03);
            tv_sydl.setTextColor(getResources().getColor(R.color.power_red));
            layout_power.setBackgroundResource(R.drawable.icon_state_round_surplus03);
            tv_b.setTextColor(getResources().getColor(R.color.power_red));
        }
    };

    /**
     * 设置实时数据
     *
     * @param device
     */
    private void setRealTimeData(Device device) {
        // A null device or time_nature leaves every view unchanged. Otherwise the speed digits are
        // set first, then the texts, then the icons and backgrounds chosen by band.
        if (device != null) {
            DeviceInfo deviceInfo = device.getTime_nature();
            if (deviceInfo != null) {
                double v = deviceInfo.getVoltage();//电压
                double t = deviceInfo.getTemperature();//温度
                int battery = deviceInfo.getBattery();//电池
                double speed = deviceInfo.getSpeed();//速度
                //速度
                setSpeed(speed);
                //电压
                tv_dy.setText(getString(R.string.voltage) + v + "V");//电压
                //行程
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                // Mileage is divided by 1000 before formatting, e.g. 2500 becomes "2.5", while
                // last_mileage is formatted as is; the formatter follows the default locale for
                // separators and keeps at most two fraction digits.
                String mileage = numberFormat.format(deviceInfo.getMileage() / 1000d);
                tv_all.setText(getString(R.string.total_distance) + mileage + "KM");
                //剩余
                String lastMileage = numberFormat.format(deviceInfo.getLast_mileage());
                tv_sy.setText(getString(R.string.residue) + lastMileage + "KM");
                //电压
                if (v >= 50) {
                    img_dy.setImageResource(R.drawable.icon_voltage_more);
                } else if (v >= 48) {
                    img_dy.setImageResource(R.drawable.icon_voltage);
                } else if (v < 48) {
                    img_dy.setImageResource(R.drawable.icon_voltage_less);
                }
                //温度
                if (t < 30) {
                    img_wd.setImageResource(R.drawable.icon_temperature_more);
                } else if (t >= 30 && t <= 40) {
                    img_wd.setImageResource(R.drawable.icon_temperature);
                } else if (t > 40) {
                    img_wd.setImageResource(R.drawable.icon_temperature_less);
                }
                //电池
                if (battery == 100) {
                    img_dl_b.setImageResource(R.drawable.one_small01);
                    img_dl_s.setImageResource(R.drawable.zero_small01);
                    img_dl_g.setImageResource(R.drawable.zero_small01);
                    layout_power.setBackgroundResource(R.drawable.icon_state_round_surplus01);
                    tv_sydl.setTextColor(getResources().getColor(R.color.power_green));
                    tv_b.setTextColor(getResources().getColor(R.color.power_green));
                    img_dl_b.setVisibility(View.VISIBLE);
                    img_dl_s.setVisibility(View.VISIBLE);
                    img_dl_g.setVisibility(View.VISIBLE);
                } else if (battery == 0) {
                    img_dl_b.setVisibility(View.GONE);
                    img_dl_s.setVisibility(View.GONE);
                    img_dl_g.setVisibility(View.VISIBLE);
                    img_dl_g.setImageResource(R.drawable.zero_small03);
                    tv_sydl.setTextColor(getResources().getColor(R.color.power_red));
                    layout_power.setBackgroundResource(R.drawable.icon_state_round_surplus03);
                    tv_b.setTextColor(getResources().getColor(R.color.power_red));
                } else {
                    // Splits the percentage into units and tens, e.g. 45 gives 5 and 4; the tens
                    // image stays visible, so 7 is drawn as 07, and only the last two decimal
                    // digits of any value reaching this branch are drawn.
                    int gewei = battery % 10;//个
                    int shiwei = (battery / 10) % 10;//十
                    img_dl_b.setVisibility(View.GONE);
                    img_dl_s.setVisibility(View.VISIBLE);
                    img_dl_g.setVisibility(View.VISIBLE);
                    // Colour bands: 40 and above green (level 1), 20 to 39 orange (level 2), below
                    // 20 red (level 3); the level picks the matching digit image set in
                    // setBatteryData.
                    if (battery >= 40) {
                        layout_power.setBackgroundResource(R.drawable.icon_state_round_surplus01);//绿色
                        tv_sydl.setTextColor(getResources().getColor(R.color.power_green));
                        tv_b.setTextColor(getResources().getColor(R.color.power_green));
                        setBatteryData(gewei, shiwei, 1);
                    } else if (battery >= 20) {
                        layout_power.setBackgroundResource(R.drawable.icon_state_round_surplus02);//黄色
                        tv_sydl.setTextColor(getResources().getColor(R.color.power_orange));
                        tv_b.setTextColor(getResources().getColor(R.color.power_orange));
                        setBatteryData(gewei, shiwei, 2);
                    } else {
                        layout_power.setBackgroundResource(R.drawable.icon_state_round_surplus03);//红色
                        tv_sydl.setTextColor(getResources().getColor(R.color.power_red));
                        tv_b.setTextColor(getResources().getColor(R.color.power_red));
                        setBatteryData(gewei, shiwei, 3);
                    }
                }
                //状态
                if (speed > 40) {
                    layout_speed.setBackgroundResource(R.drawable.icon_state_round03);//红色
                } else if (speed <= 40 && speed >= 25) {
                    layout_speed.setBackgroundResource(R.drawable.icon_state_round02);//橙色
                } else {
                    layout_speed.setBackgroundResource(R.drawable.icon_state_round);//普通
                }
            }
        }
    }

    /**
     * 设置车速
     *
     * @param speed
     */
    private void setSpeed(double speed) {
        // Digits default to 0, so a speed of exactly 0 skips the formatting and draws 00.00.
        int gewei = 0, shiwei = 0, xgewei = 0, xshiwei = 0;
        if (speed != 0) {
            DecimalFormat sf = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
            String se = sf.format(speed);
            // The split relies on '.' as the decimal separator, so the symbols are fixed to it
            // whatever the device's locale; rounding to two places happens here, so 37.456 becomes
            // "37.46", giving integer part 37 and fraction part 46.
            String ss = se.substring(0, se.indexOf("."));//整数
            String bs = se.substring(se.indexOf(".") + 1);//小数
            // "#.00" leaves the integer part empty for speeds below 1
            int d = ss.isEmpty() ? 0 : Integer.parseInt(ss);
            int b = Integer.parseInt(bs);
            // Only the last two integer digits are shown, e.g. 123.4 formats to "123.40" and draws
            // 23.40. The fraction is parsed as a number, so 7.05 gives b = 5, which still yields
            // tenths 0 and hundredths 5.
            gewei = d % 10;//个
            shiwei = (d / 10) % 10;//十
            xgewei = b % 10;//个
            xshiwei = (b / 10) % 10;//十
        }
        /**
         * 整数位
         */
        switch (gewei) {
            // Each of the four switches maps a digit 0 to 9 onto the same icon_zero..icon_nine set
            // and differs only in the target view; this first one draws the units digit into
            // img_units.
            case 0:
                img_units.setImageResource(R.drawable.icon_zero);
                break;
            case 1:
                img_units.setImageResource(R.drawable.icon_one);
                break;
            case 2:
                img_units.setImageResource(R.drawable.icon_two);
                break;
            case 3:
                img_units.setImageResource(R.drawable.icon_three);
                break;
            case 4:
                img_units.setImageResource(R.drawable.icon_four);
                break;
            case 5:
                img_units.setImageResource(R.drawable.icon_five);
                break;
            case 6:
                img_units.setImageResource(R.drawable.icon_six);
                break;
            case 7:
                img_units.setImageResource(R.drawable.icon_seven);
                break;
            case 8:
                img_units.setImageResource(R.drawable.icon_eight);
                break;
            case 9:
                img_units.setImageResource(R.drawable.icon_nine);
                break;
        }
        // Tens digit of the integer part goes into img_decade.
        switch (shiwei) {
            case 0:
                img_decade.setImageResource(R.drawable.icon_zero);
                break;
            case 1:
                img_decade.setImageResource(R.drawable.icon_one);
                break;
            case 2:
                img_decade.setImageResource(R.drawable.icon_two);
                break;
            case 3:
                img_decade.setImageResource(R.drawable.icon_three);
                break;
            case 4:
                img_decade.setImageResource(R.drawable.icon_four);
                break;
            case 5:
                img_decade.setImageResource(R.drawable.icon_five);
                break;
            case 6:
                img_decade.setImageResource(R.drawable.icon_six);
                break;
            case 7:
                img_decade.setImageResource(R.drawable.icon_seven);
                break;
            case 8:
                img_decade.setImageResource(R.drawable.icon_eight);
                break;
            case 9:
                img_decade.setImageResource(R.drawable.icon_nine);
                break;
        }
        /**
         * 小数
         */
        switch (xgewei) {
            // Second decimal digit, the hundredths, goes into img_xxs.
            case 0:
                img_xxs.setImageResource(R.drawable.icon_zero);
                break;
            case 1:
                img_xxs.setImageResource(R.drawable.icon_one);
                break;
            case 2:
                img_xxs.setImageResource(R.drawable.icon_two);
                break;
            case 3:
                img_xxs.setImageResource(R.drawable.icon_three);
                break;
            case 4:
                img_xxs.setImageResource(R.drawable.icon_four);
                break;
            case 5:
                img_xxs.setImageResource(R.drawable.icon_five);
                break;
            case 6:
                img_xxs.setImageResource(R.drawable.icon_six);
                break;
            case 7:
                img_xxs.setImageResource(R.drawable.icon_seven);
                break;
            case 8:
                img_xxs.setImageResource(R.drawable.icon_eight);
                break;
            case 9:
                img_xxs.setImageResource(R.drawable.icon_nine);
                break;
        }
        // First decimal digit, the tenths, goes into img_xs, e.g. 37.46 gives 4 here.
        switch (xshiwei) {
            case 0:
                img_xs.setImageResource(R.drawable.icon_zero);
                break;
            case 1:
                img_xs.setImageResource(R.drawable.icon_one);
                break;
            case 2:
                img_xs.setImageResource(R.drawable.icon_two);
                break;
            case 3:
                img_xs.setImageResource(R.drawable.icon_three);
                break;
            case 4:
                img_xs.setImageResource(R.drawable.icon_four);
                break;
            case 5:
                img_xs.setImageResource(R.drawable.icon_five);
                break;
            case 6:
                img_xs.setImageResource(R.drawable.icon_six);
                break;
            case 7:
                img_xs.setImageResource(R.drawable.icon_seven);
                break;
            case 8:
                img_xs.setImageResource(R.drawable.icon_eight);
                break;
            case 9:
                img_xs.setImageResource(R.drawable.icon_nine);
                break;
        }
    }

    /**
     * 电池
     */
    private void setBatteryData(int gewei, int shiwei, int level) {
        // The caller passes level 1, 2 or 3 alongside the background it chose; level 1 uses the
        // *_small01 images, level 2 the *_small02 images and any other level the *_small03 images,
        // so the digits match the band colour. Units go to img_dl_g and tens to img_dl_s; img_dl_b
        // is not touched here.
        if (level == 1) {//绿色
            switch (gewei) {
                case 0:
                    img_dl_g.setImageResource(R.drawable.zero_small01);
                    break;
                case 1:
                    img_dl_g.setImageResource(R.drawable.one_small01);
                    break;
                case 2:
                    img_dl_g.setImageResource(R.drawable.two_small01);
                    break;
                case 3:
                    img_dl_g.setImageResource(R.drawable.three_small01);
                    break;
                case 4:
                    img_dl_g.setImageResource(R.drawable.four_small01);
                    break;
                case 5:
                    img_dl_g.setImageResource(R.drawable.five_small01);
                    break;
                case 6:
                    img_dl_g.setImageResource(R.drawable.six_small01);
                    break;
                case 7:
                    img_dl_g.setImageResource(R.drawable.seven_small01);
                    break;
                case 8:
                    img_dl_g.setImageResource(R.drawable.eight_small01);
                    break;
                case 9:
                    img_dl_g.setImageResource(R.drawable.nine_small01);
                    break;
            }
            // Tens digit into img_dl_s from the green set.
            switch (shiwei) {
                case 0:
                    img_dl_s.setImageResource(R.drawable.zero_small01);
                    break;
                case 1:
                    img_dl_s.setImageResource(R.drawable.one_small01);
                    break;
                case 2:
                    img_dl_s.setImageResource(R.drawable.two_small01);
                    break;
                case 3:
                    img_dl_s.setImageResource(R.drawable.three_small01);
                    break;
                case 4:
                    img_dl_s.setImageResource(R.drawable.four_small01);
                    break;
                case 5:
                    img_dl_s.setImageResource(R.drawable.five_small01);
                    break;
                case 6:
                    img_dl_s.setImageResource(R.drawable.six_small01);
                    break;
                case 7:
                    img_dl_s.setImageResource(R.drawable.seven_small01);
                    break;
                case 8:
                    img_dl_s.setImageResource(R.drawable.eight_small01);
                    break;
                case 9:
                    img_dl_s.setImageResource(R.drawable.nine_small01);
                    break;
            }
        } else if (level == 2) {//橙色
            // Orange set, in the same units-then-tens order.
            switch (gewei) {
                case 0:
                    img_dl_g.setImageResource(R.drawable.zero_small02);
                    break;
                case 1:
                    img_dl_g.setImageResource(R.drawable.one_small02);
                    break;
                case 2:
                    img_dl_g.setImageResource(R.drawable.two_small02);
                    break;
                case 3:
                    img_dl_g.setImageResource(R.drawable.three_small02);
                    break;
                case 4:
                    img_dl_g.setImageResource(R.drawable.four_small02);
                    break;
                case 5:
                    img_dl_g.setImageResource(R.drawable.five_small02);
                    break;
                case 6:
                    img_dl_g.setImageResource(R.drawable.six_small02);
                    break;
                case 7:
                    img_dl_g.setImageResource(R.drawable.seven_small02);
                    break;
                case 8:
                    img_dl_g.setImageResource(R.drawable.eight_small02);
                    break;
                case 9:
                    img_dl_g.setImageResource(R.drawable.nine_small02);
                    break;
            }
            switch (shiwei) {
                case 0:
                    img_dl_s.setImageResource(R.drawable.zero_small02);
                    break;
                case 1:
                    img_dl_s.setImageResource(R.drawable.one_small02);
                    break;
                case 2:
                    img_dl_s.setImageResource(R.drawable.two_small02);
                    break;
                case 3:
                    img_dl_s.setImageResource(R.drawable.three_small02);
                    break;
                case 4:
                    img_dl_s.setImageResource(R.drawable.four_small02);
                    break;
                case 5:
                    img_dl_s.setImageResource(R.drawable.five_small02);
                    break;
                case 6:
                    img_dl_s.setImageResource(R.drawable.six_small02);
                    break;
                case 7:
                    img_dl_s.setImageResource(R.drawable.seven_small02);
                    break;
                case 8:
                    img_dl_s.setImageResource(R.drawable.eight_small02);
                    break;
                case 9:
                    img_dl_s.setImageResource(R.drawable.nine_small02);
                    break;
            }
        } else {//红色
            // Red set; any level other than 1 or 2 ends up here.
            switch (gewei) {
                case 0:
                    img_dl_g.setImageResource(R.drawable.zero_small03);
                    break;
                case 1:
                    img_dl_g.setImageResource(R.drawable.one_small03);
                    break;
                case 2:
                    img_dl_g.setImageResource(R.drawable.two_small03);
                    break;
                case 3:
                    img_dl_g.setImageResource(R.drawable.three_small03);
                    break;
                case 4:
                    img_dl_g.setImageResource(R.drawable.four_small03);
                    break;
                case 5:
                    img_dl_g.setImageResource(R.drawable.five_small03);
                    break;
                case 6:
                    img_dl_g.setImageResource(R.drawable.six_small03);
                    break;
                case 7:
                    img_dl_g.setImageResource(R.drawable.seven_small03);
                    break;
                case 8:
                    img_dl_g.setImageResource(R.drawable.eight_small03);
                    break;
                case 9:
                    img_dl_g.setImageResource(R.drawable.nine_small03);
                    break;
            }
            switch (shiwei) {
                case 0:
                    img_dl_s.setImageResource(R.drawable.zero_small03);
                    break;
                case 1:
                    img_dl_s.setImageResource(R.drawable.one_small03);
                    break;
                case 2:
                    img_dl_s.setImageResource(R.drawable.two_small03);
                    break;
                case 3:
                    img_dl_s.setImageResource(R.drawable.three_small03);
                    break;
                case 4:
                    img_dl_s.setImageResource(R.drawable.four_small03);
                    break;
                case 5:
                    img_dl_s.setImageResource(R.drawable.five_small03);
                    break;
                case 6:
                    img_dl_s.setImageResource(R.drawable.six_small03);
                    break;
                case 7:
                    img_dl_s.setImageResource(R.drawable.seven_small03);
                    break;
                case 8:
                    img_dl_s.setImageResource(R.drawable.eight_small03);
                    break;
                case 9:
                    img_dl_s.setImageResource(R.drawable.nine_small03);
                    break;
            }
        }
    }

    /**
     * Polling stops whenever the fragment pauses and restarts only through onResume, so no timed
     * request is issued while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopTime();
        Log.e("RealTimeFragment", "onPause");
    }

    /**
     * Removes the receiver registered in initDatas and cancels any timer still left.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(receiver);
        stopTime();
    }
}
