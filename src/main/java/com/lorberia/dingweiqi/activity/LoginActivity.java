/*
 * Shows the login form prefilled from saved preferences and passes a trimmed, non-empty phone and
 * password to LoginUtils once a connectivity check passes and a progress dialog is shown. Other
 * buttons open the password-retrieval and registration screens, and a touch outside the input
 * fields hides the soft keyboard.
 */
package com.lorberia.dingweiqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.LoginUtils;
import com.lorberia.dingweiqi.utils.NetUtils;
import com.lorberia.dingweiqi.utils.SPUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

public class LoginActivity extends Activity {
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_psw)
    EditText edit_psw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView so the annotated EditText fields resolve to views in
        // the inflated layout; without it the prefill below would dereference unbound fields.
        ButterKnife.bind(this);
        // Reads the values saved under login_name and password as Strings, falling back to the
        // default passed in when nothing is stored.
        String loginName = (String) SPUtils.get(this, "login_name", "");
        String password = (String) SPUtils.get(this, "password", "");
        edit_phone.setText(loginName);
        edit_psw.setText(password);
    }

    @OnClick(R.id.btn_login)
    void login() {
        String phone = edit_phone.getText().toString().trim();
        final String psw = edit_psw.getText().toString().trim();
        // Checks run in order: empty account, then empty password, then connectivity. Input is
        // trimmed first, so whitespace-only input counts as empty, and a request is sent only when
        // all three checks pass.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.textShow(this, getString(R.string.please_enter_the_account));
        } else if (TextUtils.isEmpty(psw)) {
            ToastUtils.textShow(this, getString(R.string.please_enter_the_password));
        } else {
            if (NetUtils.isOffline(this)) {
                ToastUtils.notNetToast(this);
            } else {
                DialogUtils.showDialog(this, getString(R.string.logging));
                // Clears the login flag before the call, so LoginUtils starts this attempt from a
                // not-logged-in state.
                LoginUtils.getInstance().setIsLogin(false);
                LoginUtils.getInstance().login(this,phone,psw);
            }

        }
    }

    @OnClick(R.id.tv_retrieve_password)
    void retrievePassword() {
        Intent intent = new Intent(this, RetrievePasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_register)
    void register() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view has focus, the touch is consumed and the method returns whether the
        // keyboard was hidden; the superclass sees touches only when nothing is focused.
        if (getCurrentFocus() != null) {
            // 点击空白位置 隐藏软键盘
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
