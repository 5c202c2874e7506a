package com.lorberia.dingweiqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorberia.dingweiqi.activity.LoginActivity;
import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.activity.MsgActivity;
import com.lorberia.dingweiqi.activity.WelcomeActivity;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.fragment.LocationFragments;
import com.lorberia.dingweiqi.fragment.MyInfoFragment;
import com.lorberia.dingweiqi.fragment.RealTimeFragment;
import com.lorberia.dingweiqi.utils.SPUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main tabs, and an opened push notification that leads to the messages. */
public class MainTest extends AppTest {

    /** A user whose tracker has reported; answers the user's id. */
    private static String userWithDevice(String phone) {
        String id = newUser(phone, "secret1");
        String dev = "8" + phone + "001";
        report(dev, 22.5431, 114.0579, now());
        call("devices/BindDevice", map("userid", id, "deviceid", dev), null);
        return id;
    }

    /** Clicks a tab; answers the fragment shown, checking that it alone is visible. */
    private static Fragment tab(MainActivity m, int id, Class<? extends Fragment> type) {
        click(m, id);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        assertTrue(type.isInstance(shown) && shown == m.currentFragment);
        return shown;
    }

    /** The push service broadcasts an opened notification to the app; answers the welcome screen it starts, once its delay is over. */
    private WelcomeActivity openNotification(Application app) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgtype\":13}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent w = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), w.getComponent().getClassName());
        WelcomeActivity welcome = start(WelcomeActivity.class, w);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return welcome;
    }

    private static String title(Fragment f) {
        return ((TextView) f.getView().findViewById(R.id.tv_title_name)).getText().toString();
    }

    @Test
    public void tabsSwitchTokenRefreshesBackTwiceExits() {
        String phone = phone();
        userWithDevice(phone);
        LoginActivity l = start(LoginActivity.class);
        type(l, R.id.edit_phone, phone);
        type(l, R.id.edit_psw, "secret1");
        click(l, R.id.btn_login);
        Intent i = nextIntent(l);
        String token = MainApplication.getLoginInfo().getToken();
        MainActivity m = start(MainActivity.class, i);
        assertTrue(m.currentFragment instanceof LocationFragments && m.currentFragment.isVisible());
        // the main screen logs in again by itself for a fresh token
        until(() -> !token.equals(MainApplication.getLoginInfo().getToken()));
        assertEquals("状态", title(tab(m, R.id.radio_ss, RealTimeFragment.class)));
        assertEquals("个人中心", title(tab(m, R.id.radio_my_info, MyInfoFragment.class)));
        tab(m, R.id.radio_loaction, LocationFragments.class);
        assertEquals(3, m.getSupportFragmentManager().getFragments().size());
        // back once warns, back again within two seconds ends the app
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(m.isFinishing());
    }

    @Test
    public void openedNotificationLeadsToTheMessages() {
        String phone = phone(), owner = userWithDevice(phone);
        // another user asks for the tracker: the owner gets a message (and, on a phone, its notification)
        call("devices/BindDevice", map("userid", newUser(phone(), "secret2"), "deviceid", "8" + phone + "001"), null);
        login(phone, "secret1");
        Application app = RuntimeEnvironment.getApplication();
        SPUtils.put(app, "first", false);
        WelcomeActivity welcome = openNotification(app);
        Intent main = nextIntent(welcome);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("{\"msgtype\":13}", main.getBundleExtra("launchBundle").getString(JPushInterface.EXTRA_EXTRA));
        MsgActivity msgs = next(start(MainActivity.class, main), MsgActivity.class);
        RecyclerView list = ((PullLoadMoreRecyclerView) msgs.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(owner, MainApplication.getLoginInfo().getId());
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("绑定请求", ((TextView) list.getChildAt(0).findViewById(R.id.tv_msg_title)).getText().toString());
        // logged out, the login screen comes first and hands the notification on after a login by hand
        SPUtils.put(app, "isLogin", false);
        next(login(next(openNotification(app), LoginActivity.class), phone, "secret1"), MsgActivity.class);
    }
}
