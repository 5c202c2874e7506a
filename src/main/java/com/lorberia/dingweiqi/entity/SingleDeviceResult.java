/*
 * Reply envelope carrying one Device in data, plus code and msg, filled by gson from matching JSON
 * keys.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

public class SingleDeviceResult {
	private int code;
	private String msg;
	private Device data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Device getData() {
		return data;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
