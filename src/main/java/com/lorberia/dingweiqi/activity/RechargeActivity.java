/*
 * Shows the flow quota of the current device and starts Alipay top-ups. initData labels the
 * device, requests flow data to fill four counters, and uses the device's flowstrategy to choose
 * which items to show. A recharge tap reads an amount from the view's tag, asks the server for
 * payment parameters, and on code 11 passes the returned string to PayTask on a worker thread. The
 * result comes back through mHandler on the main thread and is shown as a toast. The title action
 * opens RechargeRecordActivity.
 */
package com.lorberia.dingweiqi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.AliPayResult;
import com.lorberia.dingweiqi.entity.Device;
import com.lorberia.dingweiqi.entity.FlowInfo;
import com.lorberia.dingweiqi.entity.FlowResult;
import com.lorberia.dingweiqi.entity.PayResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 充值界面
 * 用来充值流量
 */
public class RechargeActivity extends BaseActivity {

	/**
	 * The Message.what value that links the pay thread's message to its case in mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	@BindView(R.id.tv_deviceid)
	TextView tv_device_id;
	@BindView(R.id.tv_flow)
	TextView tv_flow;
	@BindView(R.id.tv_pe)
	TextView tv_pe;
	@BindView(R.id.tv_yy)
	TextView tv_yy;
	@BindView(R.id.tv_sy)
	TextView tv_sy;
	@BindView(R.id.tv_sytc)
	TextView tv_sytc;
	@BindView(R.id.layout_item1)
	LinearLayout layout_item1;
	@BindView(R.id.layout_item2)
	LinearLayout layout_item2;
	/**
	 * Bound as a TextView, matching the type used in RechargeActivity_ViewBinding.
	 */
	@BindView(R.id.layout_item3)
	TextView layout_item3;

	@Override
	public View setContentView(Bundle savedInstanceState) {
		setTitleName(getString(R.string.recharge), true, "充值记录");
		View view = View.inflate(this, R.layout.activity_recharge, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void enter(View v) {
		Intent intent = new Intent(this, RechargeRecordActivity.class);
		startActivity(intent);
	}

	@Override
	public void initData() {
		tv_device_id.setText("设备号：" + MainApplication.currentDeviceId);
		// 获取流量信息
		getFlow_data();
		// With no current device, the three items keep the visibility set in the layout.
		Device device = MainApplication.getCurrentDevice();
		if (device != null) {
			// Flow strategy 1 shows only layout_item3; any other value shows items 1 and 2 and
			// hides item 3.
			if (device.getFlowstrategy() == 1) {
				layout_item1.setVisibility(View.GONE);
				layout_item2.setVisibility(View.GONE);
				layout_item3.setVisibility(View.VISIBLE);
			} else {
				layout_item1.setVisibility(View.VISIBLE);
				layout_item2.setVisibility(View.VISIBLE);
				layout_item3.setVisibility(View.GONE);
			}
		}
	}

	public void recharge(View v) {
		// The tag must be a String holding a decimal integer; for example, tag "50" sends money
		// 50. A non-numeric tag throws NumberFormatException.
		int money = Integer.parseInt((String) v.getTag());
		getMoney(money);
	}

	/**
	 * 从服务器获取支付宝支付参数
	 */
	public void getMoney(int money) {
		Map<Object, Object> params = new HashMap<Object, Object>();
		// Sends the logged-in user id, the amount and the current device id; getLoginInfo must not
		// be null here.
		params.put("user_id", MainApplication.getLoginInfo().getId());
		params.put("money", money);
		params.put("deviceid", MainApplication.currentDeviceId);

		DialogUtils.showDialog(this,getString(R.string.loading));
		VolleyRequestUtil.RequestPost(AppConstant.APPHOME, AppConstant.GETINITPAYPARAMS, params,
				new VolleyListenerInterface(VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					@Override
					public void onMySuccess(JSONObject result) {
						DialogUtils.dialogDismiss();
						init(result);
					}
					@Override
					public void onMyError(VolleyError error) {
						ToastUtils.showError(getApplicationContext(), error);
						DialogUtils.dialogDismiss();
					}
				});
	}

	private void init(JSONObject result) {

		PayResult mResult = JSONHelper.parseObject(result, PayResult.class);
		// On code 11, data is the order string handed to the payment call; any other code shows
		// the server's msg.
		if (mResult.getCode() == 11) {
			pay(mResult.getData());
		} else {
			ToastUtils.textShow(this, mResult.getMsg());
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				AliPayResult payResult = new AliPayResult(
						(Map<String, String>) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(RechargeActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RechargeActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * call alipay sdk pay. 调用SDK支付
	 *
	 */
	private void pay(final String orderInfo) {
		// payV2 blocks until the payment flow ends, so it runs on a new thread rather than on the
		// UI thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(RechargeActivity.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Posts the result back to the main thread; a new thread is started for each
				// payment.
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}


	public void getFlow_data() {
		Map<Object, Object> params = new HashMap<Object, Object>();
		params.put("deviceid", MainApplication.currentDeviceId);
		// Runs on its own path beside the device layout logic in initData. Both callbacks dismiss
		// the dialog.
		DialogUtils.showDialog(this,getString(R.string.loading));
		VolleyRequestUtil.RequestPost(AppConstant.APPHOME, AppConstant.GETFLOW_DATA, params,
				new VolleyListenerInterface(VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {
					@Override
					public void onMySuccess(JSONObject result) {
						DialogUtils.dialogDismiss();
						FlowResult mResult = JSONHelper.parseObject(result,
								FlowResult.class);
						if (mResult.getCode() == 11) {
							// Code 11 fills the counters; any other code toasts the server's msg
							// and leaves the labels unchanged.
							setContent(mResult.getData());
						} else {
							ToastUtils.textShow(getApplicationContext(),
									mResult.getMsg());
						}
					}
					@Override
					public void onMyError(VolleyError error) {
						ToastUtils.showError(getApplicationContext(), error);
						DialogUtils.dialogDismiss();
					}
				});
	}

	private void setContent(FlowInfo data) {
		// intValue drops any fraction; a quota of 1023.9 is shown as "1023M".
		tv_pe.setText("配额流量：" + data.getQuota_flow().intValue() + "M");
		tv_yy.setText("已用流量：" + data.getUse_flow().intValue() + "M");
		tv_sy.setText("剩余流量：" + data.getLast_flow().intValue() + "M");
		tv_sytc.setText("剩余套餐(月)：" + data.getTerm().intValue());
	}
}
