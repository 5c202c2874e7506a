/*
 * Gives tab fragments a shared frame: a base layout with a title bar and a content area that
 * receives the subclass's own view. onAttach caches the host as MainActivity. onCreateView
 * inflates the base layout, looks up the title views, then calls the subclass's setContentView and
 * adds the result to the content area. onActivityCreated calls the initDatas hook. Because the
 * title views are found first, subclasses may call setTitleName from setContentView.
 */
package com.lorberia.dingweiqi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.activity.MainActivity;

/**
 * basefragment
 */
public abstract class MyBaseFragment extends Fragment {

    protected  TextView tv_title_name;
    protected TextView tv_device_name;
    protected ImageView btn_msg;
    /**
     * The cast requires the host to be MainActivity; any other host throws ClassCastException in
     * onAttach.
     */
    protected MainActivity mActivity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MainActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = initView(inflater, container, savedInstanceState);
        return rootView;
    }

    private View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载父类 View
        View view = inflater.inflate(R.layout.fragment_base, null);
        tv_title_name=(TextView)view.findViewById(R.id.tv_title_name);
        tv_device_name=(TextView)view.findViewById(R.id.tv_device_name);
        btn_msg=(ImageView)view.findViewById(R.id.img_msg);
        // The subclass view is appended as a child of this LinearLayout.
        LinearLayout layout_content = (LinearLayout) view
                .findViewById(R.id.fragment_content);
        // 加载子类布局 View
        layout_content.addView(setContentView(inflater, container, savedInstanceState));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initDatas runs before super.onActivityCreated; the views created in onCreateView already
        // exist at this point.
        initDatas();
        Log.e("a","onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Empty by default; LocationFragments overrides it to register receivers and click listeners.
     */
    protected void initDatas() {

    }
    /**
     * @description 设置子  view
     *
     * @return View
     */
    public abstract View setContentView(LayoutInflater inflater,
                                        ViewGroup container, Bundle savedInstanceState);

    /**设置标题栏*/
    protected void setTitleName(String titleName,boolean isBack){
        // true shows the device-name view and the message button, with the text in the device-name
        // view; false uses the plain title view. Views not touched keep the visibility set in the
        // layout.
        if(isBack){
            btn_msg.setVisibility(View.VISIBLE);
            tv_device_name.setVisibility(View.VISIBLE);
            tv_device_name.setText(titleName);
        }else{
            tv_title_name.setVisibility(View.VISIBLE);
            tv_title_name.setText(titleName);
        }
    }
}
