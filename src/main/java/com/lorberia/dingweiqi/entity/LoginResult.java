/*
 * Reply envelope with code, msg and a LoginInfo in data; toString serializes it back through
 * JSONHelper's shared gson instance.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

/**
 * 后台的应答：code 为 11 时成功，data 为登录信息。其他接口只读 code 和 msg 时也用它。
 */
public class LoginResult {
	private int code;
	private String msg;
	private LoginInfo data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public LoginInfo getData() {
		return data;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
