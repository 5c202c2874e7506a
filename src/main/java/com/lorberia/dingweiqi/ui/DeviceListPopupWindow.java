/*
 * Popup that lists the application's devices by name, and also has an add-device entry that opens
 * AddDeviceActivity. The constructor reads the device list from MainApplication and builds the
 * content view at once. Tapping a row saves its index under "currentIndex" in preferences, stores
 * the device in MainApplication and then calls the subclass's switchDevice.
 */
package com.lorberia.dingweiqi.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.activity.AddDeviceActivity;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.Device;
import com.lorberia.dingweiqi.utils.DensityUtils;
import com.lorberia.dingweiqi.utils.SPUtils;

import java.util.ArrayList;

/**
 * 注释：设备列表
 */
public abstract  class DeviceListPopupWindow extends MyPopupWindow{

	private ArrayList<Device> mList;
	private Activity mActivity;
	
	public DeviceListPopupWindow(Activity context) {
		super(context);
		mActivity = context;
		mList = MainApplication.getDeviceList();
		initViews();
	}
	
	/**初始化设备列表*/
	private void initViews(){
		View view = View.inflate(context, R.layout.popupwindow_device_list, null);
		LinearLayout  listLayout = (LinearLayout) view.findViewById(R.id.layout_device);
		// With a null or empty list, only the add-device entry is shown.
		if (mList!=null&&mList.size()>0) {
			setLayout(mList, listLayout);
			}
		view.findViewById(R.id.add_device).setOnClickListener(clickListener);
		setContentView(view);
	}

	private void  setLayout(final ArrayList<Device> mList,LinearLayout listLayout){
		View[] itemViews = new View[mList.size()];
		for (int i = 0; i < mList.size(); i++) {
			View v = View.inflate(mActivity, R.layout.item_device, null);
			TextView tv = (TextView) v.findViewById(R.id.tv_device_name);
			tv.setText(mList.get(i).getName());
			itemViews[i] = v;
			listLayout.addView(itemViews[i]);
			// A 20dp by 80dp empty view follows each device row.
			View spacer = new View(mActivity);
			RelativeLayout.LayoutParams spacerParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(mActivity, 20), DensityUtils.dp2px(mActivity, 80));
			listLayout.addView(spacer,spacerParams);
		}
		for (int k = 0; k <= itemViews.length - 1; k++) {
			// The tag holds the row's list index; for example, the third row carries 2 and selects
			// mList.get(2).
			itemViews[k].setTag(k);
			itemViews[k].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int position = (Integer) v.getTag();
							// The popup closes before the selection is saved and switchDevice
							// runs.
							dismiss();
							SPUtils.put(context, "currentIndex", position);
							Device mDevice = mList.get(position);
							MainApplication.setCurrentDevice(mDevice);
							switchDevice(mDevice);
						}
			});
		}
	}
	
	/**
	 * 注释：切换设备
	 * @param device 选中的设备
	 */
	public abstract void switchDevice(Device device);
	
	/**添加设备按钮*/
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
			Intent  intent = new Intent(context, AddDeviceActivity.class);
			context.startActivity(intent);
		}
	};
	
}
