package com.lorberia.dingweiqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.lorberia.dingweiqi.activity.HistoricalTrackActivity;
import com.lorberia.dingweiqi.activity.MainActivity;
import com.szwearable.timelibrary.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The history track screen, and the rule of its hour range. */
public class TrackTest extends AppTest {
    static final LatLng TAM = new LatLng(39.908692, 116.397477), WFJ = new LatLng(39.914890, 116.410886),
            QM = new LatLng(39.899110, 116.397720), XD = new LatLng(39.907300, 116.374200),
            FYJ = new LatLng(39.917000, 116.390500), JS = new LatLng(39.924600, 116.397000);

    private HistoricalTrackActivity h;

    /** A user with a bound tracker that reported these points ("yyyy-MM-dd HH:mm:ss", place), on the track screen. */
    private void open(Object... reports) {
        String phone = phone(), uid = newUser(phone, "secret1"), dev = "86" + phone;
        for (int i = 0; i < reports.length; i += 2) {
            LatLng p = (LatLng) reports[i + 1];
            report(dev, p.latitude, p.longitude, (String) reports[i]);
        }
        call("devices/BindDevice", map("userid", uid, "deviceid", dev), null);
        MainActivity m = login(phone, "secret1");
        click(m, R.id.btn_tark);
        h = next(m, HistoricalTrackActivity.class);
    }

    private String text(int id) {
        return ((TextView) h.findViewById(id)).getText().toString();
    }

    /** Waits until the screen shows this point's time and address. */
    private void shows(String time, String address) {
        until(() -> text(R.id.tv_time).equals(time) && text(R.id.tv_address).endsWith(address));
    }

    /** Waits until a tap on the point's marker shows its time (so the markers are all drawn). */
    private void tapShows(LatLng p, String time) {
        until(() -> {
            tapMap(h.findViewById(R.id.map), p);
            return text(R.id.tv_time).equals(time);
        });
    }

    private void pickDate(int y, int m, int d) {
        click(h, R.id.tv_date);
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        ((DatePicker) w.getContentView().findViewById(R.id.date_picker)).updateDate(y, m - 1, d);
        w.getContentView().findViewById(R.id.btn_ok).performClick();
    }

    /** Opens the hour dialog and turns the wheels by so many steps (a touch below the middle is +1). */
    private Dialog hours(int startSteps, int endSteps) {
        click(h, R.id.tv_right);
        Dialog d = ShadowDialog.getLatestDialog();
        turn(d.findViewById(R.id.min), startSteps);
        turn(d.findViewById(R.id.sec), endSteps);
        d.findViewById(R.id.tv_ok_update).performClick();
        return d;
    }

    private static void turn(WheelView w, int steps) {
        for (int i = 0; i < Math.abs(steps); i++) {
            long t = SystemClock.uptimeMillis();
            w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, steps > 0 ? 10000 : -1, 0));
        }
    }

    private static String day(int offset, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    @Test
    public void dayTrackReplayHourRangeDaysAndPicker() {
        String today = day(0, "yyyy-MM-dd "), yday = day(-1, "yyyy-MM-dd "), before = day(-2, "yyyy-MM-dd ");
        open(before + "08:20:00", JS, yday + "07:00:00", FYJ, yday + "08:10:00", XD,
                today + "08:00:00", TAM, today + "08:30:00", WFJ, today + "09:00:00", QM);
        // today's track: the first point with its address; a marker's tap shows that point
        assertEquals(day(0, "yyyy-M-d"), text(R.id.tv_date));
        assertEquals("00时-23时", text(R.id.tv_right));
        shows(today + "08:00:00", "天安门");
        assertEquals("WIFI", text(R.id.tv_type));
        tapShows(WFJ, today + "08:30:00");
        shows(today + "08:30:00", "王府井大街");
        // replay walks the points to the last
        click(h, R.id.btn_playtrack);
        assertEquals("暂停", text(R.id.btn_playtrack));
        until(() -> text(R.id.btn_playtrack).equals("重新播放"));
        shows(today + "09:00:00", "前门大街");
        // hours 08 to 08: the 09:00 point is left out
        Dialog d = hours(8, -15);
        assertTrue(!d.isShowing());
        assertEquals("08时-08时", text(R.id.tv_right));
        shows(today + "08:00:00", "天安门");
        tapShows(WFJ, today + "08:30:00");
        tapMap(h.findViewById(R.id.map), QM);
        assertEquals(today + "08:30:00", text(R.id.tv_time));
        // the previous day keeps the hours: its 07:00 point is left out
        click(h, R.id.btn_last);
        assertEquals(day(-1, "yyyy-M-d"), text(R.id.tv_date));
        shows(yday + "08:10:00", "西单");
        pickDate(Integer.parseInt(before.substring(0, 4)), Integer.parseInt(before.substring(5, 7)), Integer.parseInt(before.substring(8, 10)));
        assertEquals(day(-2, "yyyy-M-d"), text(R.id.tv_date));
        shows(before + "08:20:00", "景山街道");
        click(h, R.id.btn_next);
        assertEquals(day(-1, "yyyy-M-d"), text(R.id.tv_date));
        shows(yday + "08:10:00", "西单");
    }

    @Test
    public void replayPausedAndContinuedAtOnceThenLeft() throws Exception {
        String today = day(0, "yyyy-MM-dd ");
        open(today + "08:00:00", TAM, today + "08:30:00", WFJ);
        tapShows(WFJ, today + "08:30:00");
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler app = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // play, pause and continue within the half second a point is shown: one replay walks on
            for (int i = 0; i < 3; i++) click(h, R.id.btn_playtrack);
            until(() -> text(R.id.btn_playtrack).equals("重新播放"));
            Thread.sleep(600);
            // played again, and the screen left while a point is shown
            click(h, R.id.btn_playtrack);
            assertEquals("暂停", text(R.id.btn_playtrack));
            Thread.sleep(250);
            leave(h);
            Thread.sleep(700);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(app);
        }
        assertEquals(null, crash[0]);
    }

    @Test
    public void reversedHoursAreRefused() {
        String today = day(0, "yyyy-MM-dd ");
        open(today + "10:00:00", TAM);
        shows(today + "10:00:00", "天安门");
        // start 05 after end 04 is refused; 05 to 05 is taken
        Dialog d = hours(5, -19);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals("00时-23时", text(R.id.tv_right));
        turn(d.findViewById(R.id.sec), 1);
        d.findViewById(R.id.tv_ok_update).performClick();
        assertTrue(!d.isShowing());
        assertEquals("05时-05时", text(R.id.tv_right));
    }
}
