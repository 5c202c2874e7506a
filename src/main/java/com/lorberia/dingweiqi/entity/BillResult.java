/*
 * Reply envelope for bill queries: code and msg plus a list of BillInfo in data, which stays null
 * if the JSON has no data key.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

import java.util.ArrayList;

public class BillResult {
	private int code;
	private String msg;
	private ArrayList<BillInfo> data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<BillInfo> getData() {
		return data;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
