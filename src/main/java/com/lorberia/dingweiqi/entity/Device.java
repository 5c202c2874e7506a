/*
 * Serializable device record parsed by gson, holding the name, activation state, live status in
 * time_nature, flow strategy, reporting mode and icon. Only name, state and positionmode have
 * setters; the rest are read-only after parsing.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

import java.io.Serializable;

public class Device implements Serializable {
	/**
	 * A fixed serial version keeps serialized copies readable as long as the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	// 设备名称
	private String name;
	// 激活状态 1：已激活
	private int state;
	// 实时状态
	private DeviceInfo time_nature;
	// 流量策略 1：只能30分钟上报
	private int flowstrategy;
	// 定位模式：上报间隔分钟数
	private String positionmode;
	// 图标地址
	private String icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public DeviceInfo getTime_nature() {
		return time_nature;
	}

	public int getFlowstrategy() {
		return flowstrategy;
	}

	public String getPositionmode() {
		return positionmode;
	}

	public void setPositionmode(String positionmode) {
		this.positionmode = positionmode;
	}

	public String getIcon() {
		return icon;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
