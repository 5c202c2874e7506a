/*
 * Reply envelope wrapping a MsgInfo page in data beside the usual code and msg; the messages are
 * read with getData().getRows().
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

/**
 * 消息分页的应答，data 中 rows 为本页消息。
 */
public class MsgResult {
	private int code;
	private String msg;
	private MsgInfo data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public MsgInfo getData() {
		return data;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
