/*
 * Drives the account screens under Robolectric against the in-process backend. Each test takes a
 * fresh phone number, often registers it straight on the backend, then logs in through the UI and
 * reaches a screen, mostly by way of the mine tab. It then types and clicks, and checks the latest
 * toast, the next started activity and what the backend now answers. Because Volley answers arrive
 * on the main looper, the checks wait with until, and loginCode asks the backend directly so the
 * results don't depend on the UI.
 */
package com.lorberia.dingweiqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.lorberia.dingweiqi.activity.AboutUsActivity;
import com.lorberia.dingweiqi.activity.FeedbackActivity;
import com.lorberia.dingweiqi.activity.LoginActivity;
import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.activity.RegisterActivity;
import com.lorberia.dingweiqi.activity.RetrievePasswordActivity;
import com.lorberia.dingweiqi.activity.UpdateNickNameActivity;
import com.lorberia.dingweiqi.activity.UpdatePasswordActivity;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.net.VolleyListenerInterface;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;
import com.lorberia.dingweiqi.utils.MD5Utils;
import com.lorberia.dingweiqi.utils.SPUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Register, retrieve password, and the mine tab's nickname, password, feedback and about us screens, and their rules. */
public class AccountTest extends AppTest {

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void toastIs(String text) {
        // Idles the main looper until the latest toast has exactly this text, or fails after
        // until's timeout.
        until(() -> text.equals(toast()));
    }

    /** The backend's login answer code for this name and password: 11 accepted, 10 refused. */
    private static int loginCode(String phone, String pw) {
        // The password is sent as its MD5 digest, the same form the app sends, and only the
        // reply's "code" field is read.
        return call("user/userLogin", map("loginname", phone, "password", MD5Utils.getContent(pw)), null).get("code").getAsInt();
    }

    /** Asks for an SMS code on the register or retrieve screen; answers the code the SMS carried. */
    private static String askCode(Activity a, String phone) {
        // The phone must be typed before clicking, because an empty number gets the 请输入手机号 toast
        // instead of a code (see emptyFieldsToastAndStay).
        type(a, R.id.edit_phone, phone);
        click(a, R.id.btn_get_code);
        toastIs("验证码已发送");
        // The code comes from the backend's record of what it sent to this number, not from the
        // screen.
        return server.lastCode(phone);
    }

    /** Opens the mine tab (once the user's info is shown) and through one of its entries the screen it leads to. */
    private <T extends Activity> T mine(MainActivity m, int entry, Class<T> type) {
        click(m, R.id.radio_my_info);
        // Waits until the entry is on screen and the user name has loaded, so that the click lands
        // on a filled-in page.
        until(() -> m.findViewById(entry) != null && m.findViewById(entry).isShown()
                && ((TextView) m.findViewById(R.id.tv_user_name)).length() > 0);
        click(m, entry);
        return next(m, type);
    }

    @Test
    public void registerWithSmsCodeThenLogsIn() {
        String phone = phone();
        LoginActivity l = start(LoginActivity.class);
        click(l, R.id.btn_register);
        RegisterActivity r = next(l, RegisterActivity.class);
        String code = askCode(r, phone);
        // The backend's outbox holds the SMS text itself, with the number and code embedded.
        assertTrue(server.outbox.contains(phone + ": 您的验证码是" + code + "，请勿泄露给他人。"));
        Button get = r.findViewById(R.id.btn_get_code);
        // The button shows the seconds left, such as "59秒". Stripping 秒 leaves the number.
        int left = Integer.parseInt(get.getText().toString().replace("秒", ""));
        assertTrue(left >= 59);
        // Advancing the main looper by one second ticks the countdown once, for example from 59 to
        // 58, and the button stays unclickable while counting.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals((left - 1) + "秒", get.getText().toString());
        assertFalse(get.isClickable());
        type(r, R.id.edit_psw, "reg123");
        type(r, R.id.edit_code, code);
        click(r, R.id.btn_submit);
        // A successful registration opens the main screen, toasts 注册成功 and finishes the register
        // screen.
        assertEquals(MainActivity.class.getName(), nextIntent(r).getComponent().getClassName());
        assertEquals("注册成功", toast());
        assertTrue(r.isFinishing());
        // The new account is real: the backend accepts its password with code 11.
        assertEquals(11, loginCode(phone, "reg123"));
    }

    @Test
    public void retrievePasswordAfterCountdownThenLogsIn() {
        String phone = phone();
        newUser(phone, "old111");
        LoginActivity l = start(LoginActivity.class);
        click(l, R.id.tv_retrieve_password);
        RetrievePasswordActivity r = next(l, RetrievePasswordActivity.class);
        String code = askCode(r, phone);
        Button get = r.findViewById(R.id.btn_get_code);
        assertFalse(get.isClickable());
        // After sixty simulated seconds the countdown has run out, and the button is back to its
        // label and clickable.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", get.getText().toString());
        assertTrue(get.isClickable());
        type(r, R.id.edit_psw, "new222");
        type(r, R.id.edit_code, code);
        click(r, R.id.btn_submit);
        assertEquals(MainActivity.class.getName(), nextIntent(r).getComponent().getClassName());
        assertEquals("密码已重置", toast());
        assertEquals(11, loginCode(phone, "new222"));
        // The reset replaces the old password, which the backend now refuses with code 10.
        assertEquals(10, loginCode(phone, "old111"));
    }

    @Test
    public void nicknameFromMineTab() {
        String phone = phone();
        String id = newUser(phone, "pw1234");
        MainActivity m = login(phone, "pw1234");
        UpdateNickNameActivity n = mine(m, R.id.layout_nick, UpdateNickNameActivity.class);
        // The nickname field starts with the current name, which for a new user is the phone
        // number.
        assertEquals(phone, ((EditText) n.findViewById(R.id.edit_update_name)).getText().toString());
        // The surrounding spaces are trimmed before saving, so both the main screen and the
        // backend get "老王".
        type(n, R.id.edit_update_name, " 老王 ");
        click(n, R.id.tv_right);
        until(n::isFinishing);
        assertEquals("修改成功", toast());
        // Hands the finished screen's result code and intent to the main activity so that it
        // refreshes the name.
        shadowOf(m).receiveResult(n.getIntent(), shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
        assertEquals("老王", ((TextView) m.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("老王", call("user/getUserInfo", map("id", id), null).getAsJsonObject("data").get("nickname").getAsString());
    }

    @Test
    public void passwordChangeChecksTheOriginal() {
        String phone = phone();
        newUser(phone, "pw1234");
        MainActivity m = login(phone, "pw1234");
        UpdatePasswordActivity u = mine(m, R.id.update_psw, UpdatePasswordActivity.class);
        type(u, R.id.edit_psw, "pw9999");
        type(u, R.id.edit_new_psw, "pw5678");
        click(u, R.id.btn_submit);
        // A wrong original password is refused with a toast, and the screen stays open for another
        // try.
        assertEquals("原密码不正确", toast());
        type(u, R.id.edit_psw, "pw1234");
        click(u, R.id.btn_submit);
        until(u::isFinishing);
        assertEquals("修改成功", toast());
        // The saved password is the MD5 digest of the new one.
        assertEquals(MD5Utils.getContent("pw5678"), SPUtils.get(u, "password", ""));   // never the password itself
        assertEquals(11, loginCode(phone, "pw5678"));
        assertEquals(10, loginCode(phone, "pw1234"));
        // the login screen, filled from what was saved, logs in as it is
        LoginActivity l = start(LoginActivity.class);
        // No fields are typed here. The click relies on the values the login screen filled in from
        // what was saved.
        click(l, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), nextIntent(l).getComponent().getClassName());
    }

    @Test
    public void codeAnswerWithoutCookieKeepsTheSession() {
        // Runs once with no stored cookie and once with one. In both cases the answer must leave
        // cookieFromResponse as it was.
        for (String before : new String[]{null, "JSESSIONID=1a2b"}) {
            VolleyRequestUtil.cookieFromResponse = before;
            JSONObject[] got = new JSONObject[1];
            VolleyRequestUtil.RequestPostGetCode("user/", "getUserInfo", new HashMap<>(), new VolleyListenerInterface(null, null) {
                public void onMySuccess(JSONObject result) { got[0] = result; }
                // An error reply also ends the wait, but its empty object then fails the
                // has("code") check.
                public void onMyError(VolleyError error) { got[0] = new JSONObject(); }
            });
            until(() -> got[0] != null);
            assertTrue(got[0].has("code"));
            assertEquals(before, VolleyRequestUtil.cookieFromResponse);
        }
    }

    @Test
    public void feedbackStoredOnServer() {
        String phone = phone();
        String id = newUser(phone, "pw1234");
        MainActivity m = login(phone, "pw1234");
        FeedbackActivity f = mine(m, R.id.tv_feedback, FeedbackActivity.class);
        // The content is saved trimmed. The loop looks through all stored feedback for this user's
        // id and the trimmed text.
        type(f, R.id.tv_feedback_content, " 轨迹回放很好用 ");
        click(f, R.id.tv_right);
        until(f::isFinishing);
        assertEquals("提交成功，感谢您的反馈", toast());
        boolean stored = false;
        for (JsonObject o : server.feedbacks()) {
            stored |= id.equals(o.get("userid").getAsString()) && "轨迹回放很好用".equals(o.get("content").getAsString());
        }
        assertTrue(stored);
    }

    @Test
    public void aboutUsShowsNameAndInstalledVersion() throws Exception {
        String phone = phone();
        newUser(phone, "pw1234");
        MainActivity m = login(phone, "pw1234");
        AboutUsActivity a = mine(m, R.id.tv_about_us, AboutUsActivity.class);
        assertEquals("定位器", ((TextView) a.findViewById(R.id.tv_app_name)).getText().toString());
        // The version shown is the installed package's versionName with a "V" prefix.
        String installed = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        assertEquals("V" + installed, ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void wrongPasswordRefusedWithServerMessage() {
        String phone = phone();
        newUser(phone, "right1");
        LoginActivity l = start(LoginActivity.class);
        type(l, R.id.edit_phone, phone);
        type(l, R.id.edit_psw, "wrong1");
        click(l, R.id.btn_login);
        toastIs("用户名或密码错误");
        // The refusal starts no screen and stores no login info.
        assertNull(shadowOf(l).getNextStartedActivity());
        assertNull(MainApplication.getLoginInfo());
    }

    @Test
    public void wrongOrMissingSmsCodeRefused() {
        String phone = phone();
        RegisterActivity r = start(RegisterActivity.class);
        String code = askCode(r, phone);
        type(r, R.id.edit_psw, "pw1234");
        click(r, R.id.btn_submit);
        assertEquals("请输入验证码", toast());
        // Adds one to the real code modulo 1000000 and pads the result to six digits, so "999999"
        // becomes "000000". The typed code always differs from the real one.
        type(r, R.id.edit_code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        click(r, R.id.btn_submit);
        toastIs("验证码错误");
        assertNull(shadowOf(r).getNextStartedActivity());
        // Code 10 means no account was created after the refusals.
        assertEquals(10, loginCode(phone, "pw1234"));
    }

    @Test
    public void offlineLoginShowsNoNetworkAndSendsNothing() {
        String phone = phone();
        newUser(phone, "pw1234");
        LoginActivity l = start(LoginActivity.class);
        // Clearing the active network makes the app see no connection.
        shadowOf((ConnectivityManager) l.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(l, R.id.edit_phone, phone);
        type(l, R.id.edit_psw, "pw1234");
        click(l, R.id.btn_login);
        assertEquals("无网络连接，请检查网络", toast());
        // Keeps the main looper idling for 800 ms so that a login request, had one been sent,
        // could have answered.
        long end = System.currentTimeMillis() + 800;   // time enough for a sent login to come back
        until(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(l).getNextStartedActivity());
        assertNull(MainApplication.getLoginInfo());
        // The saved isLogin flag stays false.
        assertEquals(false, SPUtils.get(l, "isLogin", false));
    }

    @Test
    public void emptyFieldsToastAndStay() {
        LoginActivity l = start(LoginActivity.class);
        click(l, R.id.btn_login);
        assertEquals("请输入账号", toast());
        type(l, R.id.edit_phone, phone());
        click(l, R.id.btn_login);
        assertEquals("请输入密码", toast());
        RegisterActivity r = start(RegisterActivity.class);
        click(r, R.id.btn_get_code);
        assertEquals("请输入手机号", toast());
        type(r, R.id.edit_phone, phone());
        click(r, R.id.btn_submit);
        assertEquals("请输入密码", toast());
        FeedbackActivity f = start(FeedbackActivity.class);
        type(f, R.id.tv_feedback_content, "   ");
        click(f, R.id.tv_right);
        assertEquals("反馈内容不能为空", toast());
        // None of the three screens moved on, and the feedback screen stays open.
        assertNull(shadowOf(l).getNextStartedActivity());
        assertNull(shadowOf(r).getNextStartedActivity());
        assertFalse(f.isFinishing());
    }
}
