/*
 * Login payload parsed by gson: the user id and the session token, exposed through getters only.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

public class LoginInfo {
	// 用户ID
	private String id;
	private String token;

	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
