package com.lorberia.dingweiqi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.lorberia.dingweiqi.activity.LoginActivity;
import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.stub.ApiServer;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.LoginUtils;
import com.lorberia.dingweiqi.utils.MD5Utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Base of the app's tests: the backend stand-in runs in-process at the address the app is given. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final ApiServer server;
    private static final AtomicInteger seq = new AtomicInteger();

    static {
        try {
            // the build reserves the port and gives the app its address before the app starts
            server = ApiServer.start(java.net.URI.create(System.getProperty("dingweiqi.api")).getPort());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void endAll() {
        enableClicks();
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        DialogUtils.mDialog = null;
        LoginUtils.instance = null;
        MainApplication.loginInfo = null;
        MainApplication.userInfo = null;
        MainApplication.deviceList = null;
        MainApplication.currentDevice = null;
        MainApplication.currentDeviceId = null;
        MainApplication.currentDeviceInfo = null;
        MainApplication.versionInfo = null;
        try {   // FileProvider keeps the folders it resolved in a static cache; each test has its own
            java.lang.reflect.Field f = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            f.setAccessible(true);
            ((Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts an activity through its whole creation and keeps it to be ended after the test. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Leaves a started activity: it pauses, stops and is destroyed. */
    protected void leave(Activity a) {
        for (ActivityController<?> c : started) {
            if (c.get() == a) {
                started.remove(c);
                c.pause().stop().destroy();
                return;
            }
        }
    }

    /** Starts the activity the given one asked for, checking its class. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " but got " + i,
                i != null && type.getName().equals(i.getComponent().getClassName()));
        return start(type, i);
    }

    /** Runs the main looper until the condition holds (Volley answers arrive there). */
    protected static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out, last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected static Intent nextIntent(Activity from) {
        final Intent[] got = new Intent[1];
        until(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
        return got[0];
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("no view " + a.getResources().getResourceEntryName(id), v != null);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enableClicks();
    }

    /**
     * ButterKnife's click listeners ignore clicks until a runnable posted on the clicked view turns
     * their static switch on again; a view that is not attached, or a test that ends first, never runs it.
     */
    protected static void enableClicks() {
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A finger's tap on the map view where the map shows the point. */
    protected static void tapMap(MapView v, LatLng at) {
        Point p = v.getMap().getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** A fresh phone number, so that tests never share a user. */
    protected static String phone() {
        return "138" + String.format("%08d", seq.incrementAndGet() + (int) (System.nanoTime() % 1000) * 10000);
    }

    /** Calls the backend directly, as another client of it would; answers its JSON. */
    protected static JsonObject call(String path, Map<String, Object> data, String cookie) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (cookie != null) c.setRequestProperty("Cookie", cookie);
            Map<String, Object> body = new HashMap<>();
            body.put("data", new Gson().toJson(data));
            try (OutputStream o = c.getOutputStream()) {
                o.write(new Gson().toJson(body).getBytes("UTF-8"));
            }
            JsonObject res;
            try (InputStream in = c.getInputStream()) {
                res = new Gson().fromJson(new String(in.readAllBytes(), "UTF-8"), JsonObject.class);
            }
            String set = c.getHeaderField("Set-Cookie");
            if (set != null) res.addProperty("cookie", set.substring(0, set.indexOf(';')));
            return res;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Registers a user on the backend and answers the user's id. */
    protected static String newUser(String phone, String password) {
        String cookie = call("user/GetCode", map("phone", phone), null).get("cookie").getAsString();
        call("user/userRegister", map("valicode", server.lastCode(phone), "loginname", phone,
                "password", MD5Utils.getContent(password), "openid", ""), cookie);
        return call("user/userLogin", map("loginname", phone, "password", MD5Utils.getContent(password)), null)
                .getAsJsonObject("data").get("id").getAsString();
    }

    /** The time now, as trackers report it. */
    protected static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** The user's devices as the backend lists them. */
    protected static com.google.gson.JsonArray devices(String userId) {
        return call("devices/GetBindDevice", map("userid", userId), null).getAsJsonArray("data");
    }

    /** A tracker's report to the backend. */
    protected static void report(String deviceId, double lat, double lng, String time) {
        server.report("{\"deviceid\":\"" + deviceId + "\",\"lat\":" + lat + ",\"lng\":" + lng
                + ",\"time\":\"" + time + "\",\"battery\":80,\"voltage\":4.1,\"speed\":36,\"temperature\":21.5,"
                + "\"mileage\":12340,\"signal\":25,\"location_type\":1,\"online\":true}");
    }

    /** Logs in through the login screen and answers the main screen it opens. */
    protected MainActivity login(String phone, String password) {
        return login(start(LoginActivity.class), phone, password);
    }

    /** 我的 → 退出登录, confirmed; answers the login screen it opens. */
    protected LoginActivity logout(MainActivity m) {
        click(m, R.id.radio_my_info);
        click(m, R.id.btn_exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(m::isFinishing);
        return next(m, LoginActivity.class);
    }

    /** Logs in on this login screen and answers the main screen it opens. */
    protected MainActivity login(LoginActivity a, String phone, String password) {
        while (shadowOf(a).getNextStartedActivity() != null) { }   // screens started earlier
        type(a, R.id.edit_phone, phone);
        type(a, R.id.edit_psw, password);
        click(a, R.id.btn_login);
        Intent i = nextIntent(a);
        assertTrue(MainActivity.class.getName().equals(i.getComponent().getClassName()));
        return start(MainActivity.class, i);
    }
}
