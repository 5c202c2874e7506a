/*
 * Envelope with only code and msg mapped; gson ignores any data key the reply carries.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

/**
 * 注册、找回密码时获取验证码的应答，只读 code 和 msg。
 */
public class RegisterResult {
	private int code;
	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
