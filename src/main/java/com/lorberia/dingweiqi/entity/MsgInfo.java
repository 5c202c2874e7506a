/*
 * One page of messages as gson parses it; only the rows key is mapped, and gson ignores every
 * other key in the JSON.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

import java.util.ArrayList;

public class MsgInfo {
	private ArrayList<Msg> rows;

	public ArrayList<Msg> getRows() {
		return rows;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
