/*
 * Reply envelope for track queries: code, msg and the list of LocationInfo points in data; the
 * list is null if the JSON has no data key.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

import java.util.ArrayList;

/**
 * 历史轨迹的应答，data 为按时间排列的定位点。
 */
public class LocationInfoResult {
	private int code;
	private String msg;
	private ArrayList<LocationInfo> data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<LocationInfo> getData() {
		return data;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
