/*
 * Turns a device's defence state on or off from a two-option radio group. setContentView inflates
 * and binds the layout, and initData attaches the change listener. Each change posts the logged-in
 * user's id and a boolean stat to the devices endpoint. A loading dialog stays up until the reply
 * arrives, and the result shows as a toast.
 */
package com.lorberia.dingweiqi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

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
import com.lorberia.dingweiqi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FortifyActivity extends BaseActivity implements  RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radio_group)
    RadioGroup radio_group;

    @Override
    public View setContentView(Bundle savedInstanceState) {
        setTitleName(getString(R.string.fortifyss),false,"");
        View view = View.inflate(this, R.layout.activity_fortify,null);
        // radio_group is only set after this bind, and initData depends on it.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void initData() {
        radio_group.setOnCheckedChangeListener(this);
    }

    /**
     * radio_she sends true and radio_che sends false; any other id sends no request.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId){
        switch (checkedId) {
            case R.id.radio_she:
                setdefence(true);
                break;
            case R.id.radio_che:
                setdefence(false);
                break;
        }
    }
    public void setdefence(boolean stat) {
        Map<Object, Object> map = new HashMap<>();
        map.put("userid", MainApplication.getLoginInfo().getId());
        map.put("stat",stat);
        // The dialog is dismissed in both callbacks, so a failed request does not leave it on
        // screen.
        DialogUtils.showDialog(this,getString(R.string.loading));
        VolleyRequestUtil.RequestPost(AppConstant.DEVICES, AppConstant.SETDEFENCE, map, new VolleyListenerInterface(VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(JSONObject result) {
                DialogUtils.dialogDismiss();
                // Only the msg field of the parsed reply is used, as the toast text.
                LoginResult loginResult = JSONHelper.parseObject(result, LoginResult.class);
                ToastUtils.textShow(getApplicationContext(),loginResult.getMsg());
            }
            @Override
            public void onMyError(VolleyError error) {
                DialogUtils.dialogDismiss();
                ToastUtils.showError(getApplicationContext(), error);
            }
        });
    }
}
