/*
 * ViewGroup that measures its children but never places them in onLayout, so each child stays
 * wherever its own layout call last put it.
 */
package com.lorberia.dingweiqi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 随SeekBar移动的文字布局:子View停留在child.layout(...)设定的位置
 */
public class TextMoveLayout extends ViewGroup {

	public TextMoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first so their sizes are known when a caller positions them; the
		// group itself takes the parent's spec through super.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 不重新摆放子View
	}
}
