/*
 * Places a marker for each device on an AMap, with the reverse-geocoded address as the marker
 * snippet. initMap sends one asynchronous reverse-geocode query per device. Each result arrives in
 * onRegeocodeSearched, which adds a marker for every device whose coordinates exactly equal the
 * queried point and attaches that DeviceInfo as the marker's object. zoomToSpan works on its own
 * and fits the camera to all device positions.
 */
package com.lorberia.dingweiqi.ui;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.entity.DeviceInfo;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备位置标记
 */
public class MyLocationOverlay implements GeocodeSearch.OnGeocodeSearchListener {

	private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();
	private AMap mamap;
	private List<DeviceInfo> deviceInfos;
	private Context context;
	private GeocodeSearch search;

	public MyLocationOverlay(AMap amap, List<DeviceInfo> deviceInfos, Context context) {
		mamap = amap;
		this.deviceInfos = deviceInfos;
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		search = new GeocodeSearch(context);
		search.setOnGeocodeSearchListener(this);
	}

	public void initMap() {
		for (DeviceInfo device : deviceInfos) {
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
					device.getGlat(), device.getGlng()), 2000,
					GeocodeSearch.AMAP);// 第一个参数表示一个Latlng（经纬度），第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
			// Asynchronous, so N devices produce N separate callbacks in onRegeocodeSearched.
			search.getFromLocationAsyn(query);
		}
	}

	/**
	 * 移动镜头到当前的视角。
	 */
	public void zoomToSpan() {
		// Skipped when there are no devices, because a bounds builder with no points has nothing
		// to fit.
		if (deviceInfos != null && deviceInfos.size() > 0 && mamap != null) {
			LatLngBounds bounds = getLatLngBounds();
			// Leaves 230 pixels of padding around the bounds.
			mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 230));
		}
	}

	private LatLngBounds getLatLngBounds() {
		LatLngBounds.Builder b = LatLngBounds.builder();
		for (int i = 0; i < deviceInfos.size(); i++) {
			b.include(new LatLng(deviceInfos.get(i).getGlat(), deviceInfos.get(i)
					.getGlng()));
		}
		return b.build();
	}

	protected BitmapDescriptor getBitmapDescriptor() {
		// Decodes the marker icon afresh on every call, which happens once per marker added.
		BitmapDescriptor  icon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_location_marker));
		return icon;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Closes the shared loading dialog on every callback, whether it succeeds or fails.
		DialogUtils.dialogDismiss();
		String addressName = "";
		// Only code 1000 fills the address; any other code shows an error toast, and markers are
		// still added with an empty snippet if a result exists.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress();

			}
		} else {
			ToastUtils.showerror(context, rCode);
		}
		if (result == null) {
			return;
		}

		//这里比较经纬度
		LatLonPoint latLonPoint = result
				.getRegeocodeQuery().getPoint();
		for (DeviceInfo device : deviceInfos) {
			double lng = device.getGlng();
			double lat = device.getGlat();
			// Exact double equality with the query point ties the result back to its device.
			if (lng == latLonPoint.getLongitude() && lat == latLonPoint.getLatitude()) {
				MarkerOptions options = new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(new LatLng(lat, lng))
						.icon(getBitmapDescriptor())
						.draggable(false)
						.title("")
						.snippet(addressName);
				Marker marker = mamap.addMarker(options);
				marker.setObject(device);
				// Opens the info window so the address is shown without a tap.
				marker.showInfoWindow();
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
		
	}
}
