/*
 * Reply envelope with code, msg and one UserInfo in data, which is null when the JSON omits the
 * data key.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

public class UserInfoResult {
	private int code;
	private String msg;
	private UserInfo data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public UserInfo getData() {
		return data;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
