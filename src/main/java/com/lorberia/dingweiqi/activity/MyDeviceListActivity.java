/*
 * Lists the user's devices, taken from MainApplication.getDeviceList, or shows an empty-state text
 * instead. setAdapter rebuilds the list whenever an "update_device_name" broadcast arrives or
 * DeviceInfoActivity returns result code 20. Tapping a row opens DeviceInfoActivity with that
 * Device and its position; the title action opens AddDeviceActivity. The receiver registered in
 * initData is unregistered in onDestroy.
 */
package com.lorberia.dingweiqi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.adapter.DeviceListAdapter;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.Device;

import java.util.ArrayList;

/**
 * 我的设备列表
 */
public class MyDeviceListActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    @BindView(R.id.tv_not_device)
    TextView tv_not_device;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * The list last read by setAdapter; onItemClick indexes into it, so it must stay the same list
     * the adapter shows.
     */
    private ArrayList<Device> mList;

    private DeviceListAdapter adapter;

    @Override
    public View setContentView(Bundle savedInstanceState) {
        setTitleName(getString(R.string.my_device), true, "");
        View view = View.inflate(this, R.layout.activity_my_device_list, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        IntentFilter iFilter = new IntentFilter();
        // Only this action is listened for; any broadcast with it triggers a full reload.
        iFilter.addAction("update_device_name");
        // Registered at runtime, so the receiver only works while this activity is alive.
        this.registerReceiver(receiver, iFilter);
        setAdapter();
        listView.setOnItemClickListener(this);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setAdapter();
        }
    };

    /**
     * 获取设备列表 更新adapter
     */
    public void setAdapter() {
        // A null or empty list hides the ListView and shows tv_not_device, so no row can be
        // clicked against a null mList.
        mList = MainApplication.getDeviceList();
        if (mList != null && mList.size() > 0) {
            tv_not_device.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A new adapter is built on each reload instead of notifying the old one, which also
            // resets the scroll position.
            adapter = new DeviceListAdapter(this, mList);
            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
            tv_not_device.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void enter(View v) {
        Intent intent = new Intent(this, AddDeviceActivity.class);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DeviceInfoActivity.class);
        Bundle bundle = new Bundle();
        // Passes the Device and its index; DeviceInfoActivity is started with request code 10.
        bundle.putSerializable("Device", mList.get(position));
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 20 reloads; the request code is not checked, so any child that returns
        // 20 triggers a refresh.
        if (resultCode == 20) {
            setAdapter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }
}
