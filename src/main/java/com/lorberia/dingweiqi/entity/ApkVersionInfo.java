package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

/**
 * 已安装的版本。setVersonName 的拼写沿用调用处。
 */
public class ApkVersionInfo {
	private String versonName;
	private int versionCode;

	public String getVersonName() {
		return versonName;
	}

	public void setVersonName(String versonName) {
		this.versonName = versonName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
