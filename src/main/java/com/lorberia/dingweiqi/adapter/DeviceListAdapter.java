/*
 * Supplies list rows for a set of Device objects, one row per device, each showing the device's
 * name.
 */
package com.lorberia.dingweiqi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.entity.Device;

import java.util.ArrayList;

/**
 * 我的设备列表:每行显示设备名称
 */
public class DeviceListAdapter extends MyBaseAdapter {

    /**
     * The list is held by reference and must be non-null, since getCountSize calls size() on it.
     * An empty list gives zero rows.
     */
    private ArrayList<Device> devices;
    private Context context;

    public DeviceListAdapter(Context context, ArrayList<Device> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCountSize() {
        return devices.size();
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is passed in, and a new row is inflated only when
        // convertView is null. The name view is looked up again on every call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_device_list, null);
        }
        TextView tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
        // The position must be within the list; a null name simply shows an empty text.
        tv_device_name.setText(devices.get(position).getName());
        return convertView;
    }
}
