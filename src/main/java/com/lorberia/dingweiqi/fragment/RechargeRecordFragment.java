/*
 * Shows the logged-in user's recharge records in a list. Once the host activity exists, it posts
 * the user's id, shows a loading dialog, and parses the JSON reply into a result object. Code 11
 * fills the list through an adapter, and any other code shows the server's message. Both callbacks
 * check isAdded before touching the activity, so a detached fragment ignores the reply.
 */
package com.lorberia.dingweiqi.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.adapter.RechargeAdapter;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.RechargeRecord;
import com.lorberia.dingweiqi.entity.RechargeRecordResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RechargeRecordFragment extends Fragment {

    /**
     * Assigned by ButterKnife.bind in onCreateView and read only when a successful reply reaches
     * init.
     */
    @BindView(R.id.list_view)
    ListView list_view;

    private RechargeAdapter adapter;

    private ArrayList<RechargeRecord> mList;

    public RechargeRecordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so list_view is already bound before any reply can arrive.
        getOderList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取记录列表
     */
    public void getOderList() {
        final Map<Object, Object> map = new HashMap<Object, Object>();
        // Requires a logged-in user, because getId is called directly on what getLoginInfo
        // returns.
        map.put("user_id", MainApplication.getLoginInfo().getId());
        DialogUtils.showDialog(getActivity(), getString(R.string.loading));
        VolleyRequestUtil.RequestPost(AppConstant.APPHOME, AppConstant.GETODERLIST, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                // The dialog is closed whether or not the fragment is still added, so it does not
                // stay open after a reply.
                DialogUtils.dialogDismiss();
                if (isAdded()) {
                    init(result);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                if (isAdded()) {
                    ToastUtils.showError(getActivity(), error);
                }
                DialogUtils.dialogDismiss();
            }
        });
    }

    private void init(JSONObject result) {
        Log.e("e", result.toString());
        RechargeRecordResult rechargeRecordResult = JSONHelper.parseObject(result, RechargeRecordResult.class);
        // Only code 11 counts as success. With null or empty data nothing is set, so the list
        // keeps whatever adapter it already had.
        if (rechargeRecordResult.getCode() == 11) {
            mList = rechargeRecordResult.getData();
            if (mList != null && mList.size() > 0) {
                adapter = new RechargeAdapter(getActivity(), mList);
                list_view.setAdapter(adapter);
            }
        } else {
            ToastUtils.textShow(getActivity(), rechargeRecordResult.getMsg());
        }
    }

}
