/*
 * Base popup that keeps the context for subclasses, is focusable, closes on outside touch, uses
 * full width and content height, and has an empty background.
 */
package com.lorberia.dingweiqi.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class MyPopupWindow extends PopupWindow {

	protected Context context;

	public MyPopupWindow(Context context) { 
		this.context = context;
		setFocusable(true);
		setOutsideTouchable(true);
		setTouchable(true);
		setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
