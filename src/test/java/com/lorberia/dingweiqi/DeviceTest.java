/*
 * Tests the device screens under Robolectric against the in-process backend. Trackers are created
 * by reporting a position for a new IMEI, and they are bound either directly on the backend or
 * through the add screen. The list, detail, add and scan screens are then driven and checked
 * against the backend's device list. Screens opened for a result get that result delivered by hand
 * with receiveResult. The scan test points the dingweiqi.camera property at a generated QR image,
 * and noCamera clears it after each test.
 */
package com.lorberia.dingweiqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorberia.dingweiqi.activity.AddDeviceActivity;
import com.lorberia.dingweiqi.activity.DeviceInfoActivity;
import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.activity.MyDeviceListActivity;
import com.lorberia.dingweiqi.activity.ScanActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My devices (rename, activate, unbind), adding a device (typed or scanned) and binding someone else's device. */
public class DeviceTest extends AppTest {

    @After
    public void noCamera() {
        System.clearProperty("dingweiqi.camera");
    }

    /** A tracker that has reported to the server; answers its IMEI. */
    private static String tracker() {
        // The IMEI is "8640" plus a fresh phone number, so each tracker is new. Its one report, at
        // 30.2741, 120.1551 with the current time, is the position the detail screen shows later.
        String imei = "8640" + phone();
        report(imei, 30.2741, 120.1551, now());
        return imei;
    }

    /** From the main screen: the mine tab, then 我的设备. */
    private MyDeviceListActivity myDevices(MainActivity m) {
        click(m, R.id.radio_my_info);
        until(() -> m.findViewById(R.id.layout_my_device) != null);
        click(m, R.id.layout_my_device);
        return next(m, MyDeviceListActivity.class);
    }

    private static ListView list(MyDeviceListActivity a) {
        return a.findViewById(R.id.listView);
    }

    private static String row(MyDeviceListActivity a, int position) {
        ListView l = list(a);
        // Builds the row's view straight from the adapter without a recycled view, so a row can be
        // read even when the ListView has not laid out its children.
        View v = l.getAdapter().getView(position, null, l);
        return ((TextView) v.findViewById(R.id.tv_device_name)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameActivateUnbind() {
        String phone = phone(), id = newUser(phone, "secret1"), imei = tracker();
        // Binding directly on the backend before logging in means the list already holds this
        // device when it first loads.
        call("devices/BindDevice", map("userid", id, "deviceid", imei), null);
        MyDeviceListActivity a = myDevices(login(phone, "secret1"));
        assertEquals(imei, row(a, 0));
        ListView l = list(a);
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        DeviceInfoActivity info = start(DeviceInfoActivity.class, opened.intent);
        assertEquals(imei, text(info, R.id.tv_device_imei));
        assertEquals("30.2741\n120.1551", text(info, R.id.tv_latitude));
        // Before activation the button is visible. After it, the button is invisible and the
        // backend's state is 1.
        assertEquals(View.VISIBLE, info.findViewById(R.id.btn_activate).getVisibility());

        // rename: an empty name is refused with the dialog left open, a new one is saved
        click(info, R.id.edit_device_name);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText name = d.findViewById(R.id.edit_update_device_name);
        assertEquals(imei, name.getText().toString());
        name.setText(" ");
        d.findViewById(R.id.tv_ok_update).performClick();
        // A name of only a space is refused, and the dialog stays open so a new name can be
        // entered.
        assertTrue(toast("请输入设备名称") && d.isShowing());
        name.setText("奶奶的电动车");
        d.findViewById(R.id.tv_ok_update).performClick();
        // Waits for both the toast and the refreshed list, whose row 0 shows the new name.
        until(() -> toast("修改成功") && "奶奶的电动车".equals(row(a, 0)));
        assertEquals("奶奶的电动车", text(info, R.id.edit_device_name));
        assertEquals("奶奶的电动车", devices(id).get(0).getAsJsonObject().get("name").getAsString());

        // activate
        click(info, R.id.btn_activate);
        until(() -> toast("激活成功"));
        assertEquals(View.INVISIBLE, info.findViewById(R.id.btn_activate).getVisibility());
        assertEquals(1, devices(id).get(0).getAsJsonObject().get("state").getAsInt());

        // unbind, confirmed: the screen closes and the list shows there is no device
        click(info, R.id.btn_unbind);
        // Confirms the unbind dialog's positive button. Only then does the request go out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(info::isFinishing);
        assertTrue(toast("解绑成功") && devices(id).size() == 0);
        shadowOf(a).receiveResult(opened.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        // After the result comes back, the list shows the no-device message.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_not_device).getVisibility());
    }

    @Test
    public void addDeviceTypedAndScanned() throws Exception {
        String phone = phone(), id = newUser(phone, "secret1"), typed = tracker(), scanned = tracker();
        MyDeviceListActivity a = myDevices(login(phone, "secret1"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_not_device).getVisibility());

        click(a, R.id.img_right);
        AddDeviceActivity add = next(a, AddDeviceActivity.class);
        click(add, R.id.btn_bind);
        // Binding with an empty field only toasts a request for a device number.
        assertTrue(toast("请输入设备号"));
        type(add, R.id.edit_device_number, typed);
        click(add, R.id.btn_bind);
        until(add::isFinishing);
        assertTrue(toast("绑定成功"));
        // After the first bind, the list turns visible and shows the IMEI in row 0.
        until(() -> list(a).getVisibility() == View.VISIBLE && typed.equals(row(a, 0)));

        // the camera sees a QR code of the second tracker's IMEI
        BitMatrix qr = new QRCodeWriter().encode(scanned, BarcodeFormat.QR_CODE, 300, 300);
        // Draws the 300×300 matrix with black for set cells and white for the rest.
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) img.setRGB(x, y, qr.get(x, y) ? 0 : 0xffffff);
        }
        File png = File.createTempFile("imei", ".png");
        png.deleteOnExit();
        ImageIO.write(img, "png", png);
        // The property names the PNG file as the image the camera sees. noCamera removes it after
        // the test.
        System.setProperty("dingweiqi.camera", png.getPath());
        click(a, R.id.img_right);
        AddDeviceActivity add2 = next(a, AddDeviceActivity.class);
        click(add2, R.id.btn_scan);
        ShadowActivity.IntentForResult scan = shadowOf(add2).getNextStartedActivityForResult();
        ScanActivity s = start(ScanActivity.class, scan.intent);
        until(s::isFinishing);
        // ScanActivity finishes on its own once it decodes the code. Its result is handed back,
        // and the decoded IMEI fills the number field.
        shadowOf(add2).receiveResult(scan.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals(scanned, text(add2, R.id.edit_device_number));
        click(add2, R.id.btn_bind);
        until(add2::isFinishing);
        JsonArray mine = devices(id);
        assertEquals(2, mine.size());
        // The backend lists the scanned device second, named after its IMEI.
        assertEquals(scanned, mine.get(1).getAsJsonObject().get("name").getAsString());
        // The list screen also refreshes to show two devices.
        until(() -> list(a).getAdapter().getCount() == 2);
    }
}
