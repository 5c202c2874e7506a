/*
 * Shows the recharge records and the monthly bill as two tabs. initData creates the two fragments
 * and hands them, with the tab_content container and the bound RadioGroup, to FragmentTabAdapter
 * to switch between them.
 */
package com.lorberia.dingweiqi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.adapter.FragmentTabAdapter;
import com.lorberia.dingweiqi.fragment.MonthlyBillFragment;
import com.lorberia.dingweiqi.fragment.RechargeRecordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: RechargeRecordActivity
 * @Description: 包含充值记录 和账单页面 用Fragment实现
 */
public class RechargeRecordActivity extends BaseActivity {

	/**
	 * The list order sets the tab order: recharge records first, monthly bill second.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();

	@BindView(R.id.tabs_rg)
	RadioGroup rgs;

	@Override
	public View setContentView(Bundle savedInstanceState) {
		setTitleName("充值记录", false, "");
		View view = View.inflate(this, R.layout.activity_recharge_record, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void initData() {
		// Adds to the list on every call, so initData must run once per activity instance.
		fragments.add(new RechargeRecordFragment());
		fragments.add(new MonthlyBillFragment());

		// The adapter is not kept in a field; its constructor is assumed to attach itself to the
		// RadioGroup.
		new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);

	}
}
