/*
 * One billing period for a device, parsed by gson with field names as JSON keys, which is why the
 * names are snake_case. Quota and used flow are typed Number, so callers convert them with
 * intValue or doubleValue before any arithmetic.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

public class BillInfo {
	// 账期
	private String bill_period;
	private String deviceid;
	private String start_time;
	private String end_time;
	// 流量配额
	private Number quota_flow;
	// 使用流量
	private Number use_flow;

	public String getBill_period() {
		return bill_period;
	}

	public String getDeviceid() {
		return deviceid;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public Number getQuota_flow() {
		return quota_flow;
	}

	public Number getUse_flow() {
		return use_flow;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
