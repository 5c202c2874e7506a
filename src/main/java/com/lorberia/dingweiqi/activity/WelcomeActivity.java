/*
 * Shows briefly at launch and routes the user after half a second, using flags kept in SPUtils
 * storage. It goes to SplashActivity when the first flag is set or absent, and otherwise takes the
 * login path. That path logs in directly with the saved name and password when isLogin is stored
 * and the device is online, and opens LoginActivity otherwise.
 */
package com.lorberia.dingweiqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.utils.LoginUtils;
import com.lorberia.dingweiqi.utils.NetUtils;
import com.lorberia.dingweiqi.utils.SPUtils;
import com.lorberia.dingweiqi.utils.ToastUtils;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity {
    private boolean first;
    private String loginName;
    private String password;
    private boolean isLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // first defaults to true, so a fresh install with nothing stored goes to SplashActivity.
        first = (boolean) SPUtils.get(this, "first", true);
        loginName = (String) SPUtils.get(this, "login_name", "");
        password = (String) SPUtils.get(this, "password", "");
        isLogin = (boolean) SPUtils.get(this, "isLogin", false);
        // The Handler is created on the main thread, so the routing runs on the UI thread 500 ms
        // after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (first) {
                    enterSplash();
                } else {
                    enterLogin();
                }
            }
        }, 500);
    }

    /**
     * 进入新特性界面
     */
    private void enterSplash() {
        // 跳转到新特性界面
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 进入登录界面
     */
    private void enterLogin() {
        if (isLogin) {
            // When offline, the saved login is not attempted; the user gets a no-network toast and
            // lands on LoginActivity.
            if (NetUtils.isOffline(this)) {
                ToastUtils.notNetToast(this);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                LoginUtils.getInstance().setIsLogin(true);
                LoginUtils.getInstance().login(this, loginName, password);
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            // Passes on any bundle the launching intent carried under EXTRA_BUNDLE; getBundleExtra
            // gives null when none was sent.
            intent.putExtra(AppConstant.EXTRA_BUNDLE, getIntent().getBundleExtra(AppConstant.EXTRA_BUNDLE));
            startActivity(intent);
            finish();
        }

    }
}
