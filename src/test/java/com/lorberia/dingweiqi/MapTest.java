/*
 * Tests the location tab's map against the test server. A tracker bound to the user reports its
 * position; the tests then check its marker, the address in the info window, the offline bar,
 * switching devices from the title popup, showing all devices, nearby searches and navigation
 * intents. The helpers read the map's state back: info() takes the info window as the map's first
 * child, markers() turns the markers into a sorted set of strings so their order does not matter,
 * and popup() takes the latest popup window. Each test first waits for the TIANANMEN address,
 * which shows that the first position answer has been drawn.
 */
package com.lorberia.dingweiqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.lorberia.dingweiqi.activity.AddDeviceActivity;
import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.DeviceInfo;
import com.lorberia.dingweiqi.utils.SPUtils;

import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The device on the map with its address, switching devices, nearby search, navigation. */
public class MapTest extends AppTest {
    /**
     * These are the full address lines expected for the two device positions used below,
     * 39.9087,116.3975 and 39.8991,116.3977.
     */
    static final String TIANANMEN = "北京市东城区东华门街道天安门", QIANMEN = "北京市东城区前门街道前门大街";

    /** A tracker that reports once, bound to the user under the name; answers its id. */
    static String device(String uid, String name, double lat, double lng, boolean online) {
        String dev = "86" + phone();
        // The report is written as raw JSON so that battery and the online flag can be set along
        // with the position and time.
        server.report("{\"deviceid\":\"" + dev + "\",\"lat\":" + lat + ",\"lng\":" + lng + ",\"time\":\""
                + now() + "\",\"battery\":60,\"online\":" + online + "}");
        call("devices/BindDevice", map("userid", uid, "deviceid", dev), null);
        // SetDev gives the device the name that the title bar and the device popup show.
        call("devices/SetDev", map("userid", uid, "deviceid", dev, "devicename", name), null);
        return dev;
    }

    /** The info window the map shows, or null. */
    static View info(MapView map) {
        // An empty map view answers null, which text() turns into an empty string.
        return map.getChildCount() == 0 ? null : map.getChildAt(0);
    }

    static String text(View root, int id) {
        View v = root == null ? null : root.findViewById(id);
        // A missing view, or one that is not a TextView, reads as "", so the conditions in until()
        // need no null checks.
        return v instanceof TextView ? ((TextView) v).getText().toString() : "";
    }

    /** The markers' titles and snippets, those without a title (the device's) as its snippet only. */
    static TreeSet<String> markers(MapView map) {
        TreeSet<String> s = new TreeSet<>();
        // A marker with an empty title adds only its snippet, so the device shows up as its
        // address (TIANANMEN), while a place shows up as "name address". The set also drops
        // duplicates.
        for (Marker m : map.getMap().getMapScreenMarkers()) s.add((m.getTitle().isEmpty() ? "" : m.getTitle() + " ") + m.getSnippet());
        return s;
    }

    /** The content of the popup shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static TreeSet<String> set(String... s) {
        return new TreeSet<>(java.util.Arrays.asList(s));
    }

    static TextView title(MainActivity m) {
        // The title's device-name label is found through the parent of the message button, because
        // tv_device_name also occurs in the info window.
        return ((View) m.findViewById(R.id.img_msg).getParent()).findViewById(R.id.tv_device_name);
    }

    @Test
    public void devicePositionWithAddressOfflineBarAndPolling() throws Exception {
        String phone = phone(), uid = newUser(phone, "secret1");
        String dev = device(uid, "电动车", 39.9087, 116.3975, true);
        MainActivity m = login(phone, "secret1");
        MapView map = m.findViewById(R.id.map);
        until(() -> text(info(map), R.id.tv_location_info).equals(TIANANMEN));
        assertEquals("设备号：" + dev, text(info(map), R.id.tv_device_name));
        assertEquals("电动车", title(m).getText().toString());
        LatLng at = map.getMap().getMapScreenMarkers().get(0).getPosition();
        // Joining both values as text checks the marker against the reported coordinates exactly,
        // with no tolerance.
        assertEquals(39.9087 + "," + 116.3975, at.latitude + "," + at.longitude);
        // The offline bar stays hidden while the device is reported online.
        assertEquals(View.GONE, m.findViewById(R.id.ly_device_status).getVisibility());
        // the tracker moves and goes offline; the map asks again by itself every 15 s
        server.report("{\"deviceid\":\"" + dev + "\",\"lat\":39.9149,\"lng\":116.4109,\"online\":false}");
        Thread.sleep(6000);
        until(() -> text(info(map), R.id.tv_location_info).equals("北京市东城区东华门街道王府井大街"));
        // There is still one marker: the moved device replaces its marker rather than adding a
        // second one.
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
        assertEquals(View.VISIBLE, m.findViewById(R.id.ly_device_status).getVisibility());
        assertEquals("设备处于离线状态", text(m.findViewById(R.id.ly_device_status), R.id.tv_device_status));
    }

    @Test
    public void switchDeviceAndShowAllDevices() {
        String phone = phone(), uid = newUser(phone, "secret1");
        String first = device(uid, "电动车", 39.9087, 116.3975, true), second = device(uid, "小汽车", 39.8991, 116.3977, true);
        MainActivity m = login(phone, "secret1");
        MapView map = m.findViewById(R.id.map);
        until(() -> text(info(map), R.id.tv_location_info).equals(TIANANMEN));
        // Tapping the title opens the device list popup.
        title(m).performClick();
        ViewGroup list = popup().findViewById(R.id.layout_device);
        // Rows are matched by name, so the order of the devices in the popup does not matter.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv_device_name).equals("小汽车")) list.getChildAt(i).performClick();
        }
        assertEquals("小汽车", title(m).getText().toString());
        // Picking the second device sets the shared current id and stores index 1 under
        // currentIndex.
        assertEquals(second, MainApplication.currentDeviceId);
        assertEquals(1, SPUtils.get(m, "currentIndex", 0));
        until(() -> text(info(map), R.id.tv_location_info).equals(QIANMEN));
        // Only the current device's marker is drawn.
        assertEquals(set(QIANMEN), markers(map));
        // the map button shows every device, each with its own address; a second tap goes back to the current one
        m.findViewById(R.id.img_msg).performClick();
        until(() -> markers(map).size() == 2);
        assertEquals(set(QIANMEN, TIANANMEN), markers(map));
        TreeSet<String> ids = new TreeSet<>();
        // Each marker holds its DeviceInfo, so collecting the ids shows that both devices are
        // drawn, not two markers for one device.
        for (Marker k : map.getMap().getMapScreenMarkers()) ids.add(((DeviceInfo) k.getObject()).getDeviceid());
        assertEquals(set(first, second), ids);
        m.findViewById(R.id.img_msg).performClick();
        until(() -> markers(map).equals(set(QIANMEN)));
        // the list's last entry adds a device
        title(m).performClick();
        // The popup's add entry starts AddDeviceActivity.
        popup().findViewById(R.id.add_device).performClick();
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nearbySearchShowsPlacesAsMarkers() {
        String phone = phone(), uid = newUser(phone, "secret1");
        device(uid, "电动车", 39.9087, 116.3975, true);
        MainActivity m = login(phone, "secret1");
        MapView map = m.findViewById(R.id.map);
        until(() -> text(info(map), R.id.tv_location_info).equals(TIANANMEN));
        click(m, R.id.btn_menu);
        View menu = popup();
        menu.findViewById(R.id.tv_search).performClick();
        // Searching with the field empty only raises a toast.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // the restaurants within 5 km of the device join its marker
        click(m, R.id.btn_menu);
        // tv_cy searches around the device; its two results join the device marker, three in all.
        popup().findViewById(R.id.tv_cy).performClick();
        until(() -> markers(map).size() == 3);
        assertEquals(set(TIANANMEN, "前门涮肉馆 北京市东城区前门东大街", "南池子家常菜馆 北京市东城区南池子大街"), markers(map));
        // a typed word replaces them
        click(m, R.id.btn_menu);
        menu = popup();
        ((TextView) menu.findViewById(R.id.edit_search)).setText("宾馆");
        menu.findViewById(R.id.tv_search).performClick();
        until(() -> markers(map).size() == 2);
        assertEquals(set(TIANANMEN, "王府井宾馆 北京市东城区王府井大街"), markers(map));
        // after logging out and in again the new map gets the results
        MainActivity again = login(logout(m), phone, "secret1");
        // The new MainActivity has its own MapView, so the search results must appear on map2.
        MapView map2 = again.findViewById(R.id.map);
        until(() -> text(info(map2), R.id.tv_location_info).equals(TIANANMEN));
        click(again, R.id.btn_menu);
        popup().findViewById(R.id.tv_cy).performClick();
        until(() -> markers(map2).size() == 3);
    }

    @Test
    public void navigateToTheDeviceAndToAPlace() {
        String phone = phone(), uid = newUser(phone, "secret1");
        device(uid, "电动车", 39.9087, 116.3975, true);
        MainActivity m = login(phone, "secret1");
        MapView map = m.findViewById(R.id.map);
        until(() -> text(info(map), R.id.tv_location_info).equals(TIANANMEN));
        click(m, R.id.btn_dh);
        // btn_dh navigates to the device's reported coordinates as they were stored.
        assertNavi(shadowOf(m).getNextStartedActivity(), "39.9087", "116.3975");
        ShadowLooper.idleMainLooper();   // the buttons take one click per turn of the looper
        // a bus stop nearby: tapping its marker shows its window, whose button navigates there
        click(m, R.id.btn_menu);
        popup().findViewById(R.id.tv_jyz).performClick();
        until(() -> markers(map).size() == 2);
        // A tap at the bus stop's coordinates opens that marker's info window.
        tapMap(map, new LatLng(39.9065, 116.392));
        assertEquals("天安门西公交站", text(info(map), R.id.tv_name));
        assertEquals("北京市西城区西长安街", text(info(map), R.id.tv_address));
        info(map).findViewById(R.id.img_dh).performClick();
        assertNavi(shadowOf(m).getNextStartedActivity(), "39.9065", "116.392");
    }

    static void assertNavi(Intent i, String lat, String lon) {
        assertTrue("no navigation intent", i != null);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("com.autonavi.minimap", i.getPackage());
        Uri u = i.getData();
        assertEquals("androidamap://navi", u.getScheme() + "://" + u.getHost());
        assertEquals(lat, u.getQueryParameter("lat"));
        assertEquals(lon, u.getQueryParameter("lon"));
        assertEquals("com.lorberia.dingweiqi", u.getQueryParameter("sourceApplication"));
    }
}
