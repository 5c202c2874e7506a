/*
 * Lets the user place a circular geofence on an AMap map, size it with a seek bar and name it,
 * then passes the center, radius, name and edit state to AddFenceInfoActivity. BaseActivity calls
 * setContentView first, which binds the views and creates the map, and then initData. initData
 * sets up reverse geocoding, takes the starting center from a Fence extra or from the current
 * device, and wires the seek bar. Each map tap moves the circle and starts an asynchronous reverse
 * geocode, and onRegeocodeSearched writes the result into the address label. The static mActivity
 * lets the next screen close this one after a successful save.
 */
package com.lorberia.dingweiqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.Device;
import com.lorberia.dingweiqi.entity.DeviceInfo;
import com.lorberia.dingweiqi.entity.Fence;
import com.lorberia.dingweiqi.ui.TextMoveLayout;
import com.lorberia.dingweiqi.utils.ToastUtils;

public class AddFenceActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {
	@BindView(R.id.seekbar)
	SeekBar seekbar;
	@BindView(R.id.map)
	MapView mapView;
	@BindView(R.id.textLayout)
	TextMoveLayout textMoveLayout;
	@BindView(R.id.tv_fence_address)
	TextView tv_fence_address;
	@BindView(R.id.edit_fence_name)
	EditText edit_fence_name;
	/**
	 * Display width in pixels, used for the radius label's width and for the step of its
	 * horizontal offset.
	 */
	private int screenWidth;
	/**
	 * Fence radius in meters: 400 for a new fence, the saved radius when editing, and 100 plus the
	 * seek bar progress once the bar moves.
	 */
	private double radius = 400;
	private AMap aMap;
	private Circle circle;
	/**
	 * Pixels the radius label shifts per seek bar unit, set in initSeekBar.
	 */
	private float moveStep = 0;
	private float zoom = 15; // 设置地图缩放级别
	private GeocodeSearch search; // 地址解析
	private TextView text;
	/**
	 * Center of the first circle drawn; later taps move only the circle and leave this field as it
	 * is.
	 */
	private LatLng latLng;
	private String id;
	private boolean isUpdate;
	/**
	 * Alert strategy of the fence being edited; it stays 0 for a new fence and is passed on
	 * unchanged.
	 */
	private int strategy;
	public static Activity mActivity;

	@Override
	public View setContentView(Bundle savedInstanceState) {
		// Published so AddFenceInfoActivity can finish this screen after saving; onDestroy clears
		// it again.
		mActivity = this;
		setTitleName(getString(R.string.add_fence), true, getString(R.string.next_step));
		View view = View.inflate(this, R.layout.activity_add_fence, null);
		ButterKnife.bind(this, view);
		// The MapView must get onCreate before init calls getMap.
		mapView.onCreate(savedInstanceState);
		init();
		return view;
	}

	/**
	 * 初始化AMap对象
	 */
	public void init() {
		// The guard makes sure the map listener and UI settings are applied only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.getUiSettings().setZoomControlsEnabled(false);
			aMap.setOnMapClickListener(this);
		}
	}

	@Override
	public void initData() {
		// 获取地理编码对象
		search = new GeocodeSearch(this);
		search.setOnGeocodeSearchListener(this);
		// 初始化经纬度
		initLocation();
		// Runs after initLocation, because that is where latLng is set. The address label is
		// filled in asynchronously; with no position it stays empty until the map is tapped.
		if (null != latLng)
			queryAddress(latLng.latitude, latLng.longitude);

		initSeekBar();
	}

	private void initLocation() {
		Bundle bundle = getIntent().getExtras();
		// 电子围栏传递的Bundle不为空
		if (null != bundle) {
			Fence fence = (Fence) bundle.getSerializable("Fence");
			if (null != fence) {
				// gdata is stored as "longitude,latitude", so index 1 is the latitude and index 0
				// the longitude, the same order AddFenceInfoActivity builds.
				String[] gdata = fence.getGdata().split(",");
				latLng = new LatLng(Double.parseDouble(gdata[1]), Double.parseDouble(gdata[0]));
				id = fence.getId();
				radius = fence.getRadius();
				strategy = fence.getStrategy();
				edit_fence_name.setText(fence.getTitl());
				// Makes the next screen send an update keyed by id instead of an add.
				isUpdate = true;
				drawCircle();
			}
		} else {
			// With no extras, a new fence is centered on the current device's reported position.
			// If there is none, no circle is drawn until the map is tapped, and enter refuses to
			// continue before that.
			if (MainApplication.isDevice()) {
				Device currentDevice = MainApplication.getCurrentDevice();
				DeviceInfo devicenature = currentDevice.getTime_nature();
				if (null != devicenature) {
					latLng = new LatLng(devicenature.getGlat(), devicenature.getGlng());
					drawCircle();
				}
			}
			isUpdate = false;
		}
	}

	/**
	 * 画圆的方法
	 */
	private void drawCircle() {
		// The circle uses the current radius field, so a saved radius has to be assigned before
		// this runs; enter later reads the center and radius back from this circle.
		circle = aMap.addCircle(new CircleOptions().center(latLng).radius(radius)
				.strokeColor(Color.argb(75, 146, 141, 255)).fillColor(Color.argb(75, 146, 141, 255)).strokeWidth(5));
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
	}

	/**
	 * 查询经纬度对应的地址
	 */
	private void queryAddress(double latitude, double longitude) {
		if (null != search) {
			// Searches within 2000 meters of the point in AMap coordinates; the answer arrives
			// later in onRegeocodeSearched.
			RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 2000, GeocodeSearch.AMAP);
			search.getFromLocationAsyn(query);
		}
	}

	/**
	 * 初始化SeekBar
	 */
	private void initSeekBar() {
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		text = new TextView(this);
		text.setBackgroundColor(Color.rgb(255, 255, 255));
		text.setTextColor(Color.rgb(0, 0, 0));
		text.setTextSize(13);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(screenWidth, 5);
		textMoveLayout.addView(text, lp);
		/**
		 * 移动单位与最大值以及半径变化关联
		 */
		text.setText((int) radius + getString(R.string.m));
		seekbar.setEnabled(true);
		// The progress is offset by 100 because onProgressChanged computes radius = 100 +
		// progress, so the default 400 m becomes progress 300.
		seekbar.setProgress((int) radius - 100);
		/*
		 * 2000是原始的最大值 0.9(是seek bar的占控件比例因子)
		 */
		moveStep = (float) (screenWidth / 2000f * 0.9);
		// 布局layout(left,top,right,bottom)
		text.layout((int) (radius * moveStep), 20, screenWidth, 80);
		seekbar.setOnSeekBarChangeListener(this);
	}

	/**
	 * 地图点击的回调
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		// Only the circle is moved. The latLng field keeps the first position (the initial one, or
		// the tap that drew the circle when there was none), and enter reads the center from the
		// circle.
		if (null == circle) {
			this.latLng = latLng;
			drawCircle();
		}
		circle.setCenter(latLng);
		queryAddress(latLng.latitude, latLng.longitude);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
		String addr = "";
		// 1000 is AMap's success code. Any other code shows an error toast, and the label is
		// cleared because addr stays empty.
		if (rcode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addr = result.getRegeocodeAddress().getFormatAddress();
			}
		} else {
			ToastUtils.showerror(mActivity, rcode);
		}
		tv_fence_address.setText(addr);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
	}

	/**
	 * seekBar回调
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// For example, progress 300 gives a radius of 400 m and, on a 1080 px screen, a label left
		// edge at 300 * 0.486 ≈ 145 px.
		radius = (100 + progress);
		text.layout((int) (progress * moveStep), 20, screenWidth, 80);// 布局layout(left,top,right,bottom)
		text.setText((int) radius + getString(R.string.m));
		// Before any circle exists only the label changes; drawCircle uses the updated radius
		// field when a tap later creates the circle.
		if (null != circle)
			circle.setRadius(radius);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * 进入下一步的点击事件
	 */
	@Override
	public void enter(View v) {
		String fenceName = edit_fence_name.getText().toString().trim();
		// 判断是否绘制电子围栏
		if (null == circle) {
			ToastUtils.textShow(this, getString(R.string.please_draw_fence));
			return;
		}
		// 判断是否输入电子围栏名称
		if (TextUtils.isEmpty(fenceName)) {
			ToastUtils.textShow(this, getString(R.string.please_enter_fence_name));
			return;
		}

		// The center is read from the circle rather than from latLng, because map taps move only
		// the circle.
		LatLng latlng = circle.getCenter();
		double radius = circle.getRadius();
		Intent intent = new Intent(AddFenceActivity.this, AddFenceInfoActivity.class);
		intent.putExtra("radius", radius);
		intent.putExtra("latitude", latlng.latitude); // 纬度
		intent.putExtra("longitude", latlng.longitude);// 经度
		intent.putExtra("fenceName", fenceName);
		intent.putExtra("is_update", isUpdate);
		intent.putExtra("strategy", strategy);
		// The id is null for a new fence.
		intent.putExtra("id", id);
		startActivity(intent);
	}

	/**
	 * 地图生命周期与Activity同步
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The MapView's lifecycle is forwarded from the activity here and in the overrides below.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Clearing the static reference makes AddFenceInfoActivity's null check skip finishing a
		// screen that is already gone.
		mActivity = null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
}
