/*
 * Runs the new-user registration screen. getCode checks that a phone number was typed and that the
 * device is online, then testGetCode posts the number to the code endpoint behind a progress
 * dialog. When the reply carries code 11, the shared countdown starts and locks the code button
 * for about a minute. submit checks phone, password and code in that order, then userRegister
 * posts them with the password hashed. On code 11 it keeps the dialog open and hands the plain
 * phone and password to LoginUtils to log in. The countdown is created in initData, which must run
 * before any code reply arrives.
 */
package com.lorberia.dingweiqi.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.entity.LoginResult;
import com.lorberia.dingweiqi.entity.RegisterResult;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.JSONHelper;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.LoginUtils;
import com.lorberia.dingweiqi.utils.MD5Utils;
import com.lorberia.dingweiqi.utils.NetUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_psw)
    EditText edit_psw;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.btn_get_code)
    Button btn_get_code;
    /**
     * One countdown per screen. It is built once in initData and started only by a successful code
     * request, so the button can also be locked again after it unlocks.
     */
    private TimeCount time;

    @Override
    public View setContentView(Bundle savedInstanceState) {
        setTitleName(getString(R.string.new_user_registration),false,"");
        View view = View.inflate(this, R.layout.activity_register,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void initData() {
        // 60000 ms in total with a tick every 1000 ms. The label is the remaining time divided by
        // 1000 with integer division, so 59 400 ms left shows as 59.
        time = new TimeCount(60000, 1000);
    }
    @OnClick(R.id.btn_get_code)
    void getCode(){
        // The phone is not trimmed here, unlike in submit, so whatever was typed is checked and
        // sent as is.
        String phone = edit_phone.getText().toString();
        if (TextUtils.isEmpty(phone)){
            ToastUtils.textShow(this,getString(R.string.please_enter_the_phone));
        }else {
            // The connectivity check comes before the request, so no dialog is shown and no
            // request is made while offline.
            if (NetUtils.isOffline(this)){
                ToastUtils.notNetToast(this);
            }else {
               testGetCode(phone);
            }
        }
    }
    @OnClick(R.id.btn_submit)
    void submit(){
        final String phone = edit_phone.getText().toString().trim();
        final String psw = edit_psw.getText().toString().trim();
        final String securityCode = edit_code.getText().toString().trim();
        // Only the first empty field is reported, as a single toast. The request is sent only when
        // all three are filled and the device is online.
        if (TextUtils.isEmpty(phone)){
            ToastUtils.textShow(this,getString(R.string.please_enter_the_phone));
        }else if (TextUtils.isEmpty(psw)){
            ToastUtils.textShow(this,getString(R.string.please_enter_the_password));
        }else if (TextUtils.isEmpty(securityCode)){
            ToastUtils.textShow(this,getString(R.string.please_enter_verification_code));
        }else {
            if (NetUtils.isOffline(this)){
                ToastUtils.notNetToast(this);
            }else {
               userRegister(phone,psw,securityCode);
            }
        }
    }


    private void testGetCode(String phone){
        Map<Object, Object> map = new HashMap<>();
        map.put("phone", phone);
        // The dialog opens before the request starts. The success callback and the error callback
        // each dismiss it.
        DialogUtils.showDialog(this,getString(R.string.is_access_to));
        VolleyRequestUtil.RequestPostGetCode(AppConstant.USER, AppConstant.GETCODE, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                // The reply is parsed as LoginResult only to read its message and code. The
                // server's message is toasted whatever the code is.
                LoginResult loginResult = JSONHelper.parseObject(result, LoginResult.class);
                ToastUtils.textShow(getApplicationContext(), loginResult.getMsg());
                // Code 11 counts as success. Any other code leaves the button clickable, so the
                // user can ask again at once.
                if (loginResult.getCode() == 11) {
                    time.start();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(getApplicationContext(),error);
                DialogUtils.dialogDismiss();
            }
        });
    }
    private void userRegister(final String phone, final String psw, String securityCode){
        Map<Object,Object> map = new HashMap<>();
        map.put("valicode",securityCode);
        map.put("loginname",phone);
        // Only the MD5Utils digest of the password is sent. openid goes out as an empty string.
        map.put("password",MD5Utils.getContent(psw));
        map.put("openid","");
        DialogUtils.showDialog(this,getString(R.string.is_the_registered));
        VolleyRequestUtil.RequestPostRes(AppConstant.USER, AppConstant.USERREGISTER, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                // Here the reply is parsed from its string form, while testGetCode passes the
                // JSONObject itself.
                RegisterResult registerResult = JSONHelper.parseObject(result.toString(), RegisterResult.class);
                ToastUtils.textShow(getApplicationContext(), registerResult.getMsg());
                // On success the dialog stays open and is relabelled for the login that follows.
                // Only the other branch dismisses it here.
                if (registerResult.getCode() == 11) {
                    DialogUtils.setDialogText(getString(R.string.logging));
                    // The login flag is cleared before login is called with the raw, unhashed
                    // password captured from submit.
                    LoginUtils.getInstance().setIsLogin(false);
                    LoginUtils.getInstance().login(RegisterActivity.this,phone,psw);
                } else {
                    DialogUtils.dialogDismiss();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(getApplicationContext(),error);
                DialogUtils.dialogDismiss();
            }
        });
    }

    /**
     * An inner class, not static, so its callbacks reach the enclosing activity's btn_get_code and
     * time fields.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the code button's original label, its clickability and its styling.
            btn_get_code.setText(R.string.obtainverification_code);
            btn_get_code.setClickable(true);
            btn_get_code.setBackgroundResource(R.drawable.select_save);
            btn_get_code.setTextColor(getResources().getColor(R.color.white));
            time.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Every tick reapplies the locked style and writes the whole seconds left followed by
            // the unit string. For example, 42 800 ms shows as 42.
            btn_get_code.setClickable(false);
            btn_get_code.setTextColor(getResources().getColor(R.color.title_text));
            btn_get_code.setBackgroundResource(R.drawable.shape_exit_press);
            btn_get_code.setText(millisUntilFinished / 1000 + getString(R.string.second));
        }
    }
}
