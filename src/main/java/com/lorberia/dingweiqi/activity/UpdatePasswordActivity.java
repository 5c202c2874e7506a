/*
 * Lets a signed-in user change their password. The typed old password is checked on the device
 * against the stored value, then the new one is posted to the server and saved locally if the
 * server accepts it. initData loads the stored value, submit runs the local checks on a button
 * click, and updatePassword sends the request and handles the reply. The local check and the saved
 * copy both pass through MD5Utils.getContent, so the stored value and the typed entry are compared
 * in the same form.
 */
package com.lorberia.dingweiqi.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.LoginResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.MD5Utils;
import com.lorberia.dingweiqi.utils.NetUtils;
import com.lorberia.dingweiqi.utils.SPUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseActivity {
    @BindView(R.id.edit_psw)
    EditText edit_psw;
    @BindView(R.id.edit_new_psw)
    EditText edit_new_psw;

    /**
     * Stored password value read in initData, in the form MD5Utils.getContent produces; it
     * defaults to an empty string when nothing is stored.
     */
    private String password;

    @Override
    public View setContentView(Bundle savedInstanceState) {
        setTitleName(getString(R.string.change_password),false,"");
        View v = View.inflate(this, R.layout.activity_update_password, null);
        // Binding must run on the inflated view before it is returned; otherwise the two edit
        // fields stay null and the submit button has no listener.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void initData() {
        password = (String) SPUtils.get(this, "password", "");
    }

    @OnClick(R.id.btn_submit)
    public void submit() {
        String new_psw = edit_new_psw.getText().toString().trim();
        String psw = edit_psw.getText().toString().trim();
        // Inputs are trimmed, so an entry of only spaces counts as empty. The checks run in order:
        // old password missing, new password missing, old password not matching the stored value,
        // then no network. Only the first failing check is shown.
        if (TextUtils.isEmpty(psw)) {
            ToastUtils.textShow(this, getString(R.string.please_enter_original_password));
        } else if (TextUtils.isEmpty(new_psw)) {
            ToastUtils.textShow(this, getString(R.string.please_enter_new_password));
        } else if (!MD5Utils.getContent(psw).equals(password)) {
            ToastUtils.textShow(this, getString(R.string.please_enter_the_correct_password));
        } else {
            if (NetUtils.isOffline(UpdatePasswordActivity.this)) {
                ToastUtils.notNetToast(UpdatePasswordActivity.this);
                return;
            }
            updatePassword(new_psw);
        }
    }

    private void updatePassword(final String new_psw) {
        DialogUtils.showDialog(this,getString(R.string.are_modified));
        Map<Object, Object> map = new HashMap<>();
        map.put("id", MainApplication.getLoginInfo().getId());
        map.put("password", MD5Utils.getContent(new_psw));
        // Sends the user id and the transformed new password. The dialog shown above stays up
        // until one of the two callbacks dismisses it.
        VolleyRequestUtil.RequestPost(AppConstant.USER, AppConstant.EDITORUSERINFO, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                LoginResult loginResult = JSONHelper.parseObject(result, LoginResult.class);
                ToastUtils.textShow(getApplicationContext(), loginResult.getMsg());
                // Only a response code of 11 counts as success. The new value is then saved, so
                // the next check compares against it, and the screen closes. Any other code only
                // shows the server's message.
                if (loginResult.getCode() == 11) {
                    SPUtils.put(getApplicationContext(), "password", MD5Utils.getContent(new_psw));
                    finish();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On failure the screen stays open with the entries intact, so the user can retry.
                ToastUtils.showError(getApplicationContext(), error);
                DialogUtils.dialogDismiss();
            }
        });
    }
}
