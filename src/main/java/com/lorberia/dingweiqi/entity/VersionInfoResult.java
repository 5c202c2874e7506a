/*
 * Version-check reply: code and msg, plus a nested DataBean holding the package url. The url is
 * read as getData().getUrl(), and data is null when the reply has no data key.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

/**
 * 版本检查的应答：code 为 11 时有新版本，data 中 url 为安装包地址。
 */
public class VersionInfoResult {
	private int code;
	private String msg;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public DataBean getData() {
		return data;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}

	public static class DataBean {
		// 安装包下载地址
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
