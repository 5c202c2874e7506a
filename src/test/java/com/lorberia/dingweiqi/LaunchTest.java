/*
 * Walks a first launch from the welcome screen through the three guide pages and the login form to
 * the main tabs. It then starts the welcome screen again to check that the flags written during
 * the first pass send it straight to the main screen. The welcome screen waits before it moves on,
 * so main-looper time is advanced by 600 ms after each start.
 */
package com.lorberia.dingweiqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lorberia.dingweiqi.activity.LoginActivity;
import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.activity.SplashActivity;
import com.lorberia.dingweiqi.activity.WelcomeActivity;
import com.lorberia.dingweiqi.utils.MD5Utils;
import com.lorberia.dingweiqi.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** Start and login: the launcher's path through the guide pages to the main tabs. */
public class LaunchTest extends AppTest {

    @Test
    public void firstRunShowsGuideThenLoginThenMain() {
        String phone = phone();
        newUser(phone, "secret1");
        // the app's crash handler (back to login) is installed when it starts
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().endsWith("MainApplication$MyUncaughtExceptionHandler"));
        WelcomeActivity w = start(WelcomeActivity.class);
        // 600 ms of looper time lets the welcome screen's delay run out, which starts the next
        // screen.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        SplashActivity s = next(w, SplashActivity.class);
        System.out.println("screen: " + s.getClass().getSimpleName());
        ViewPager pager = s.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The login is entered from the last of the three pages (index 2).
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        s.enterLogin(null);
        LoginActivity l = next(s, LoginActivity.class);
        System.out.println("screen: " + l.getClass().getSimpleName());
        type(l, R.id.edit_phone, phone);
        type(l, R.id.edit_psw, "secret1");
        click(l, R.id.btn_login);
        // The intent that the login started is handed to MainActivity, so the main screen sees the
        // same extras.
        Intent i = nextIntent(l);
        MainActivity m = start(MainActivity.class, i);
        System.out.println("screen: " + m.getClass().getSimpleName());
        assertTrue(m.findViewById(R.id.tab_content) != null);
        // the second start skips the guide and, logged in, opens the main screen by itself
        assertEquals(false, SPUtils.get(l, "first", true));
        assertEquals(true, SPUtils.get(l, "isLogin", false));
        assertEquals(MD5Utils.getContent("secret1"), SPUtils.get(l, "password", ""));   // not the password itself
        WelcomeActivity again = start(WelcomeActivity.class);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // On the second start the welcome screen goes straight to MainActivity, with no guide and
        // no login form.
        Intent auto = nextIntent(again);
        assertEquals(MainActivity.class.getName(), auto.getComponent().getClassName());
        System.out.println("screen: MainActivity (automatic login)");
    }
}
