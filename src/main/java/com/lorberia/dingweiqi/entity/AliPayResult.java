/*
 * Wraps the map returned by the Alipay SDK payV2 call, copying its resultStatus, result and memo
 * entries into fields; toString renders the object as JSON through JSONHelper.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

import java.util.Map;

/**
 * 支付宝 SDK payV2 返回的结果：resultStatus 为 9000 时支付成功。
 */
public class AliPayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public AliPayResult(Map<String, String> rawResult) {
		// A key missing from the map leaves its field null.
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
		memo = rawResult.get("memo");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
