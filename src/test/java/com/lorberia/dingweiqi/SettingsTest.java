package com.lorberia.dingweiqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.activity.TempActivity;
import com.lorberia.dingweiqi.entity.DeviceInfo;
import com.lorberia.dingweiqi.entity.DeviceListResult;
import com.lorberia.dingweiqi.entity.Msg;
import com.lorberia.dingweiqi.entity.MsgResult;
import com.lorberia.dingweiqi.net.JSONHelper;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 20 (device settings, the second tab of TempActivity) and the JSON parsing the jobs rest on. */
public class SettingsTest extends AppTest {

    @Test
    public void settingsShowAndChangeTheServersState() {
        String phone = phone(), uid = newUser(phone, "secret1"), dev = "8612" + phone;
        report(dev, 39.9, 116.4, "2026-01-05 08:00:00");
        call("devices/BindDevice", map("userid", uid, "deviceid", dev), null);
        call("devices/SetLocationMode", map("deviceid", dev, "mode", "15"), null);
        call("devices/SetEOswhich", map("deviceid", dev, "status", 1), null);
        MainActivity m = login(phone, "secret1");
        click(m, R.id.radio_my_info);
        click(m, R.id.tv_sbcs);
        TempActivity t = next(m, TempActivity.class);
        ((RadioGroup) t.findViewById(R.id.tabs_rg)).getChildAt(1).performClick();
        until(() -> t.findViewById(R.id.cb_switch) != null && ((CheckBox) t.findViewById(R.id.cb_switch)).isChecked());
        // the screen shows what the server holds: disarmed, every 15 minutes, switch on
        assertTrue(((RadioButton) t.findViewById(R.id.radio_che)).isChecked());
        assertTrue(((RadioButton) t.findViewById(R.id.radio_2)).isChecked());
        tap(t, R.id.radio_she, "已设防");
        tap(t, R.id.radio_1, "设置成功");
        tap(t, R.id.cb_switch, "设置成功");
        JsonObject d = call("devices/GetBindDevice", map("userid", uid), null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(d.getAsJsonObject("time_nature").get("isdefence").getAsBoolean());
        assertEquals("6", d.get("positionmode").getAsString());
        assertEquals("0", call("devices/GetConfig_single", map("deviceid", dev, "alias", "e_o_swhich"), null)
                .getAsJsonObject("data").get("data").getAsString());
    }

    @Test
    public void parsesNestedListsDatesAndBooleans() throws Exception {
        String a = phone(), b = phone(), ua = newUser(a, "secret1"), ub = newUser(b, "secret1"), dev = "8612" + a;
        report(dev, 39.9, 116.4, "2026-01-05 08:09:10");
        call("devices/BindDevice", map("userid", ua, "deviceid", dev), null);
        call("devices/BindDevice", map("userid", ub, "deviceid", dev), null);   // asks the owner a
        DeviceListResult devices = JSONHelper.parseObject(
                call("devices/GetBindDevice", map("userid", ua), null).toString(), DeviceListResult.class);
        assertEquals(11, devices.getCode());
        assertEquals(1, devices.getData().size());
        DeviceInfo n = devices.getData().get(0).getTime_nature();
        assertEquals(dev, n.getDeviceid());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-01-05 08:09:10"), n.getGpstime());
        assertTrue(n.getIsonline());
        assertFalse(n.getIsdefence());
        assertEquals(36, n.getSpeed(), 0);
        MsgResult msgs = JSONHelper.parseObject(call("message/getpage",
                map("userid", ua, "page_index", 1, "page_size", 10), null).toString(), MsgResult.class);
        assertEquals(1, msgs.getData().getRows().size());
        Msg msg = msgs.getData().getRows().get(0);
        assertEquals(13, msg.getMsgtype());
        assertFalse(msg.getIsread());
        assertTrue(msg.getContext(), msg.getContext().contains(b));
    }

    /** Taps a setting and checks the server's answer shown as a toast. */
    private static void tap(Activity a, int id, String toast) {
        int shown = ShadowToast.shownToastCount();
        click(a, id);
        until(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
