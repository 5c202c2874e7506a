/*
 * Base class for the app's screens. onCreate registers the activity with MainApplication, inflates
 * a layout containing a title bar, adds the subclass's view to its content container and then
 * calls initData. The title views are looked up before setContentView(Bundle) runs, so subclasses
 * can call setTitleName there and bind their views before initData uses them. Subclasses override
 * enter; back finishes the screen, and onDestroy unregisters the activity.
 */
package com.lorberia.dingweiqi.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;

/**
 * Subclasses supply their content view and initData. onCreate places that content under a shared
 * title bar.
 */
public abstract class BaseActivity extends FragmentActivity {
	protected ImageView img_back; // 返回ImageView
	protected TextView tv_title_name;// title 名
	protected TextView tv_right;
	protected ImageView img_right;

	/**
	 * 设置内容,将BaseActivity的LinearLayout的宽高设置,设置title名称,将子Activity内容追加到BaseActivity-》LinearLayout中
	 */
	public abstract View setContentView(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().addActivity(this);
		// Passing a layout id calls the framework overload, not the abstract
		// setContentView(Bundle).
		setContentView(R.layout.activity_base);
		// 获取title,内容LinearLayout;布局对象定义
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_right = (TextView) findViewById(R.id.tv_right);
		img_right = (ImageView) findViewById(R.id.img_right);
		LinearLayout ly_content = (LinearLayout) findViewById(R.id.ly_content);
		// 将子Activity内容追加到BaseActivity-》LinearLayout中
		ly_content.addView(setContentView(savedInstanceState));
		initData();
	}

	/**
	 * 设置标题及右侧按钮
	 * 
	 * @param titleName 标题
	 * @param isRight 是否显示右侧按钮
	 * @param rightName 右侧文字,为空时显示右侧图片
	 */
	protected void setTitleName(String titleName, boolean isRight, String rightName) {
		tv_title_name.setText(titleName); // 设置title
		if (isRight) {
			if (TextUtils.isEmpty(rightName)) {
				img_right.setVisibility(View.VISIBLE);
			} else {
				tv_right.setVisibility(View.VISIBLE);
				tv_right.setText(rightName);
			}
		}
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
	}

	/**
	 * 确定点击事件
	 */
	public void enter(View view) {

	}

	public void back(View view) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the addActivity call in onCreate.
		MainApplication.getInstance().removeActivity(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When a view has focus, a touch hides the keyboard and returns that call's result instead
		// of using the default handling.
		boolean res = false;
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			res = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} else {
			res = super.onTouchEvent(event);
		}
		return res;
	}
}
