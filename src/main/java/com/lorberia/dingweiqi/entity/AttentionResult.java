/*
 * Server reply envelope carrying a code, a message and one Attention in data, filled by gson from
 * matching JSON keys.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

public class AttentionResult {
	private int code;
	private String msg;
	private Attention data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Attention getData() {
		return data;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
