/*
 * Menu popup offering fixed nearby-search categories plus a free-text search, passing the chosen
 * keyword to an OnNearbyListener. getPopupwindow lazily creates a single shared instance. Each
 * showPopupwindow call stores the new context and listener and builds a fresh PopupWindow above
 * the anchor view. onClick and dismissPopupwindow then act on the most recently shown popup.
 */
package com.lorberia.dingweiqi.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.interfaces.OnNearbyListener;
import com.lorberia.dingweiqi.utils.ToastUtils;

public class FunctionOptionPopupwindow implements View.OnClickListener{

	public static FunctionOptionPopupwindow instance;
	private Context context;
	private OnNearbyListener listener;
	private EditText edit_search;
	private PopupWindow popupWindow;
	
	/**
	 * Double-checked creation, so the lock is taken only while instance is still null.
	 */
	public static FunctionOptionPopupwindow getPopupwindow() {
		if (instance==null) {
			synchronized (FunctionOptionPopupwindow.class) {
				if (instance==null) {
					instance=new FunctionOptionPopupwindow();
				}
			}
		}
		return instance;
	}
	
	public void showPopupwindow(View v ,final Context context, OnNearbyListener listener){
		this.context = context;
		this.listener = listener;
		View view =  View.inflate(context, R.layout.layout_menu, null);
		initListener(view);
		popupWindow =  new PopupWindow(context);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(view);
		// Measuring with unspecified sizes yields the content's natural size before showing, which
		// the position below needs.
		view.measure(0, 0);
		int popupWidth = view.getMeasuredWidth();  
		int popupHeight = view.getMeasuredHeight(); 		
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		// A non-null background lets touches outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		/** 获取控件在屏幕中的位置        */
		int[] location = new int[2];    
		v.getLocationOnScreen(location);
		// Centres the popup over the anchor with its bottom at the anchor's top; for example,
		// anchor x 100, width 200 and popup width 300 give x = 100 + 100 - 150 = 50.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]+v.getWidth()/2-popupWidth/2, location[1] - popupHeight);
	}
	
	public void initListener(View view){
		edit_search = (EditText) view.findViewById(R.id.edit_search);
		view.findViewById(R.id.tv_cy).setOnClickListener(this);
		view.findViewById(R.id.tv_jd).setOnClickListener(this);
		view.findViewById(R.id.tv_jyz).setOnClickListener(this);
		view.findViewById(R.id.tv_wxz).setOnClickListener(this);
		view.findViewById(R.id.tv_xx).setOnClickListener(this);
		view.findViewById(R.id.tv_yy).setOnClickListener(this);
		view.findViewById(R.id.tv_search).setOnClickListener(this);
	}
	
	public void dismissPopupwindow(){
		if (popupWindow!=null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The popup closes even when the search text is empty; in that case a toast is shown and
		// the listener is not called.
		dismissPopupwindow();
		String keyword = "";
		switch (v.getId()) {
			case R.id.tv_cy:
				keyword="餐饮";
				break;
			case R.id.tv_jd:
				keyword="住宿";
				break;
			case R.id.tv_jyz:
				keyword="公交";
				break;
			case R.id.tv_wxz:
				keyword="维修站";
				break;
			case R.id.tv_xx:
				keyword="学校";
				break;
			case R.id.tv_yy:
				keyword="ATM网点";
				break;
			case R.id.tv_search:
				String	content = edit_search.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					ToastUtils.textShow(context, context.getString(R.string.search_content_cannot_empty));
					return;
				}
				keyword = content;
				break;
		default:
			break;
		}
		// Any view id not handled above reaches the listener with an empty keyword.
		listener.OnSelect(keyword);
	}
}
