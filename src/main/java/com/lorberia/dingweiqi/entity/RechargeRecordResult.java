/*
 * Reply envelope listing RechargeRecord items in data alongside code and msg; data is null when
 * the JSON omits it.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

import java.util.ArrayList;

public class RechargeRecordResult {
	private int code;
	private String msg;
	private ArrayList<RechargeRecord> data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<RechargeRecord> getData() {
		return data;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
