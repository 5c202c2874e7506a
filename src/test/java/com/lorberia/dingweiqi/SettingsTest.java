/*
 * Covers the settings tab of the device parameters screen. The first test sets the server's state
 * through the API before login, checks that the screen shows it, and taps each control. It then
 * asks the server whether the taps changed its state and reopens the screen to see the new values.
 * The second test reports the device with flow strategy 1 and expects only the third interval to
 * stay visible and checked. settings navigates to the tab, and tap waits for the toast each change
 * answers with.
 */
package com.lorberia.dingweiqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.activity.TempActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Device settings, the second tab of TempActivity, and the flow strategy that limits them. */
public class SettingsTest extends AppTest {

    @Test
    public void settingsShowAndChangeTheServersState() {
        String phone = phone(), uid = newUser(phone, "secret1"), dev = "8612" + phone;
        report(dev, 39.9, 116.4, "2026-01-05 08:00:00");
        call("devices/BindDevice", map("userid", uid, "deviceid", dev), null);
        // Mode 15 is what the screen shows as radio_2; switch status 1 is what shows the checkbox
        // as checked.
        call("devices/SetLocationMode", map("deviceid", dev, "mode", "15"), null);
        call("devices/SetEOswhich", map("deviceid", dev, "status", 1), null);
        MainActivity m = login(phone, "secret1");
        TempActivity t = settings(m);
        // The checkbox is filled from the server after the tab opens, so the test waits on it
        // before checking the radio buttons.
        until(() -> ((CheckBox) t.findViewById(R.id.cb_switch)).isChecked());
        // the screen shows what the server holds: disarmed, every 15 minutes, switch on
        assertTrue(((RadioButton) t.findViewById(R.id.radio_che)).isChecked());
        assertTrue(((RadioButton) t.findViewById(R.id.radio_2)).isChecked());
        tap(t, R.id.radio_she, "已设防");
        tap(t, R.id.radio_1, "设置成功");
        // The checkbox was checked, so this tap turns the switch off; the config read below
        // expects 0.
        tap(t, R.id.cb_switch, "设置成功");
        // The user has one bound device, so element 0 of the list is the device set up above.
        JsonObject d = call("devices/GetBindDevice", map("userid", uid), null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(d.getAsJsonObject("time_nature").get("isdefence").getAsBoolean());
        assertEquals("6", d.get("positionmode").getAsString());
        assertEquals("0", call("devices/GetConfig_single", map("deviceid", dev, "alias", "e_o_swhich"), null)
                .getAsJsonObject("data").get("data").getAsString());
        // reopened, the screen shows the new values
        t.onBackPressed();
        TempActivity again = settings(m);
        assertTrue(((RadioButton) again.findViewById(R.id.radio_she)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radio_1)).isChecked());
    }

    /** 我的 → 设备参数, its second tab; answers the screen. */
    private TempActivity settings(MainActivity m) {
        click(m, R.id.radio_my_info);
        click(m, R.id.tv_sbcs);
        TempActivity t = next(m, TempActivity.class);
        ((RadioGroup) t.findViewById(R.id.tabs_rg)).getChildAt(1).performClick();
        until(() -> t.findViewById(R.id.cb_switch) != null);
        return t;
    }

    @Test
    public void flowStrategyOneOffersOnlyThirtyMinutes() {
        String phone = phone(), uid = newUser(phone, "secret1"), dev = "8613" + phone;
        // The raw report carries flowstrategy, a field the four-argument report helper has no
        // parameter for.
        server.report("{\"deviceid\":\"" + dev + "\",\"lat\":39.9,\"lng\":116.4,\"flowstrategy\":1}");
        call("devices/BindDevice", map("userid", uid, "deviceid", dev), null);
        call("devices/SetLocationMode", map("deviceid", dev, "mode", "15"), null);
        TempActivity t = settings(login(phone, "secret1"));
        assertEquals(View.GONE, t.findViewById(R.id.radio_1).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.radio_2).getVisibility());
        assertTrue(((RadioButton) t.findViewById(R.id.radio_3)).isChecked());
    }

    /** Taps a setting and checks the server's answer shown as a toast. */
    private static void tap(Activity a, int id, String toast) {
        // The count is taken before the click, so an earlier toast with the same text cannot end
        // the wait.
        int shown = ShadowToast.shownToastCount();
        click(a, id);
        until(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
