/*
 * Carries one period's data-flow figures: the period, the amount used, the amount left over from
 * the previous period and the quota, all typed as Number so any numeric subtype fits. No
 * arithmetic relates them here, and toString returns JSONHelper.toJSON of the object.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

import java.io.Serializable;

public class FlowInfo implements Serializable {
	// 时间所在月份
	private Number term;
	// 本期使用流量
	private Number use_flow;
	// 上期剩余流量
	private Number last_flow;
	// 流量配额
	private Number quota_flow;

	public Number getTerm() {
		return term;
	}

	public void setTerm(Number term) {
		this.term = term;
	}

	public Number getUse_flow() {
		return use_flow;
	}

	public void setUse_flow(Number use_flow) {
		this.use_flow = use_flow;
	}

	public Number getLast_flow() {
		return last_flow;
	}

	public void setLast_flow(Number last_flow) {
		this.last_flow = last_flow;
	}

	public Number getQuota_flow() {
		return quota_flow;
	}

	public void setQuota_flow(Number quota_flow) {
		this.quota_flow = quota_flow;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
