/*
 * Dialog that pins itself to the bottom of the screen at full width when shown through dialogShow.
 */
package com.lorberia.dingweiqi.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹出的全宽dialog
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 显示在屏幕底部,宽度铺满
	 */
	public void dialogShow() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		show();
		// Set after show(), once the window is attached, so the full width holds over the theme's
		// own size.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
