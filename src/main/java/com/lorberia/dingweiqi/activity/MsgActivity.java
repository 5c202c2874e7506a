/*
 * Lists the user's messages twenty per page in a pull-to-refresh list, posting requests with the
 * user id from MainApplication's LoginInfo when one is stored. Pulling down clears the adapter and
 * fetches page 1 again, and reaching the end fetches the next page and appends it. Tapping a
 * message opens MsgInfoActivity and asks the adapter to update that row on return. A long press
 * deletes one message and the title action clears them all; each asks for confirmation first and
 * changes the list only when the server replies with code 11.
 */
package com.lorberia.dingweiqi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.adapter.RecyclerViewAdapter;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.LoginInfo;
import com.lorberia.dingweiqi.entity.LoginResult;
import com.lorberia.dingweiqi.entity.Msg;
import com.lorberia.dingweiqi.entity.MsgInfo;
import com.lorberia.dingweiqi.entity.MsgResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MsgActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener, RecyclerViewAdapter.OnRecyclerViewItemClickListener {

    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * Inner RecyclerView of the pull-load-more wrapper, obtained in initRecyclerView.
     */
    private RecyclerView mRecyclerView;
    private static final int PAGE_SIZE = 20;
    /**
     * Page number starting at 1 and sent as page_index; setRefresh resets it to 1 and onLoadMore
     * increments it before each request.
     */
    private int page_index = 1;

    private RecyclerViewAdapter mRecyclerViewAdapter;
    /**
     * Row index of the message last opened, kept so onActivityResult knows which row to update.
     */
    private int currentPosition;

    /**
     * Returns the inflated content view. ButterKnife binds against that view because it was
     * inflated without a parent and is not yet part of the activity.
     */
    @Override
    public View setContentView(Bundle savedInstanceState) {
        setTitleName(getString(R.string.my_news), true, getString(R.string.eliminate));
        View view = View.inflate(MsgActivity.this, R.layout.activity_msg, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        // The adapter must exist before getPage runs, because its callback writes into it.
        initRecyclerView();
        getPage();
    }

    private void initRecyclerView() {
        mRecyclerView = mPullLoadMoreRecyclerView.getRecyclerView();
        mRecyclerView.setVerticalScrollBarEnabled(true);

        // The refresh indicator is shown up front for the first fetch; both getPage callbacks end
        // it with setPullLoadMoreCompleted.
        mPullLoadMoreRecyclerView.setRefreshing(true);
        mPullLoadMoreRecyclerView.setFooterViewText(getString(R.string.loading));
        mPullLoadMoreRecyclerView.setLinearLayout();

        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(this);

        mRecyclerViewAdapter = new RecyclerViewAdapter(this);
        mPullLoadMoreRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setOnItemClickListener(this);
    }

    /**
     * 获取 message/getpage
     */
    private void getPage() {
        LoginInfo loginInfo = MainApplication.getLoginInfo();
        Map<Object, Object> map = new HashMap<>();
        map.put("page_index",page_index);
        map.put("page_size",PAGE_SIZE);
        if (loginInfo != null ){
            // Without login info the request is sent without a userid.
            map.put("userid",loginInfo.getId());
        }
        VolleyRequestUtil.RequestPost(AppConstant.MESSAGE, AppConstant.GETPAGE, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                MsgResult msgResult = JSONHelper.parseObject(result,MsgResult.class);
                // Code 11 appends the page's rows, when there are any, after the rows already
                // shown; any other code shows the server message. In both cases the loading state
                // is then completed.
                if (msgResult.getCode() == 11) {
                    MsgInfo msgInfo = msgResult.getData();
                    if (msgInfo != null) {
                        ArrayList<Msg> msgs = msgInfo.getRows();
                        if (msgs != null && msgs.size() > 0) {
                            mRecyclerViewAdapter.addAllData(msgs);
                        }
                    }
                } else {
                    ToastUtils.textShow(getApplicationContext(), msgResult.getMsg());
                }
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();

            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(getApplication(), error);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                DialogUtils.dialogDismiss();
            }
        });

    }

    /**
     * 刷新
     */
    private void setRefresh() {
        // The adapter is cleared before page 1 is fetched again, so page 1 is not appended onto
        // the old rows.
        mRecyclerViewAdapter.clearData();
        page_index = 1;
    }

    @Override
    public void onRefresh() {
        setRefresh();
        getPage();
    }

    @Override
    public void onLoadMore() {
        // For example, after the first page a load-more requests page_index 2 with page_size 20.
        // An empty page adds no rows, and the counter stays advanced.
        page_index ++;
        getPage();
    }

    /**
     * item 点击
     * @param msg
     */
    @Override
    public void onItemClick(final Msg msg,int position) {
        // The position is saved before launching so that onActivityResult can update this row;
        // request code 1000 marks the return.
        this.currentPosition = position;
        Intent intent = new Intent(this,MsgInfoActivity.class);
        Bundle bundle = new Bundle();
        // The message is passed as a Serializable under the key "Msg".
        bundle.putSerializable("Msg",msg);
        intent.putExtras(bundle);
        startActivityForResult(intent,1000);
    }

    /**
     * The position captured at the long press is the row removed after a successful delete.
     */
    @Override
    public void onLongClickListener(final Msg msg, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_message);
        builder.setMessage(R.string.sure_delete_message);
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMsg(msg,position);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel),null);
        builder.create().show();
    }

    /**
     * Asks for confirmation before clearAllMsg, which empties the list only after the server
     * replies with code 11.
     */
    @Override
    public void enter(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.clear_message);
        builder.setMessage(R.string.determine_clear_message);
        builder.setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearAllMsg();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel),null);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Any result code returned with request 1000 updates the saved row, including a back press
        // that sets no result.
        if (requestCode == 1000){
            mRecyclerViewAdapter.updateData(currentPosition);
        }
    }

    private void deleteMsg(final Msg msg, final int position){
        Map<Object,Object> map = new HashMap<>();
        // Only the message id is sent. The reply is parsed as LoginResult because only its code
        // and msg are read.
        map.put("id",msg.getId());

        DialogUtils.showDialog(this,getString(R.string.loading));

        VolleyRequestUtil.RequestPost(AppConstant.MESSAGE, AppConstant.CLEARONE, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                LoginResult loginResult = JSONHelper.parseObject(result,LoginResult.class);
                // The server message is shown for every code, but the row is removed only on code
                // 11.
                ToastUtils.textShow(getApplicationContext(),loginResult.getMsg());
                if (loginResult.getCode() == 11 ){
                    mRecyclerViewAdapter.removeData(position);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(getApplicationContext(),error);
                DialogUtils.dialogDismiss();
            }
        });
    }

    private void clearAllMsg(){
        LoginInfo loginInfo = MainApplication.getLoginInfo();
        Map<Object,Object> map = new HashMap<>();
        if (loginInfo != null ){
            // As in getPage, userid is left out when no LoginInfo is stored.
            map.put("userid",loginInfo.getId());
        }
        DialogUtils.showDialog(this,getString(R.string.loading));

        VolleyRequestUtil.RequestPost(AppConstant.MESSAGE, AppConstant.CLEARALL, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                LoginResult loginResult = JSONHelper.parseObject(result,LoginResult.class);
                ToastUtils.textShow(getApplicationContext(),loginResult.getMsg());
                // On code 11 the local list is emptied and fully redrawn; any other code leaves
                // the list as it is after the message is shown.
                if (loginResult.getCode() == 11 ){
                    mRecyclerViewAdapter.clearData();
                    mRecyclerViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On error the list is left untouched; the dialog is dismissed and the error is
                // shown.
                DialogUtils.dialogDismiss();
                ToastUtils.showError(getApplicationContext(),error);
            }
        });
    }
}
