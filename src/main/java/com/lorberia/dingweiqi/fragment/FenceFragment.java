/*
 * Lists the geofences of the user from MainApplication.getLoginInfo() and lets them be opened for
 * editing, added or deleted. mFences comes from getListByUserid, which runs at start and again
 * each time an "update_fence" broadcast arrives; list positions index into mFences because the
 * adapter is built over that same list. A delete sends the fence id and, on a reply code of 11,
 * removes the entry locally instead of reloading. The receiver is registered on the host Activity
 * in onActivityCreated and unregistered in onDestroy.
 */
package com.lorberia.dingweiqi.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.activity.AddFenceActivity;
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

public class FenceFragment extends Fragment implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.listView_fence)
    ListView listView_fence;
    @BindView(R.id.img_not_fence)
    TextView img_not_fence;
    // 列表对象
    private FenceAdapter adapter;
    /**
     * Null until the first successful load; onItemClick and deleteFence index into it by list
     * position.
     */
    private ArrayList<Fence> mFences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fence, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView_fence.setOnItemLongClickListener(this);
        listView_fence.setOnItemClickListener(this);
        // ListView shows img_not_fence whenever it has no adapter or an empty one.
        listView_fence.setEmptyView(img_not_fence);
        // 注册广播
        getActivity().registerReceiver(receiver, new IntentFilter("update_fence"));
        //加载数据
        getListByUserid();
        // 显示正在加载框 (没有网络时不发请求，也就不显示)
        if (!NetUtils.isOffline(getActivity()))
            DialogUtils.showDialog(getActivity(), getString(R.string.loading));
    }

    /**
     * Opens AddFenceActivity with no extras, while onItemClick opens the same activity with the
     * tapped Fence under the "Fence" key.
     */
    @OnClick(R.id.add_fence)
    public void addFence() {
        Intent intent = new Intent(getActivity(), AddFenceActivity.class);
        startActivity(intent);
    }


    // 接收广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Any intent matching the filter reloads the list; unlike the first load no loading dialog
        // is shown, though the success callback still calls dismiss.
        @Override
        public void onReceive(Context context, Intent intent) {
            getListByUserid();
        }
    };

    /**
     * 子项点击事件回调的方法
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), AddFenceActivity.class);
        Bundle bundle = new Bundle();
        // mFences.get(position) depends on the adapter showing mFences in order, as it is built
        // from that list in getListByUserid.
        bundle.putSerializable("Fence", mFences.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 子项长按事件回调的方法 构造对话框 调用系统 自带的方法
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete_fence);
        builder.setMessage(R.string.sure_delete_fence);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 删除数据
                deleteFence(position);
            }
        });
        builder.create().show();
        // Returning true consumes the long press, so onItemClick does not also fire and open the
        // editor.
        return true;
    }

    /**
     * Reloads the whole list from the server and builds a new adapter over it, replacing whatever
     * local removals deleteFence made.
     */
    private void getListByUserid() {

        if (NetUtils.isOffline(getActivity())) {
            ToastUtils.notNetToast(getActivity());
        } else {

            // 准备网络接口参数
            Map<Object, Object> params = new HashMap<>();
            params.put("userid", MainApplication.getLoginInfo().getId());
            // 开始发送网络请求
            VolleyRequestUtil.RequestPost(AppConstant.GEOFENCE, AppConstant.GETLISTBYUSERID, params, new VolleyListenerInterface(
                    VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                @Override
                public void onMySuccess(JSONObject result) {
                    DialogUtils.dialogDismiss();
                    FenceList fenceList = JSONHelper.parseObject(result, FenceList.class);
                    // Only a code of 11 replaces mFences and the adapter; any other code keeps the
                    // current list and toasts the server message.
                    if (fenceList.getCode() == 11) {
                        mFences = fenceList.getData();
                        // 动态绑定数据
                        if (mFences != null && mFences.size() > 0) {
                            // A fresh FenceAdapter over the newly loaded mFences keeps list
                            // positions and mFences indexes aligned.
                            adapter = new FenceAdapter(getActivity(), mFences);
                            listView_fence.setAdapter(adapter);
                        } else {
                            // No fences left: the old rows go and img_not_fence shows.
                            listView_fence.setAdapter(null);
                        }
                    } else {
                        ToastUtils.textShow(getActivity(), fenceList.getMsg());
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    ToastUtils.showError(getActivity(), error);
                    DialogUtils.dialogDismiss();
                }
            });
        }
    }

    /**
     * position comes from the long press and is used twice: now to find the id, and again when the
     * reply arrives to remove the same slot.
     */
    private void deleteFence(final int position) {
        Fence fence = mFences.get(position);
        // 准备网络接口参数
        Map<Object, Object> params = new HashMap<>();
        params.put("id", fence.getId());
        // 显示正在删除框，开始发送网络请求
        DialogUtils.showDialog(getActivity(), getString(R.string.deleting));

        VolleyRequestUtil.RequestPost(AppConstant.GEOFENCE, AppConstant.DELBYID, params, new VolleyListenerInterface(
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                LoginResult resultInfo = JSONHelper.parseObject(result, LoginResult.class);
                ToastUtils.textShow(getActivity(), resultInfo.getMsg());
                // On code 11 the entry is removed from mFences and the adapter is notified; no
                // reload request is sent.
                if (resultInfo.getCode() == 11) {
                    mFences.remove(position);
                    // 通知列表适配器更新数据
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(getActivity(), error);
                DialogUtils.dialogDismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onActivityCreated; the host Activity is used again
        // because the receiver was registered there.
        super.onDestroy();
        // 注销广播
        getActivity().unregisterReceiver(receiver);
    }

}
