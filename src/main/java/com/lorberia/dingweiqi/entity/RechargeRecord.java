/*
 * One payment record as parsed by gson, with subject, amount, remarks, pay type, seller, order
 * number, creation and pay times, and trade status; every field is read-only.
 */
package com.lorberia.dingweiqi.entity;

import com.lorberia.dingweiqi.net.JSONHelper;

public class RechargeRecord {
	private String subject;
	// 交易金额
	private Number omuney;
	private String remarks;
	private String paytype;
	private String seller_name;
	private String out_trade_no;
	private String createtime;
	private String paytime;
	// TRADE_SUCCESS / WAIT_BUYER_PAY / TRADE_CLOSED
	private String trade_status;

	public String getSubject() {
		return subject;
	}

	public Number getOmuney() {
		return omuney;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getPaytype() {
		return paytype;
	}

	public String getSeller_name() {
		return seller_name;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getPaytime() {
		return paytime;
	}

	public String getTrade_status() {
		return trade_status;
	}

	@Override
	public String toString() {
		return JSONHelper.toJSON(this);
	}
}
