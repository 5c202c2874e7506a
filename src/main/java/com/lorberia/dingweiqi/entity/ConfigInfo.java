/*
 * Gson model of a single-config reply; the value sits two levels deep and is read as
 * getData().getData(), and either level is null when its JSON key is absent.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

/**
 * 单项配置（GetConfig_single）的应答，data 中 data 为 "0" 或 "1"。
 */
public class ConfigInfo {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}

	public static class DataBean {
		// 配置值
		private String data;

		public String getData() {
			return data;
		}
	}
}
