/*
 * Drives a new user through the recharge screen of a tracker bound to them: it waits for the flow
 * figures the screen loads, taps the 20 yuan package and checks that the payment is not reported
 * as a success, then opens the records screen. There the order tab and the monthly-bill tab must
 * each list exactly one row. The helpers read that row and the TextViews of a screen or row.
 */
package com.lorberia.dingweiqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.activity.RechargeActivity;
import com.lorberia.dingweiqi.activity.RechargeRecordActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Flow figures, a payment the Alipay stand-in leaves unpaid, order records and monthly bills. */
public class RechargeTest extends AppTest {

    @Test
    public void unpaidRechargeStaysWaitingInTheRecords() {
        String phone = phone(), uid = newUser(phone, "secret1"), dev = "8612" + phone;
        // Two reports are sent before binding, so the device already has bytes metered when the
        // recharge screen and the bill read its flow.
        report(dev, 39.9, 116.4, "2026-01-05 08:00:00");
        report(dev, 39.91, 116.41, "2026-01-05 08:30:00");
        call("devices/BindDevice", map("userid", uid, "deviceid", dev), null);
        MainActivity m = login(phone, "secret1");
        click(m, R.id.radio_my_info);
        click(m, R.id.tv_cz);
        RechargeActivity r = next(m, RechargeActivity.class);
        // The figures arrive from the server after the screen opens; until the quota text is
        // non-empty, the reads below would see empty strings.
        until(() -> text(r, R.id.tv_pe).length() > 0);
        assertEquals("设备号：" + dev, text(r, R.id.tv_deviceid));
        assertEquals("配额流量：30M", text(r, R.id.tv_pe));
        assertEquals("已用流量：0M", text(r, R.id.tv_yy));
        assertEquals("剩余流量：29M", text(r, R.id.tv_sy));   // the reports' bytes are metered
        assertEquals("剩余套餐(月)：12", text(r, R.id.tv_sytc));
        // pay 20 yuan: the stand-in answers unpaid (6001) off the main thread
        r.getWindow().getDecorView().findViewWithTag("20").performClick();
        // Either toast ends the wait, so a success would fail the assertion below instead of
        // hanging the test.
        until(() -> ShadowToast.showedToast("支付失败") || ShadowToast.showedToast("支付成功"));
        assertFalse(ShadowToast.showedToast("支付成功"));
        click(r, R.id.tv_right);
        RechargeRecordActivity rr = next(r, RechargeRecordActivity.class);
        // Fragment 0 is the orders tab, the one shown when the records screen opens.
        View order = row(rr.fragments.get(0).getView());
        assertEquals("交易金额：20", text(order, R.id.tv_omuney));
        assertEquals("当前状态：待付款", text(order, R.id.tv_stat));
        ((RadioGroup) rr.findViewById(R.id.tabs_rg)).getChildAt(1).performClick();
        // Idling the main looper lets the tab switch run, so the bill fragment's view exists
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View bill = row(rr.fragments.get(1).getView());
        // The bill is titled with the current month, so the expected text is built with the same
        // yyyy-MM pattern from the test's clock.
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()) + "账单", text(bill, R.id.tv_subject));
        assertEquals("设备号：" + dev, text(bill, R.id.tv_omuney));
        assertEquals("流量配额：30M", text(bill, R.id.tv_seller_name));
        String used = text(bill, R.id.tv_out_trade_no);   // "使用流量：4.0E-4M": the reports' bytes
        // The label 使用流量： is five characters and the text ends in M; for 使用流量：4.0E-4M the
        // substring is 4.0E-4, which parses as 0.0004 and is above zero.
        assertTrue(used, Double.parseDouble(used.substring(5, used.length() - 1)) > 0);
    }

    /** The only row of the fragment's list, once the server's answer filled it. */
    private static View row(View fragment) {
        ListView list = fragment.findViewById(R.id.list_view);
        until(() -> list.getAdapter() != null);
        // Exactly one row is required, since this user has one order and one month of bills.
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter with no view to reuse, so it exists even if
        // the list never laid it out.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
