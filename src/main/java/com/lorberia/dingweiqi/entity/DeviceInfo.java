/*
 * Holds one device's reported status as plain fields: battery and charging figures, signal and GPS
 * flags, speed, a position stored as three latitude/longitude pairs, two timestamps, mileage, and
 * online and armed flags. Each instance field has a plain getter and setter with no checks or
 * derived values, and toString hands the whole object to JSONHelper.toJSON. In this document
 * CfFragment reads isdefence from the current device's copy to pick the armed or disarmed radio,
 * and writes it back after an arming request succeeds.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

import java.io.Serializable;
import java.util.Date;

public class DeviceInfo implements Serializable {
	/**
	 * Fixed at 1 so Java serialization uses this ID instead of one computed from the class shape;
	 * a field change that breaks old serialized data needs a new value here.
	 */
	private static final long serialVersionUID = 1L;
	// 设备ID
	private String deviceid;
	// 电池个数
	private int battery_count;
	// 充电次数
	private int charge_count;
	// 总里程 km
	private double mileage;
	// 环境温度
	private double temperature;
	// 内部电压
	private double voltage;
	// 电池电量
	private int battery;
	// 充电状态 0：正在放电 1：正在充电 2：充电完成
	private int charge_state;
	// GMS信号
	private int gms_signal;
	// GPS定位状态 0：GPS未定位 1：GPS定位
	private int gps_state;
	// 电动机状态 0：ACC OFF 1：ACC ON
	private int acc_state;
	// 运动状态
	private boolean motion_state;
	// 速度
	private double speed;
	// 定位类型 0：GPS 1：LBS
	private int location_type;
	// 纬度
	private double lat;
	// 经度
	private double lng;

	// 其他坐标系下的经纬度
	private double blat;
	/**
	 * blat/blng and glat/glng are separate pairs; nothing in this class converts between them or
	 * from lat/lng, so each pair holds only what its setters were given.
	 */
	private double blng;
	private double glat;
	private double glng;

	/**
	 * Both Date getters return the stored object itself, so a caller that mutates it changes this
	 * instance; both stay null until set.
	 */
	private Date gpstime;
	private Date lastonlinetime;

	private double last_mileage;

	// 是否在线
	private boolean isonline;
	// 是否设防
	private boolean isdefence;

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public int getBattery_count() {
		return battery_count;
	}

	public void setBattery_count(int battery_count) {
		this.battery_count = battery_count;
	}

	public int getCharge_count() {
		return charge_count;
	}

	public void setCharge_count(int charge_count) {
		this.charge_count = charge_count;
	}

	public double getMileage() {
		return mileage;
	}

	public void setMileage(double mileage) {
		this.mileage = mileage;
	}

	public double getTemperature() {
		return temperature;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	public double getVoltage() {
		return voltage;
	}

	public void setVoltage(double voltage) {
		this.voltage = voltage;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public int getCharge_state() {
		return charge_state;
	}

	/**
	 * Setters store the value as given, so charge_state may hold numbers outside the 0 to 2 listed
	 * above; the same holds for gps_state, acc_state and location_type.
	 */
	public void setCharge_state(int charge_state) {
		this.charge_state = charge_state;
	}

	public int getGms_signal() {
		return gms_signal;
	}

	public void setGms_signal(int gms_signal) {
		this.gms_signal = gms_signal;
	}

	public int getGps_state() {
		return gps_state;
	}

	public void setGps_state(int gps_state) {
		this.gps_state = gps_state;
	}

	public int getAcc_state() {
		return acc_state;
	}

	public void setAcc_state(int acc_state) {
		this.acc_state = acc_state;
	}

	public boolean isMotion_state() {
		return motion_state;
	}

	public void setMotion_state(boolean motion_state) {
		this.motion_state = motion_state;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public int getLocation_type() {
		return location_type;
	}

	public void setLocation_type(int location_type) {
		this.location_type = location_type;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getBlat() {
		return blat;
	}

	public void setBlat(double blat) {
		this.blat = blat;
	}

	public double getBlng() {
		return blng;
	}

	public void setBlng(double blng) {
		this.blng = blng;
	}

	public double getGlat() {
		return glat;
	}

	public void setGlat(double glat) {
		this.glat = glat;
	}

	public double getGlng() {
		return glng;
	}

	public void setGlng(double glng) {
		this.glng = glng;
	}

	public Date getGpstime() {
		return gpstime;
	}

	public void setGpstime(Date gpstime) {
		this.gpstime = gpstime;
	}

	public Date getLastonlinetime() {
		return lastonlinetime;
	}

	public void setLastonlinetime(Date lastonlinetime) {
		this.lastonlinetime = lastonlinetime;
	}

	public double getLast_mileage() {
		return last_mileage;
	}

	public void setLast_mileage(double last_mileage) {
		this.last_mileage = last_mileage;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}

	public boolean getIsonline() {
		return isonline;
	}

	public void setIsonline(boolean isonline) {
		this.isonline = isonline;
	}

	/**
	 * Read by CfFragment.initData, where true checks radio_she and false checks radio_che;
	 * setIsdefence is called by CfFragment.setdefence only when the server's reply code is 11.
	 */
	public boolean getIsdefence() {
		return isdefence;
	}

	public void setIsdefence(boolean isdefence) {
		this.isdefence = isdefence;
	}
}
