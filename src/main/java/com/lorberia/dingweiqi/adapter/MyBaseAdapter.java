/*
 * List adapter base that forwards the row count to getCountSize and each row's view to initView,
 * so a subclass supplies only those two. Item ids are the row positions, and getItem always
 * returns null, so row data cannot be fetched through the adapter.
 */
package com.lorberia.dingweiqi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表adapter基类:子类只需提供条数和条目View
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return getCountSize();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    public abstract int getCountSize();

    public abstract View initView(int position, View convertView, ViewGroup parent);
}
