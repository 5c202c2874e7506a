/*
 * Sends the user's feedback text to the server and closes the screen when the reply code is 11.
 * enter checks that the trimmed text isn't empty and that the device is online. setFeedback then
 * posts it with the logged-in user's id and an empty subject while a progress dialog is shown.
 */
package com.lorberia.dingweiqi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.LoginResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.NetUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.tv_feedback_content)
    EditText tv_feedback_content;

    @Override
    public View setContentView(Bundle savedInstanceState) {
        // Passes true and the send label to setTitleName, where DeviceInfoActivity passes false
        // and an empty label.
        this.setTitleName(getString(R.string.advice_feedback), true, getString(R.string.send));
        View view = View.inflate(this, R.layout.activity_feedback, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void enter(View view) {
        // Trimming means input of only spaces counts as empty and is rejected with a toast.
        String feedbackContent = tv_feedback_content.getText().toString().trim();
        if (TextUtils.isEmpty(feedbackContent)) {
            ToastUtils.textShow(this, getString(R.string.feedback_content_null));
            return;
        }

        if (NetUtils.isOffline(this)) {
            ToastUtils.notNetToast(this);
            return;
        }

        setFeedback(feedbackContent);
    }

    /**
     * 意见反馈
     */
    public void setFeedback(final String feedbackContent) {
        DialogUtils.showDialog(this, getString(R.string.being_sent));
        Map<Object, Object> map = new HashMap<Object, Object>();
        // Reads the id straight from MainApplication's login info at send time.
        map.put("userid", MainApplication.getLoginInfo().getId());
        map.put("subject", "");
        map.put("content", feedbackContent);
        VolleyRequestUtil.RequestPost(AppConstant.APPHOME, AppConstant.ADDFEEDBACK, map, new VolleyListenerInterface(VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                // Both callbacks dismiss the dialog; any code other than 11 shows the message and
                // leaves the screen and its text in place for a retry.
                DialogUtils.dialogDismiss();
                LoginResult loginResult = JSONHelper.parseObject(result, LoginResult.class);
                ToastUtils.textShow(getApplicationContext(), loginResult.getMsg());
                if (loginResult.getCode() == 11) {
                    finish();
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
