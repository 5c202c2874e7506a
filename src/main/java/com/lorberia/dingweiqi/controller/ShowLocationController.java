/*
 * Shows a device's last fix on AMap. initLocation clears the map and starts an asynchronous
 * reverse geocode at the device's coordinates. onRegeocodeSearched closes the progress dialog and
 * replaces the single device marker at that point, using the address as snippet, storing the
 * DeviceInfo on the marker and opening its info window. The constructor registers this object as
 * the map's info-window adapter and click listener, so it renders every marker on that map. A
 * marker with no attached object gets a navigation window, and one carrying a DeviceInfo gets the
 * device-status window.
 */
package com.lorberia.dingweiqi.controller;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.entity.DeviceInfo;
import com.lorberia.dingweiqi.utils.DateUtils;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.NavigationController;
import com.lorberia.dingweiqi.utils.ToastUtils;

/**
 * 显示定位
 */
public class ShowLocationController  implements AMap.InfoWindowAdapter,AMap.OnInfoWindowClickListener,AMap.OnMarkerClickListener,GeocodeSearch.OnGeocodeSearchListener{
    private Context context;
    private AMap aMap;
    private DeviceInfo deviceInfo;
    private Marker marker;
    private GeocodeSearch search;
    public ShowLocationController(Context context, AMap aMap) {
        this.context = context;
        this.aMap = aMap;
        initListen();
    }

    /**
     * Must run before initLocation, because the GeocodeSearch used there is created here.
     */
    public void initListen() {
        aMap.setInfoWindowAdapter(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setOnMarkerClickListener(this);
        search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(this);

    }

    public void  initLocation(DeviceInfo deviceInfo){
            // Stored so that onRegeocodeSearched can fall back to this device's point and attach
            // it to the new marker.
            this.deviceInfo=deviceInfo;
            // Clears everything drawn on this map, including overlays other controllers added,
            // before the new fix is placed.
            aMap.clear();
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(deviceInfo.getGlat(), deviceInfo.getGlng()), 2000,GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            search.getFromLocationAsyn(query);
    }

    @Override
    public View getInfoWindow(Marker marker) {

        return infoWindow(marker);
    }

    private View infoWindow(final Marker marker) {
        View view;
        // Markers without an attached object get the navigation layout; the device marker always
        // carries its DeviceInfo (set in onRegeocodeSearched), so it takes the other branch.
        if(marker.getObject()==null){
            view=View.inflate(context,R.layout.gdmap_dh_infowindow,null);
            TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
            TextView tv_name= (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(marker.getTitle());
            tv_address.setText(marker.getSnippet());
            view.findViewById(R.id.img_dh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationController navigationController=NavigationController.getInstance(context);
                    // Navigates to this marker's own position, not to the device's.
                    navigationController.startAMapNavi(marker.getPosition());
                }
            });
        }else{
            // The cast assumes any attached object is a DeviceInfo.
            DeviceInfo info = (DeviceInfo)marker.getObject();
            view = View.inflate(context, R.layout.gdmap_infowindow, null);
            TextView  tv_location_info = (TextView) view.findViewById(R.id.tv_location_info);
            TextView   tv_loaction_time = (TextView) view.findViewById(R.id.tv_loaction_time);
            TextView   tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
            ImageView  img_loaction_type = (ImageView) view.findViewById(R.id.img_loaction_type);
            ImageView img_signal= (ImageView) view.findViewById(R.id.img_signal);
            TextView tv_signal= (TextView) view.findViewById(R.id.tv_signal);
            tv_location_info.setText(marker.getSnippet());
            tv_loaction_time.setText(DateUtils.dateToString10(info.getGpstime()));
            tv_device_name.setText(context.getString(R.string.device_numbers)+info.getDeviceid());
            int type=info.getLocation_type();
            int signal=info.getGms_signal();
            // Types 0, 1 and 2 pick icon_lbs, icon_wifi and icon_gps; any other value leaves the
            // layout's default image.
            if(type==0){
                img_loaction_type.setImageResource(R.drawable.icon_lbs);
            }else if(type==1){
                img_loaction_type.setImageResource(R.drawable.icon_wifi);
            }else if(type==2){
                img_loaction_type.setImageResource(R.drawable.icon_gps);
            }
            // Signal bands are 0, then up to 25, 50, 75 and 100. For example 40 fails the first
            // three tests and shows "40" with icon_signal2, a negative value lands in the second
            // band, and values above 100 leave text and icon unset.
            if(signal==0){
                tv_signal.setText(""+signal);
                img_signal.setImageResource(R.drawable.icon_no_signal);
            } else if(signal<=25){
                tv_signal.setText(""+signal);
                img_signal.setImageResource(R.drawable.icon_signal1);
            }else if(signal<=50){
                tv_signal.setText(""+signal);
                img_signal.setImageResource(R.drawable.icon_signal2);
            }else if(signal<=75){
                tv_signal.setText(""+signal);
                img_signal.setImageResource(R.drawable.icon_signal3);
            }else if(signal<=100){
                tv_signal.setText(""+signal);
                img_signal.setImageResource(R.drawable.icon_signal4);
            }
        }

        return view;

    }


    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow always supplies the full window, so no separate contents view is given.
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Clicking an open window closes it, and clicking a closed one opens it again.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning true consumes the click, so only the info window opens and the map's default
        // marker-click handling does not run.
        return true;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {


    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A non-1000 code shows an error but still places the marker, with an empty snippet; without
        // a result the marker goes to the point of the device that was queried.
        DialogUtils.dialogDismiss();
        // Stays empty unless the geocode succeeds with a formatted address.
        String snippet="";
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                snippet=result.getRegeocodeAddress().getFormatAddress();
            }

        }else{
            ToastUtils.showerror(context,rCode);
        }

        // The old device marker is removed, so at most one device marker exists at a time.
        if(marker!=null){
            marker.remove();
        }
        // With a result, the point is the one sent in initLocation's query, the same device
        // coordinates.
        LatLonPoint latLonPoint= result != null ? result.getRegeocodeQuery().getPoint() : new LatLonPoint(deviceInfo.getGlat(), deviceInfo.getGlng());
        LatLng latLng = new LatLng(latLonPoint.getLatitude(),latLonPoint.getLongitude());
        // Zoom 16 centres a street-level view on the fix.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.icon_location_marker));
        MarkerOptions options = new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .position(latLng)// 设置位置
                .icon(bitmapDescriptor)// 覆盖物图片
                .draggable(false)
                .title("")
                .snippet(snippet);
        marker=aMap.addMarker(options);
        // Attaching the DeviceInfo is what makes infoWindow choose the device-status layout for
        // this marker.
        marker.setObject(deviceInfo);
        marker.showInfoWindow();
    }





}
