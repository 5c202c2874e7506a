/*
 * Draws POI search results as map markers and frames the camera on them. addToMap adds one marker
 * per PoiItem, titled with its name and snippet, and keeps them in mPoiMarks so removeFromMap can
 * take them off and clear the list. zoomToSpan builds bounds from the POI positions rather than
 * the markers, so it does not depend on addToMap. Calling addToMap twice without removeFromMap
 * stacks duplicate markers.
 */
package com.lorberia.dingweiqi.ui;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边搜索结果图层:每个poi一个标记(名称+地址),标记不带对象,点击显示导航窗口
 */
public class MyPoiOverlay {

	private AMap mamap;
	private List<PoiItem> mPois;
	private ArrayList<Marker> mPoiMarks = new ArrayList<Marker>();

	public MyPoiOverlay(AMap amap, List<PoiItem> pois, Context context) {
		mamap = amap;
		mPois = pois;
	}

	/**
	 * 添加标记到地图
	 */
	public void addToMap() {
		for (PoiItem poi : mPois) {
			MarkerOptions options = new MarkerOptions()
					.position(getLatLng(poi))
					.title(poi.getTitle())
					.snippet(poi.getSnippet());
			mPoiMarks.add(mamap.addMarker(options));
		}
	}

	/**
	 * 移除标记
	 */
	public void removeFromMap() {
		for (Marker mark : mPoiMarks) {
			mark.remove();
		}
		mPoiMarks.clear();
	}

	/**
	 * 移动镜头,显示所有标记
	 */
	public void zoomToSpan() {
		LatLngBounds.Builder b = LatLngBounds.builder();
		for (PoiItem poi : mPois) {
			b.include(getLatLng(poi));
		}
		// The 5 is the padding in pixels between the bounds and the map edge.
		mamap.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 5));
	}

	private LatLng getLatLng(PoiItem poi) {
		LatLonPoint p = poi.getLatLonPoint();
		// PoiItem uses the search API's LatLonPoint while markers take the map's LatLng, so the
		// coordinates are copied across.
		return new LatLng(p.getLatitude(), p.getLongitude());
	}
}
