/*
 * Loads the logged-in user's monthly bill records from the server once the activity exists, then
 * lists them. getPhonebill posts the user id through Volley and shows a loading dialog that both
 * outcomes dismiss. On success, init parses the reply into a BillResult. It fills the ListView
 * only for code 11 with non-empty data, and otherwise toasts the server's message. Both callbacks
 * check isAdded, so a reply arriving after detach does not touch the views or the activity.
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
import com.lorberia.dingweiqi.adapter.BillAdapter;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.BillInfo;
import com.lorberia.dingweiqi.entity.BillResult;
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

/**
 * 月话费Fragment
 *
 */
public class MonthlyBillFragment extends Fragment {

  /**
   * Bound in onCreateView. The request starts in onActivityCreated, so the list is bound before
   * init can fill it.
   */
  @BindView(R.id.list_view)
  ListView list_view;
  /**
   * Replaced as a whole on each successful load, never appended to.
   */
  private ArrayList<BillInfo> mList;
  private BillAdapter adapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_monthly_bill, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getPhonebill();
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
  }


  /***
   * 获取月话费
   */
  public void getPhonebill() {
    Map<Object, Object> map = new HashMap<>();
    // Assumes a logged-in user, because getLoginInfo() is dereferenced directly.
    map.put("user_id", MainApplication.getLoginInfo().getId());
    DialogUtils.showDialog(getActivity(), getString(R.string.loading));
    VolleyRequestUtil.RequestPost(AppConstant.APPHOME, AppConstant.GETPHONE_BILL, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
      @Override
      public void onMySuccess(JSONObject result) {
        // Dismissed before the isAdded check, so the dialog also closes when the fragment has been
        // detached.
        DialogUtils.dialogDismiss();
        if (isAdded()) {
          MonthlyBillFragment.this.init(result);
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
    BillResult billResult = JSONHelper.parseObject(result, BillResult.class);
    // Only code 11 takes the list path. Code 11 with empty or null data leaves the list without an
    // adapter and shows no toast.
    if (billResult.getCode() == 11) {
      mList = billResult.getData();
      if (mList != null && mList.size() > 0) {
        adapter = new BillAdapter(getActivity(), mList);
        list_view.setAdapter(adapter);
      }
    } else {
      ToastUtils.textShow(getActivity(), billResult.getMsg());
    }

  }

}
