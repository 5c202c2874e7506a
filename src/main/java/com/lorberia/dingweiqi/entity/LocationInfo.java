/*
 * One position fix as parsed by gson: latitude glat, longitude glng, the fix time as an unparsed
 * string and the source type code; every field is read-only after parsing.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

public class LocationInfo {
	private double glat;
	private double glng;
	private String gpstime;
	// 定位类型 0：LBS 1：WIFI 2：GPS
	private int location_type;

	public double getGlat() {
		return glat;
	}

	public double getGlng() {
		return glng;
	}

	public String getGpstime() {
		return gpstime;
	}

	public int getLocation_type() {
		return location_type;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
