/*
 * Drives the fence screens against the test server: a user whose bound tracker has reported adds a
 * fence by tapping the map, switches it off, edits it and deletes it. Each step is checked on
 * screen and again in the server's fence list, read through fences(). The later steps depend on
 * the fence that the earlier steps saved. A second test deletes fences through the API and checks
 * that both fence lists drop the row on the update_fence broadcast, and that no loading dialog
 * stays up offline. A third saves a fence from a tap alone, after the map screen has been
 * destroyed.
 */
package com.lorberia.dingweiqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorberia.dingweiqi.activity.AddFenceActivity;
import com.lorberia.dingweiqi.activity.AddFenceInfoActivity;
import com.lorberia.dingweiqi.activity.FenceActivity;
import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.activity.TempActivity;
import com.lorberia.dingweiqi.ui.TextMoveLayout;
import com.lorberia.dingweiqi.utils.DialogUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The fences screen (list, switch, add on the map, edit, delete), and the crossing messages per strategy. */
public class FenceTest extends AppTest {
    /**
     * TAM is where the tracker reports and where the first fence is centred; WFJ is the point
     * tapped on the map, so the saved centre is compared with it.
     */
    static final LatLng TAM = new LatLng(39.908692, 116.397477), WFJ = new LatLng(39.914890, 116.410886);

    /**
     * Each test holds at most one fence on the server at a time, so get(0) on this array is always
     * that fence.
     */
    private static JsonArray fences(String uid) {
        return call("geofence/getListByUserid", map("userid", uid), null).getAsJsonArray("data");
    }

    /**
     * The radius text is read as the first child of the TextMoveLayout, so adding a view before
     * the label in that layout would break this helper.
     */
    private static String radiusLabel(AddFenceActivity a) {
        return ((TextView) ((TextMoveLayout) a.findViewById(R.id.textLayout)).getChildAt(0)).getText().toString();
    }

    /** The name shown in the list's first row once the list has one. */
    private static View firstRow(ListView list, String name) {
        // The wait checks the row's name as well as the child count, because after an add or edit
        // the list can still show the old row until its reload arrives.
        until(() -> list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.tv_fence_name)).getText().toString().equals(name));
        return list.getChildAt(0);
    }

    /**
     * One scenario over one fence: add, switch off, edit, delete, checking the server after each
     * step.
     */
    @Test
    public void fenceAddedOnTheMapSwitchedEditedAndDeleted() {
        String phone = phone(), uid = newUser(phone, "secret1"), dev = "86" + phone;
        // The tracker reports before it is bound, so the add screen has a device position to
        // centre on; the third test covers the case without one.
        report(dev, TAM.latitude, TAM.longitude, now());
        call("devices/BindDevice", map("userid", uid, "deviceid", dev), null);
        MainActivity m = login(phone, "secret1");
        click(m, R.id.radio_my_info);
        until(() -> m.findViewById(R.id.tv_sbcs) != null);
        click(m, R.id.tv_sbcs);
        TempActivity t = next(m, TempActivity.class);
        ListView list = t.findViewById(R.id.listView_fence);
        // A new user has no fences, so the list's empty view must be set and also shown.
        until(() -> list.getEmptyView() != null && list.getEmptyView().isShown());
        assertEquals("暂无围栏", ((TextView) list.getEmptyView()).getText().toString());

        // add: the button opens the map around the device, a tap moves the circle there
        click(t, R.id.add_fence);
        AddFenceActivity a = next(t, AddFenceActivity.class);
        TextView address = a.findViewById(R.id.tv_fence_address);
        // The address starts as the lookup for the device's position at TAM, and the radius starts
        // at its default of 400 metres.
        until(() -> address.getText().toString().endsWith("天安门"));
        assertEquals("400米", radiusLabel(a));
        tapMap(a.findViewById(R.id.map), WFJ);
        until(() -> address.getText().toString().endsWith("王府井大街"));
        type(a, R.id.edit_fence_name, "学校");
        click(a, R.id.tv_right);
        AddFenceInfoActivity info = next(a, AddFenceInfoActivity.class);
        // The first strategy is preselected; choosing radio_into_out is saved as strategy 2, and
        // later radio_out is saved as 1.
        assertTrue(((RadioButton) info.findViewById(R.id.radio_into)).isChecked());
        click(info, R.id.radio_into_out);
        click(info, R.id.tv_right);
        // A successful save closes the info screen and the map screen behind it.
        until(() -> info.isFinishing() && a.isFinishing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject f = fences(uid).get(0).getAsJsonObject();
        assertEquals("学校", f.get("titl").getAsString());
        assertEquals(400, f.get("radius").getAsDouble(), 0);
        assertEquals(2, f.get("strategy").getAsInt());
        // A new fence is saved with stat 1; switching it off sets the stat to -1, as the wait
        // after the click shows.
        assertEquals(1, f.get("stat").getAsInt());
        // gdata is "longitude,latitude"; the 1e-4 tolerance allows the tapped point to land
        // slightly off WFJ.
        String[] g = f.get("gdata").getAsString().split(",");
        assertEquals(WFJ.longitude, Double.parseDouble(g[0]), 1e-4);
        assertEquals(WFJ.latitude, Double.parseDouble(g[1]), 1e-4);

        // the list reloads; its switch turns the fence off
        CheckBox sw = firstRow(list, "学校").findViewById(R.id.cb_fence_switch);
        assertTrue(sw.isChecked());
        // The switch writes to the server, so the test waits for the server's stat before checking
        // the box.
        sw.performClick();
        until(() -> fences(uid).get(0).getAsJsonObject().get("stat").getAsInt() == -1);
        assertFalse(sw.isChecked());

        // edit: the 400 m fence's radius moves by one metre at the first nudge
        list.performItemClick(list.getChildAt(0), 0, 0);
        AddFenceActivity e = next(t, AddFenceActivity.class);
        assertEquals("400米", radiusLabel(e));
        SeekBar bar = e.findViewById(R.id.seekbar);
        // One step of progress adds one metre here: 400 becomes 401, which is also the radius
        // saved below.
        bar.setProgress(bar.getProgress() + 1);
        assertEquals("401米", radiusLabel(e));
        type(e, R.id.edit_fence_name, "学校门口");
        click(e, R.id.tv_right);
        AddFenceInfoActivity info2 = next(e, AddFenceInfoActivity.class);
        // The info screen reopens with the strategy saved earlier (2) already checked.
        assertTrue(((RadioButton) info2.findViewById(R.id.radio_into_out)).isChecked());
        click(info2, R.id.radio_out);
        click(info2, R.id.tv_right);
        until(() -> info2.isFinishing() && e.isFinishing());
        f = fences(uid).get(0).getAsJsonObject();
        assertEquals("学校门口", f.get("titl").getAsString());
        assertEquals(401, f.get("radius").getAsDouble(), 0);
        assertEquals(1, f.get("strategy").getAsInt());

        // delete: a long press asks, the answer removes it here and on the server
        View row = firstRow(list, "学校门口");
        // The long-click listener is called directly with the row at position 0, which is where a
        // long press would reach it.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> list.getEmptyView().isShown());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, fences(uid).size());
    }

    /**
     * Fences are added and removed through the API here, so only the screens' reaction to
     * update_fence is under test.
     */
    @Test
    public void fenceListsDropRowsDeletedElsewhereAndLeaveNoDialogOffline() {
        String phone = phone(), uid = newUser(phone, "secret1"), dev = "86" + phone;
        report(dev, TAM.latitude, TAM.longitude, now());
        call("devices/BindDevice", map("userid", uid, "deviceid", dev), null);
        // Uses the same longitude-first gdata order that the screen saves, with strategy 0.
        Runnable add = () -> call("geofence/addInfo", map("userid", uid, "titl", "学校", "radius", 400, "stat", 1,
                "strategy", 0, "gdata", TAM.longitude + "," + TAM.latitude), null);
        // Deletes the first fence on the server, so it is only run when exactly one exists.
        Runnable del = () -> call("geofence/delById", map("id", fences(uid).get(0).getAsJsonObject().get("id").getAsString()), null);
        add.run();
        MainActivity m = login(phone, "secret1");
        // the last fence is removed elsewhere; the reload leaves no rows to tap, on the older screen
        ActivityController<FenceActivity> c = Robolectric.buildActivity(FenceActivity.class).setup();
        ListView oldList = c.get().findViewById(R.id.listView_fence);
        firstRow(oldList, "学校");
        del.run();
        // Without this broadcast the screen has no cue to reload, and the deleted row would stay.
        c.get().sendBroadcast(new Intent("update_fence"));
        until(() -> oldList.getCount() == 0);
        // The older screen is taken down before the fences tab is tried with the same broadcast.
        c.pause().stop().destroy();
        // and on the fences tab
        add.run();
        click(m, R.id.radio_my_info);
        until(() -> m.findViewById(R.id.tv_sbcs) != null);
        click(m, R.id.tv_sbcs);
        TempActivity t = next(m, TempActivity.class);
        ListView list = t.findViewById(R.id.listView_fence);
        firstRow(list, "学校");
        del.run();
        t.sendBroadcast(new Intent("update_fence"));
        until(() -> list.getEmptyView().isShown());

        // offline, both lists only say so and leave no loading dialog up
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(FenceActivity.class);
        assertFalse(DialogUtils.isShow());
        // The main screen is still on the personal tab, so tv_sbcs is there to click.
        click(m, R.id.tv_sbcs);
        next(m, TempActivity.class);
        assertFalse(DialogUtils.isShow());
    }

    /**
     * No report is made for this user, so the add screen has no device position and the centre
     * comes only from the tap.
     */
    @Test
    public void fenceDrawnByATapWithoutADevicePositionAndSavedAfterTheMapScreenIsGone() {
        String phone = phone(), uid = newUser(phone, "secret1");
        login(phone, "secret1");
        FenceActivity old = start(FenceActivity.class);
        click(old, R.id.img_right);
        // The map screen is built from the intent the list screen started, so it gets the same
        // extras.
        ActivityController<AddFenceActivity> c = Robolectric.buildActivity(AddFenceActivity.class, nextIntent(old)).setup();
        AddFenceActivity a = c.get();
        tapMap(a.findViewById(R.id.map), TAM);
        until(() -> ((TextView) a.findViewById(R.id.tv_fence_address)).getText().toString().endsWith("天安门"));
        type(a, R.id.edit_fence_name, "学校");
        click(a, R.id.tv_right);
        AddFenceInfoActivity info = next(a, AddFenceInfoActivity.class);
        // The map screen is destroyed before saving, so the info screen must already hold the name
        // and centre it saves.
        c.pause().stop().destroy();   // the map screen is reclaimed in the background
        click(info, R.id.tv_right);
        until(info::isFinishing);
        String[] g = fences(uid).get(0).getAsJsonObject().get("gdata").getAsString().split(",");
        // Latitude is the second field of gdata.
        assertEquals(TAM.latitude, Double.parseDouble(g[1]), 1e-4);
    }
}
