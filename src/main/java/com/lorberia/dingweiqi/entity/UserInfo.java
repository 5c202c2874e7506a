/*
 * User profile parsed by gson: the nickname, which also has a setter, and the avatar image
 * address, which is read-only.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

public class UserInfo {
	// 昵称
	private String nickname;
	// 头像地址
	private String imgeurl;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImgeurl() {
		return imgeurl;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
