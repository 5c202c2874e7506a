/*
 * Reply envelope whose data is a plain string rather than an object, so gson maps it straight onto
 * a String field.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

/**
 * 支付参数的应答，data 为交给支付宝 SDK 的订单串。
 */
public class PayResult {
	private int code;
	private String msg;
	private String data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
