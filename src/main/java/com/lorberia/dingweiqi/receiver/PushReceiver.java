/*
 * Reacts only to JPush notification-opened broadcasts, starting WelcomeActivity with the
 * notification's extras under AppConstant.EXTRA_BUNDLE; every other action is ignored.
 */
package com.lorberia.dingweiqi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.lorberia.dingweiqi.activity.WelcomeActivity;
import com.lorberia.dingweiqi.net.AppConstant;

/**
 * 点击推送通知:从欢迎界面启动,通知的附加数据作为launchBundle传给登录后的主界面,由它打开消息界面
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent i = new Intent(context, WelcomeActivity.class);
            i.putExtra(AppConstant.EXTRA_BUNDLE, intent.getExtras());
            // NEW_TASK is needed to start an activity from a receiver context, and CLEAR_TOP
            // closes activities above an existing WelcomeActivity instead of stacking another
            // copy.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        }
    }
}
