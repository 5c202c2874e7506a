/*
 * Second step of adding or editing a fence: the user picks when alerts fire (on entering, on
 * leaving, or both), and the fence is sent to the server. initData reads the extras that
 * AddFenceActivity.enter put into the intent and checks the radio button for the stored strategy;
 * onCheckedChanged then keeps strategy in step with the selection. enter posts an update when
 * is_update is true, and an add otherwise. A response code of 11 closes both fence screens and
 * sends an "update_fence" broadcast.
 */
package com.lorberia.dingweiqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.LoginResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.NetUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 地理围栏提醒方式设置
 */
public class AddFenceInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	@BindView(R.id.radio_group)
	RadioGroup radio_group;
	@BindView(R.id.radio_into)
	RadioButton radio_into;
	@BindView(R.id.radio_out)
	RadioButton radio_out;
	@BindView(R.id.radio_into_out)
	RadioButton radio_into_out;
	private String fenceName;
	private double radius;
	/**
	 * Stored as "longitude,latitude", the order AddFenceActivity.initLocation splits.
	 */
	private String gdData;
	/**
	 * 0 alerts on entering only, 1 on leaving only, 2 on both.
	 */
	private int strategy;
	private String id;
	private boolean isUpdate;

	@Override
	public View setContentView(Bundle savedInstanceState) {
		setTitleName(getString(R.string.add_fence), true, getString(R.string.complete));
		View view = View.inflate(this, R.layout.activity_add_fence_info, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		// The keys match those set in AddFenceActivity.enter; for a new fence the id extra is
		// null.
		fenceName = bundle.getString("fenceName");
		radius = bundle.getDouble("radius");
		// For example, longitude 116.4 and latitude 39.9 give "116.4,39.9".
		gdData = bundle.getDouble("longitude") + "," + bundle.getDouble("latitude");
		strategy = bundle.getInt("strategy");
		id = bundle.getString("id");
		isUpdate = bundle.getBoolean("is_update");
		// A strategy outside 0 to 2 leaves no button checked.
		switch (strategy) {
		case 0: // 只进入提醒
			radio_into.setChecked(true);
			break;
		case 1: // 只离开提醒
			radio_out.setChecked(true);
			break;
		case 2: // 进入离开都提醒
			radio_into_out.setChecked(true);
			break;
		}
		// The listener is registered after the preselection, so only the user's changes reach
		// onCheckedChanged.
		radio_group.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_into: // 只进入提醒
			strategy = 0;
			break;
		case R.id.radio_out: // 只离开提醒
			strategy = 1;
			break;
		case R.id.radio_into_out: // 进入离开都提醒
			strategy = 2;
			break;
		}

	}

	/**
	 * 完成事件
	 */
	@Override
	public void enter(View v) {
		// Connectivity is checked before either request is built, and nothing is sent when
		// offline.
		if (NetUtils.isOffline(this)) {
			ToastUtils.notNetToast(this);
			return;
		}

		if (isUpdate) { // 修改围栏信息
			updateInfo();
		} else { // 新增围栏信息
			addInfo();
		}
	}

	/**
	 * 修改围栏信息
	 */
	private void updateInfo() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// The id selects which stored fence the server changes.
		map.put("id", id);
		map.put("titl", fenceName);
		map.put("radius", radius);
		map.put("gdata", gdData);
		map.put("strategy", strategy);
		map.put("mapty", 1); // 高德地图
		VolleyRequestUtil.RequestPost(AppConstant.GEOFENCE, AppConstant.UPDATEINFO, map, new VolleyListenerInterface(
				VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
			@Override
			public void onMySuccess(JSONObject result) {
				DialogUtils.dialogDismiss();
				LoginResult loginResult = JSONHelper.parseObject(result, LoginResult.class);
				ToastUtils.textShow(AddFenceInfoActivity.this.getApplicationContext(), loginResult.getMsg());
				// Only code 11 counts as success; any other code just shows the server's message
				// and keeps the screen open.
				if (loginResult.getCode() == 11) {
					if (AddFenceActivity.mActivity != null)
						AddFenceActivity.mActivity.finish();
					AddFenceInfoActivity.this.finish();
					// Lets receivers of "update_fence" refresh their fence data.
					AddFenceInfoActivity.this.sendBroadcast(new Intent("update_fence"));
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				ToastUtils.showError(AddFenceInfoActivity.this.getApplicationContext(), error);
				DialogUtils.dialogDismiss();
			}
		});
	}

	/**
	 * 新增围栏信息
	 */
	public void addInfo() {
		Map<Object, Object> map = new HashMap<Object, Object>();
		// A new fence is tied to the logged-in user's id; context, addr and bdata are sent empty
		// and stat as 1.
		map.put("userid", MainApplication.getLoginInfo().getId());
		map.put("titl", fenceName);
		map.put("context", "");
		map.put("addr", "");
		map.put("radius", radius);
		map.put("mapty", 1); // 高德地图
		map.put("bdata", "");
		map.put("gdata", gdData);
		map.put("stat", 1);
		map.put("strategy", strategy);
		// The progress dialog is dismissed in both the success and the error callback.
		DialogUtils.showDialog(this, getString(R.string.being_added));
		VolleyRequestUtil.RequestPost(AppConstant.GEOFENCE, AppConstant.ADDINFO, map, new VolleyListenerInterface(
				VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
			@Override
			public void onMySuccess(JSONObject result) {
				DialogUtils.dialogDismiss();
				LoginResult loginResult = JSONHelper.parseObject(result, LoginResult.class);
				ToastUtils.textShow(AddFenceInfoActivity.this.getApplicationContext(), loginResult.getMsg());
				if (loginResult.getCode() == 11) {
					if (AddFenceActivity.mActivity != null)
						AddFenceActivity.mActivity.finish();
					AddFenceInfoActivity.this.finish();
					AddFenceInfoActivity.this.sendBroadcast(new Intent("update_fence"));
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				ToastUtils.showError(AddFenceInfoActivity.this.getApplicationContext(), error);
				DialogUtils.dialogDismiss();
			}
		});
	}
}
