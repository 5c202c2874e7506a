/*
 * Checks how the state tab renders the tracker's last report. stateTab sends one report with fixed
 * coordinates plus the caller's JSON fields, binds the device, logs in and opens the tab. shown
 * turns a view into the drawable resource it displays, and name turns that id into its entry name.
 * One test fixes the digits under a German locale. Another walks a table of reports that straddle
 * each band's edge, re-reporting from the same tracker and switching tabs so the tab shows each
 * new report.
 */
package com.lorberia.dingweiqi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberia.dingweiqi.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The state tab shows the tracker's last report as digits, images and colours. */
public class StateTest extends AppTest {

    /** A user with one tracker that has reported from Tiananmen; answers the main screen, on the state tab. */
    private MainActivity stateTab(String dev, String report) {
        String phone = phone(), uid = newUser(phone, "secret1");
        // The caller's fields are spliced into the same JSON object as the coordinates, so they
        // must be comma-separated key-value pairs with no braces.
        server.report("{\"deviceid\":\"" + dev + "\",\"lat\":39.9087,\"lng\":116.3975," + report + "}");
        call("devices/BindDevice", map("userid", uid, "deviceid", dev), null);
        MainActivity m = login(phone, "secret1");
        click(m, R.id.radio_ss);
        return m;
    }

    static String text(MainActivity m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view shows (or its background's, for other views); 0 when hidden. */
    static int shown(MainActivity m, int id) {
        View v = m.findViewById(id);
        // Any view that is not VISIBLE yields 0, which lets the tables below expect a hidden
        // image, such as the battery's hundreds digit below 100.
        if (v.getVisibility() != View.VISIBLE) return 0;
        // Image views are checked through their drawable and other views through their background;
        // the Robolectric shadow reports the resource id the drawable was loaded from.
        return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
    }

    static String name(MainActivity m, int res) {
        // Comparing entry names rather than ids makes a failing assertion print readable resource
        // names.
        return res == 0 ? "hidden" : m.getResources().getResourceEntryName(res);
    }

    @Test
    public void stateTabShowsTheTrackersReport() {
        MainActivity m = stateTab("86" + phone(), "\"battery\":80,\"voltage\":4.1,\"speed\":36,\"temperature\":21.5,\"mileage\":12340");
        until(() -> text(m, R.id.tv_wd).equals("温度：12℃"));   // the live weather of the device's city
        assertEquals("电压：4.1V", text(m, R.id.tv_dy));
        // Mileage 12340 is shown divided by a thousand: 12340 / 1000 = 12.34.
        assertEquals("总里程：12.34KM", text(m, R.id.tv_all));
        assertEquals("剩余里程：0KM", text(m, R.id.tv_sy));
        // Speed 36 is split into tens, units, tenths and hundredths: 3, 6, 0, 0.
        int[] speed = {R.drawable.icon_three, R.drawable.icon_six, R.drawable.icon_zero, R.drawable.icon_zero};
        int[] ids = {R.id.img_decade, R.id.img_units, R.id.img_xs, R.id.img_xxs};
        for (int i = 0; i < 4; i++) assertEquals(speed[i], shown(m, ids[i]));
        // Battery 80 has no hundreds digit, so that image is hidden; the tens and units use the
        // small01 set.
        assertEquals(0, shown(m, R.id.img_dl_b));
        assertEquals(R.drawable.eight_small01, shown(m, R.id.img_dl_s));
        assertEquals(R.drawable.zero_small01, shown(m, R.id.img_dl_g));
    }

    @Test
    public void speedDigitsUnderACommaLocale() {
        java.util.Locale was = java.util.Locale.getDefault();
        // The German locale writes decimals with a comma; the test expects 45.67 still to give 4,
        // 5, 6, 7. The finally block restores the old default so later tests are not affected.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            MainActivity m = stateTab("86" + phone(), "\"speed\":45.67,\"voltage\":4.1");
            // The voltage text shows that the report has been applied before the digit images are
            // read.
            until(() -> text(m, R.id.tv_dy).equals("电压：4.1V"));
            int[] speed = {R.drawable.icon_four, R.drawable.icon_five, R.drawable.icon_six, R.drawable.icon_seven};
            int[] ids = {R.id.img_decade, R.id.img_units, R.id.img_xs, R.id.img_xxs};
            for (int i = 0; i < 4; i++) assertEquals(speed[i], shown(m, ids[i]));
        } finally {
            java.util.Locale.setDefault(was);
        }
    }

    @Test
    public void digitsImagesAndColoursFollowTheirBands() {
        // One device id serves every case, so later rows are new reports from the same tracker
        // rather than new users.
        String dev = "86" + phone();
        // battery, speed, voltage, temperature; then the images: battery hundreds, tens, units, its ring and
        // text colour; speed tens, units, tenths, hundredths and its ring; voltage and temperature icons
        Object[][] cases = {
            {100, 45.67, 50.0, 30.0, R.drawable.one_small01, R.drawable.zero_small01, R.drawable.zero_small01,
                R.drawable.icon_state_round_surplus01, R.color.power_green, R.drawable.icon_four, R.drawable.icon_five,
                R.drawable.icon_six, R.drawable.icon_seven, R.drawable.icon_state_round03, R.drawable.icon_voltage_more, R.drawable.icon_temperature},
            {40, 40.0, 48.0, 40.0, 0, R.drawable.four_small01, R.drawable.zero_small01,
                R.drawable.icon_state_round_surplus01, R.color.power_green, R.drawable.icon_four, R.drawable.icon_zero,
                R.drawable.icon_zero, R.drawable.icon_zero, R.drawable.icon_state_round02, R.drawable.icon_voltage, R.drawable.icon_temperature},
            {39, 25.0, 47.9, 40.5, 0, R.drawable.three_small02, R.drawable.nine_small02,
                R.drawable.icon_state_round_surplus02, R.color.power_orange, R.drawable.icon_two, R.drawable.icon_five,
                R.drawable.icon_zero, R.drawable.icon_zero, R.drawable.icon_state_round02, R.drawable.icon_voltage_less, R.drawable.icon_temperature_less},
            {20, 24.99, 12.5, 29.9, 0, R.drawable.two_small02, R.drawable.zero_small02,
                R.drawable.icon_state_round_surplus02, R.color.power_orange, R.drawable.icon_two, R.drawable.icon_four,
                R.drawable.icon_nine, R.drawable.icon_nine, R.drawable.icon_state_round, R.drawable.icon_voltage_less, R.drawable.icon_temperature_more},
            {19, 0.5, 12.6, 10.0, 0, R.drawable.one_small03, R.drawable.nine_small03,
                R.drawable.icon_state_round_surplus03, R.color.power_red, R.drawable.icon_zero, R.drawable.icon_zero,
                R.drawable.icon_five, R.drawable.icon_zero, R.drawable.icon_state_round, R.drawable.icon_voltage_less, R.drawable.icon_temperature_more},
            {0, 0.0, 12.7, -5.0, 0, 0, R.drawable.zero_small03,
                R.drawable.icon_state_round_surplus03, R.color.power_red, R.drawable.icon_zero, R.drawable.icon_zero,
                R.drawable.icon_zero, R.drawable.icon_zero, R.drawable.icon_state_round, R.drawable.icon_voltage_less, R.drawable.icon_temperature_more},
        };
        // views[i] is checked against column c[4 + i]; the entry 0 stands for the text colour of
        // tv_b, not for a view.
        int[] views = {R.id.img_dl_b, R.id.img_dl_s, R.id.img_dl_g, R.id.layout_power, 0, R.id.img_decade, R.id.img_units,
            R.id.img_xs, R.id.img_xxs, R.id.layout_speed, R.id.img_dy, R.id.img_wd};
        MainActivity m = null;
        // Neighbouring rows sit on each side of a band's edge, for example battery 40 is green
        // with small01 digits while 39 is orange with small02, and 20 is orange while 19 is red.
        for (Object[] c : cases) {
            String report = "\"battery\":" + c[0] + ",\"speed\":" + c[1] + ",\"voltage\":" + c[2] + ",\"temperature\":" + c[3];
            // Only the first case creates the user and logs in; later cases reuse the same screen.
            if (m == null) {
                m = stateTab(dev, report);
            } else {
                // the tracker reports again; going to the map tab and back shows the new report
                server.report("{\"deviceid\":\"" + dev + "\",\"lat\":39.9087,\"lng\":116.3975," + report + "}");
                click(m, R.id.radio_loaction);
                // The main looper is idled on the map tab so the switch completes before the state
                // tab is chosen again.
                ShadowLooper.idleMainLooper();
                click(m, R.id.radio_ss);
            }
            MainActivity a = m;
            // Every case has a different voltage, so the wait ends only once this case's report
            // shows. c[2] is a Double, so 50.0 is expected as 电压：50.0V.
            until(() -> text(a, R.id.tv_dy).equals("电压：" + c[2] + "V"));
            for (int i = 0; i < views.length; i++) {
                String what = "battery " + c[0] + ", speed " + c[1] + ": " + (views[i] == 0 ? "colour" : m.getResources().getResourceEntryName(views[i]));
                if (views[i] == 0) {
                    // The colour resource is resolved to its ARGB value so it can be compared with
                    // the text's current colour.
                    assertEquals(what, m.getResources().getColor((Integer) c[4 + i]), ((TextView) m.findViewById(R.id.tv_b)).getCurrentTextColor());
                } else {
                    assertEquals(what, name(m, (Integer) c[4 + i]), name(m, shown(m, views[i])));
                }
            }
        }
    }
}
