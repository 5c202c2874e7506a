/*
 * Reply envelope pairing code and msg with one FlowInfo object in data, filled by gson from
 * matching keys.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

public class FlowResult {
	private int code;
	private String msg;
	private FlowInfo data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public FlowInfo getData() {
		return data;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
