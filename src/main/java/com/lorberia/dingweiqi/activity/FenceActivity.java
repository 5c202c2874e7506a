/*
 * Lists the logged-in user's geofences in a ListView: a tap opens AddFenceActivity with the chosen
 * Fence, and a long press asks before deleting it by id. The list is fetched in initData and again
 * whenever an "update_fence" broadcast arrives. mFences is both the list the adapter shows and the
 * list that click positions index into, so a delete removes from it and notifies the adapter.
 */
package com.lorberia.dingweiqi.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.adapter.FenceAdapter;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.Fence;
import com.lorberia.dingweiqi.entity.FenceList;
import com.lorberia.dingweiqi.entity.LoginResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.NetUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FenceActivity extends BaseActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.listView_fence)
    ListView listView_fence;
    /**
     * Replaced on every successful fetch; null before the first one, and may be null or empty
     * after it.
     */
    private ArrayList<Fence> mFences;
    /**
     * Built only when a fetch returns rows; deleteFence notifies it after removing from mFences.
     */
    private FenceAdapter adapter;

    @Override
    public View setContentView(Bundle savedInstanceState) {
        this.setTitleName(getString(R.string.electronic_fence), true, "");
        View view = View.inflate(this, R.layout.activity_fence, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Opens AddFenceActivity with no extras, unlike onItemClick, which passes the tapped Fence.
     */
    @Override
    public void enter(View v) {
        Intent intent = new Intent(this, AddFenceActivity.class);
        this.startActivity(intent);
    }

    @Override
    public void initData() {
        // Listeners are set before the fetch so rows are clickable once the adapter arrives.
        listView_fence.setOnItemLongClickListener(this);
        listView_fence.setOnItemClickListener(this);
        // Each "update_fence" broadcast reruns getListByUserid, and that path shows no loading
        // dialog.
        registerReceiver(receiver, new IntentFilter("update_fence"));
        getListByUserid();
        // Offline, no request is sent, so no loading dialog is shown.
        if (!NetUtils.isOffline(this))
            DialogUtils.showDialog(this, getString(R.string.loading));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AddFenceActivity.class);
        Bundle bundle = new Bundle();
        // Positions match mFences because the adapter was built from the same list; the Fence goes
        // in as a Serializable under "Fence".
        bundle.putSerializable("Fence", mFences.get(position));
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_fence);
        builder.setMessage(R.string.sure_delete_fence);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFence(position);
            }
        });
        builder.create().show();
        return true;
    }

    /**
     * Fetches the user's fences. Offline, it only shows the offline toast. A
     * successful but null or empty result removes the previous adapter and rows.
     */
    private void getListByUserid() {
        if (NetUtils.isOffline(this)) {
            ToastUtils.notNetToast(this);
        } else {
            Map<Object, Object> map = new HashMap<Object, Object>();
            map.put("userid", MainApplication.getLoginInfo().getId());
            VolleyRequestUtil.RequestPost(AppConstant.GEOFENCE, AppConstant.GETLISTBYUSERID, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                @Override
                public void onMySuccess(JSONObject result) {
                    DialogUtils.dialogDismiss();
                    FenceList fenceList = JSONHelper.parseObject(result, FenceList.class);
                    // Code 11 replaces the list; any other code shows the server message and
                    // leaves the current rows in place.
                    if (fenceList.getCode() == 11) {
                        mFences = fenceList.getData();
                        if (mFences != null && mFences.size() > 0) {
                            adapter = new FenceAdapter(FenceActivity.this, mFences);
                            listView_fence.setAdapter(adapter);
                        } else {
                            listView_fence.setAdapter(null);
                        }
                    } else {
                        ToastUtils.textShow(getApplicationContext(), fenceList.getMsg());
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    ToastUtils.showError(getApplicationContext(), error);
                    DialogUtils.dialogDismiss();
                }
            });
        }
    }

    /**
     * Takes the fence at the long-pressed position and posts its id; the position was captured
     * when the dialog opened.
     */
    private void deleteFence(final int position) {
        Fence fence = mFences.get(position);
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("id", fence.getId());
        DialogUtils.showDialog(this, getString(R.string.deleting));
        VolleyRequestUtil.RequestPost(AppConstant.GEOFENCE, AppConstant.DELBYID, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                LoginResult loginResult = JSONHelper.parseObject(result, LoginResult.class);
                ToastUtils.textShow(getApplicationContext(), loginResult.getMsg());
                // On code 11 the row is removed locally instead of refetching: deleting position 1
                // of three fences leaves two, and the fence at position 2 moves to 1.
                if (loginResult.getCode() == 11) {
                    mFences.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(getApplicationContext(), error);
                DialogUtils.dialogDismiss();
            }
        });
    }

    /**
     * Ignores the Intent's contents; any "update_fence" broadcast refetches the whole list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            getListByUserid();
        }
    };

    /**
     * Pairs with registerReceiver in initData. Unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
