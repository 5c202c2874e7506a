/*
 * Holds the installed app's version name and code, filled through setters; versionCode has no
 * getter, but gson still includes it in the JSON from toString.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

/**
 * 已安装的版本。
 */
public class ApkVersionInfo {
	private String versionName;
	private int versionCode;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
