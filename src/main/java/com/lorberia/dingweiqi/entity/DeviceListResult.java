/*
 * Carries a device-list reply: a status code, a message and a list of Device entries, each read
 * through a getter.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

import java.util.ArrayList;

public class DeviceListResult {
	private int code;
	private String msg;
	private ArrayList<Device> data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<Device> getData() {
		return data;
	}

	@Override
	public String toString() {
		// Printing the result gives its JSON form from JSONHelper, with code, msg and data
		// together.
		return JSONHelper.toJSON(this);
	}
}
