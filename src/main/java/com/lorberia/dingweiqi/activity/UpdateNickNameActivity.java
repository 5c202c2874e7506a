/*
 * Lets the user change their nickname. initData fills the field from the cached user info, if
 * there is any. enter, which the title's confirm label is set up for, trims and checks the text
 * and the network, then calls updateName. updateName posts the logged-in user's id and the new
 * name. On code 11 it updates the cached UserInfo, returns the name under "nickName" with
 * RESULT_OK and finishes. Any other reply leaves the screen open after toasting the server
 * message.
 */
package com.lorberia.dingweiqi.activity;

import android.content.Intent;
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
import com.lorberia.dingweiqi.entity.UserInfo;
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

public class UpdateNickNameActivity extends BaseActivity {
    @BindView(R.id.edit_update_name)
    EditText edit_update_name;
    @Override
    public View setContentView(Bundle savedInstanceState) {
        setTitleName(getString(R.string.modify_the_nickname),true,getString(R.string.confirm));
        View view = View.inflate(this, R.layout.activity_update_nick_name,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void initData() {
        UserInfo userInfo = MainApplication.getUserInfo();
        // When no user info is cached, the field starts empty instead of failing.
        if (userInfo != null){
            edit_update_name.setText(userInfo.getNickname());
        }
    }

    @Override
    public void enter(View view) {
        // Trimmed, so a nickname made only of spaces is rejected as empty.
        String name = edit_update_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            ToastUtils.textShow(this,getString(R.string.please_enter_nickname));
        }else {
            if (NetUtils.isOffline(this)){
                ToastUtils.notNetToast(this);
            }else {
               updateName(name);
            }
        }
    }
    public void updateName(final String name){
        Map<Object,Object> map = new HashMap<>();
        // This requires a non-null login info from MainApplication, because its id is read without
        // a check.
        map.put("id", MainApplication.getLoginInfo().getId());
        map.put("nickname",name);
        VolleyRequestUtil.RequestPost(AppConstant.USER, AppConstant.EDITORUSERINFO, map,new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                LoginResult loginResult = JSONHelper.parseObject(result, LoginResult.class);
                ToastUtils.textShow(getApplicationContext(), loginResult.getMsg());
                // Only code 11 changes state. The cached UserInfo gets the new nickname, if it
                // exists, and the caller receives it in the result intent.
                if (loginResult.getCode() == 11) {
                    UserInfo userInfo = MainApplication.getUserInfo();
                    if (userInfo != null) {
                        userInfo.setNickname(name);
                    }
                    // The new name goes back to the caller under the "nickName" key together with
                    // RESULT_OK before this screen closes.
                    Intent intent = new Intent();
                    intent.putExtra("nickName",name);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showError(getApplicationContext(),error);
                DialogUtils.dialogDismiss();
            }
        });
    }
}
