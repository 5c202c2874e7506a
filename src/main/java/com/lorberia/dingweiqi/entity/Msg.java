/*
 * Holds one message for a user: title, body text, an extra data string, a numeric type with its
 * display name, creation time, read flag and id. Every field has a plain getter and setter, and
 * toString returns JSONHelper.toJSON of the object.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

import java.io.Serializable;

public class Msg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userid;
	private String titl;
	private String context;
	// 消息附加数据
	private String extrasdata;
	/**
	 * msgtype and msgtypename are set separately; nothing here keeps the name in step with the
	 * number.
	 */
	private int msgtype;
	private String msgtypename;
	/**
	 * Kept as a String rather than a Date as in DeviceInfo, so no parsing or format check happens
	 * in this class.
	 */
	private String createtime;
	private boolean isread;
	private String id;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTitl() {
		return titl;
	}

	public void setTitl(String titl) {
		this.titl = titl;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public int getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(int msgtype) {
		this.msgtype = msgtype;
	}

	public String getMsgtypename() {
		return msgtypename;
	}

	public void setMsgtypename(String msgtypename) {
		this.msgtypename = msgtypename;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public boolean getIsread() {
		return isread;
	}

	public void setIsread(boolean isread) {
		this.isread = isread;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}

	public String getExtrasdata() {
		return extrasdata;
	}

	public void setExtrasdata(String extrasdata) {
		this.extrasdata = extrasdata;
	}
}
