/*
 * Reply envelope for the fence list: code, msg and an ArrayList of Fence in data, null when the
 * JSON omits the data key.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

import java.util.ArrayList;

/**
 * 围栏列表的应答。
 */
public class FenceList {
	private int code;
	private String msg;
	private ArrayList<Fence> data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<Fence> getData() {
		return data;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
