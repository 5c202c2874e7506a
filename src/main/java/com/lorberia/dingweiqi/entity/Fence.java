/*
 * Serializable geofence parsed by gson: a center point string, a radius in meters, an on/off stat
 * and an alert strategy. Only stat has a setter.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

import java.io.Serializable;

public class Fence implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	// 围栏名称
	private String titl;
	private String createtime;
	// 状态 -1：关闭
	private int stat;
	// 中心点 "经度,纬度"
	private String gdata;
	// 半径 米
	private double radius;
	// 0：只进入提醒 1：只离开提醒 2：进入离开都提醒
	private int strategy;

	public String getId() {
		return id;
	}

	public String getTitl() {
		return titl;
	}

	public String getCreatetime() {
		return createtime;
	}

	public int getStat() {
		return stat;
	}

	public void setStat(int stat) {
		this.stat = stat;
	}

	public String getGdata() {
		return gdata;
	}

	public double getRadius() {
		return radius;
	}

	public int getStrategy() {
		return strategy;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
