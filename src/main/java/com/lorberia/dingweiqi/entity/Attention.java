/*
 * Gson-mapped attention record with an id and a states value, read-only after parsing; toString
 * gives it back as JSON.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

public class Attention {
	private String id;
	// 0：待处理 1：同意 -1：拒绝
	private int states;

	public String getId() {
		return id;
	}

	public int getStates() {
		return states;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
