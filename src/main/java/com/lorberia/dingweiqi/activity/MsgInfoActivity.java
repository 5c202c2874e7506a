/*
 * Shows one message passed in the intent extras and marks it read on the server. For messages of
 * type 13 it also shows the layout_gz panel and fetches a binding record by the message's
 * extrasdata. The response fills the shared attention field, and setContent picks which of tv_stat
 * and the two buttons to show. Agree and refuse post the record id with states 1 or -1, then
 * redraw through setContent when the server answers with code 11.
 */
package com.lorberia.dingweiqi.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.entity.Attention;
import com.lorberia.dingweiqi.entity.AttentionResult;
import com.lorberia.dingweiqi.entity.Msg;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MsgInfoActivity extends BaseActivity {

    @BindView(R.id.layout_gz)
    LinearLayout layout_gz;
    @BindView(R.id.btn_agree)
    Button btn_agree;
    @BindView(R.id.btn_refuse)
    Button btn_refuse;
    @BindView(R.id.tv_msg_title)
    TextView tv_msg_title;
    @BindView(R.id.tv_msg_time)
    TextView tv_msg_time;
    @BindView(R.id.tv_stat)
    TextView tv_stat;
    @BindView(R.id.tv_msg_content)
    TextView tv_msg_content;

    /**
     * Set only when getAttention gets code 11, and it may still be null then. Until it is set, agree()
     * and refuse() send nothing.
     */
    private Attention attention;

    @Override
    public View setContentView(Bundle savedInstanceState) {
        setTitleName(getString(R.string.message_details), false, "");
        View view = View.inflate(this, R.layout.activity_msg_info, null);
        // Fills the @BindView fields through MsgInfoActivity_ViewBinding, which also routes
        // btn_agree and btn_refuse clicks to agree() and refuse().
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, no field is filled and no request is sent.
        if (bundle != null) {
            // The sender must put the Msg under the key "Msg" as a Serializable.
            Msg msg = (Msg) bundle.getSerializable("Msg");
            // The read-mark request is fired first and not waited on; the texts are set straight
            // after.
            changeState(msg);
            tv_msg_title.setText(msg.getTitl());
            tv_msg_time.setText(msg.getCreatetime());
            tv_msg_content.setText(msg.getContext());
            // Only type 13 gets the panel and the lookup. For every other type the buttons stay
            // hidden and attention stays null.
            if (msg.getMsgtype() == 13) {
                // The message's extrasdata is sent as the id of the binding record to look up.
                getAttention(msg.getExtrasdata());
                layout_gz.setVisibility(View.VISIBLE);
            } else {
                layout_gz.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 改变消息状态，已读
     */
    private void changeState(Msg msg) {
        Map<Object, Object> params = new HashMap<>();
        params.put("id", msg.getId());

        // Both callbacks are empty, so success or failure of the read-mark is never shown to the
        // user.
        VolleyRequestUtil.RequestPost(AppConstant.MESSAGE, AppConstant.CHANGEREAD, params, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }


    private void getAttention(String id) {
        // The loading dialog opened here is dismissed in both callbacks, on success before
        // parsing.
        DialogUtils.showDialog(this, getString(R.string.loading));
        Map<Object, Object> params = new HashMap<>();
        params.put("id", id);

        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.GETBIND_USERBYID, params, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.e("+++", result.toString());
                DialogUtils.dialogDismiss();
                AttentionResult mResult = JSONHelper.parseObject(result, AttentionResult.class);
                // Only code 11 is treated as success; any other code shows the server's msg as a
                // toast and leaves the panel as laid out.
                if (mResult.getCode() == 11) {
                    attention = mResult.getData();
                    // Code 11 with no data shows the unbound label and hides both buttons, and
                    // attention remains null, so clicks send nothing.
                    if (attention == null) {
                        tv_stat.setVisibility(View.VISIBLE);
                        tv_stat.setText("该用户已解绑");
                        btn_agree.setVisibility(View.GONE);
                        btn_refuse.setVisibility(View.GONE);
                    } else {
                        setContent(attention.getStates());
                    }
                } else {
                    ToastUtils.textShow(getApplicationContext(), mResult.getMsg());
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
     * State 0 hides the label and shows both buttons; -1 and 1 show a label and hide the buttons.
     * Any other value leaves the views as they were. For example, stats 1 shows "已同意" and hides
     * both buttons.
     */
    public void setContent(int stats) {
        if (stats == 0) {
            tv_stat.setVisibility(View.GONE);
            btn_agree.setVisibility(View.VISIBLE);
            btn_refuse.setVisibility(View.VISIBLE);
        } else if (stats == -1) {
            tv_stat.setVisibility(View.VISIBLE);
            tv_stat.setText("已拒绝");
            btn_agree.setVisibility(View.GONE);
            btn_refuse.setVisibility(View.GONE);
        } else if (stats == 1) {
            tv_stat.setVisibility(View.VISIBLE);
            tv_stat.setText("已同意");
            btn_agree.setVisibility(View.GONE);
            btn_refuse.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_refuse)
    public void refuse() {
        if (attention != null) {
            // Sends the record's own id, not the message id, with state -1.
            setAttention(attention.getId(), -1);
        }
    }

    @OnClick(R.id.btn_agree)
    public void agree() {
        if (attention != null) {
            setAttention(attention.getId(), 1);
        }
    }

    /**
     * states:1 同意 states:-1 拒绝
     */
    private void setAttention(String id, final int states) {
        DialogUtils.showDialog(this, getString(R.string.loading));
        Map<Object, Object> params = new HashMap<>();
        params.put("id", id);
        // states goes into the body as an int alongside the record id.
        params.put("states", states);

        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.BIND_USER_EDIT, params, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                Log.e("+++", result.toString());
                DialogUtils.dialogDismiss();
                AttentionResult mResult = JSONHelper.parseObject(result, AttentionResult.class);
                // The server's msg is toasted on every response, whether or not the code is 11.
                ToastUtils.textShow(getApplicationContext(), mResult.getMsg());
                if (mResult.getCode() == 11) {
                    // Redraws from the state that was sent rather than from the response body, so
                    // a success hides both buttons.
                    setContent(states);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network error only closes the dialog; unlike getAttention it shows no toast,
                // and the buttons stay as they were.
                DialogUtils.dialogDismiss();
            }
        });
    }

}
