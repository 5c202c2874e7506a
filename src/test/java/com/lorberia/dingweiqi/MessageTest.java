/*
 * Checks the message screen against the test server. An owner has a bound tracker; each other user
 * who asks to bind it gives the owner a binding-request message. The tests open, read, delete and
 * clear these messages, agree to or refuse requests, and page through them. owner() has to run
 * first, because asker() and openMessages() use the phone, id and tracker that it sets. rows()
 * reads the server's own pages, so each action on screen can be compared with what the server
 * holds.
 */
package com.lorberia.dingweiqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.activity.MsgActivity;
import com.lorberia.dingweiqi.activity.MsgInfoActivity;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.Msg;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Messages and the rules they rest on: binding request agree/refuse, message paging. */
public class MessageTest extends AppTest {
    /**
     * Set by owner() and used by the helpers within one test.
     */
    private String ownerPhone, ownerId, dev;

    /** A user who owns a tracker that has reported. */
    private void owner() {
        ownerPhone = phone();
        ownerId = newUser(ownerPhone, "secret1");
        dev = "8" + ownerPhone + "001";
        report(dev, 22.5431, 114.0579, now());
        call("devices/BindDevice", map("userid", ownerId, "deviceid", dev), null);
    }

    /** Another user asks to bind the owner's tracker, which sends the owner a type-13 message. */
    private String asker(String phone, int times) {
        String id = newUser(phone, "secret2");
        // Each BindDevice call from the asker adds one message for the owner, so times = 21 gives
        // one message more than a 20-item page.
        for (int i = 0; i < times; i++) call("devices/BindDevice", map("userid", id, "deviceid", dev), null);
        return id;
    }

    private static JsonArray rows(String userId, int page, int size) {
        // page_index starts at 1 here; rows is the list for that one page.
        return call("message/getpage", map("userid", userId, "page_index", page, "page_size", size), null)
                .getAsJsonObject("data").getAsJsonArray("rows");
    }

    /** The owner logs in and opens the messages from the location tab's message button. */
    private MsgActivity openMessages(int count) {
        MainActivity m = login(ownerPhone, "secret1");
        // first the user info and the tracker's place with its address (their answers close the shared wait dialog)
        MapView map = m.findViewById(R.id.map);
        // If the message list opened before both of these answered, a late answer could close the
        // dialog that the message list is using.
        until(() -> MainApplication.getUserInfo() != null && !map.getMap().getMapScreenMarkers().isEmpty());
        click(m, R.id.btn_msg);
        MsgActivity a = next(m, MsgActivity.class);
        until(() -> list(a).getAdapter().getItemCount() == count);
        return a;
    }

    private static RecyclerView list(MsgActivity a) {
        return ((PullLoadMoreRecyclerView) a.findViewById(R.id.pullLoadMoreRecyclerView)).getRecyclerView();
    }

    private static View item(MsgActivity a, int position) {
        RecyclerView rv = list(a);
        // Scrolling first makes sure a holder is bound at the position; the 50 ms of looper time
        // lets layout run before it is looked up.
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the item; answers the details screen it opens (waiting until a binding request is loaded). */
    private MsgInfoActivity open(MsgActivity a, int position) {
        // The wait before the tap keeps a running load from being interrupted; the wait after lets
        // the details finish loading.
        until(() -> DialogUtils.mDialog == null);
        item(a, position).performClick();
        MsgInfoActivity info = next(a, MsgInfoActivity.class);
        until(() -> DialogUtils.mDialog == null);
        return info;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int background(View item) {
        // The resource that the background was created from tells the two item styles apart.
        return shadowOf(item.getBackground()).getCreatedFromResId();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void messagesListReadDeleteAndClear() {
        owner();
        String first = phone(), second = phone();
        asker(first, 1);
        asker(second, 1);
        MsgActivity a = openMessages(2);
        assertEquals("我的消息", text(a, R.id.tv_title_name));
        assertEquals("绑定请求", ((TextView) item(a, 0).findViewById(R.id.tv_msg_title)).getText().toString());
        // the newest first; opening it shows it and marks it read on the server
        MsgInfoActivity info = open(a, 0);
        assertEquals("绑定请求", text(info, R.id.tv_msg_title));
        assertTrue(text(info, R.id.tv_msg_content).contains(second));
        // Newest first: row 0 is the second asker's request, and only that row is marked read.
        until(() -> rows(ownerId, 1, 20).get(0).getAsJsonObject().get("isread").getAsBoolean());
        assertFalse(rows(ownerId, 1, 20).get(1).getAsJsonObject().get("isread").getAsBoolean());
        // Handing the list a result from the details screen makes it redraw, after which rows 0
        // and 1 show different backgrounds.
        shadowOf(a).receiveResult(info.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.icon_msg_bg, background(item(a, 0)));
        assertEquals(R.drawable.icon_msg_bg_narmor, background(item(a, 1)));
        // a long press deletes one, after a question
        item(a, 1).performLongClick();
        confirm();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals(1, rows(ownerId, 1, 20).size());
        assertTrue(rows(ownerId, 1, 20).get(0).getAsJsonObject().get("context").getAsString().contains(second));
        // the title bar's 清除 clears them all
        click(a, R.id.tv_right);
        confirm();
        until(() -> "已清空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list(a).getAdapter().getItemCount());
        assertEquals(0, rows(ownerId, 1, 20).size());
    }

    @Test
    public void bindingRequestAgreedBindsTheAskerRefusedDoesNot() {
        owner();
        // The refused user asks first, so the agreed user's newer request sits at row 0.
        String refused = asker(phone(), 1), agreed = asker(phone(), 1);
        MsgActivity a = openMessages(2);
        MsgInfoActivity yes = open(a, 0);
        click(yes, R.id.btn_agree);
        until(() -> "已同意".equals(text(yes, R.id.tv_stat)));
        assertEquals("已同意", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, yes.findViewById(R.id.btn_refuse).getVisibility());
        MsgInfoActivity no = open(a, 1);
        click(no, R.id.btn_refuse);
        until(() -> "已拒绝".equals(text(no, R.id.tv_stat)));
        assertEquals(View.GONE, no.findViewById(R.id.btn_agree).getVisibility());
        // Only the agreed user now has the tracker; the refused user has none and the owner still
        // has exactly one.
        assertEquals(dev, devices(agreed).get(0).getAsJsonObject().get("time_nature").getAsJsonObject().get("deviceid").getAsString());
        assertEquals(0, devices(refused).size());
        assertEquals(1, devices(ownerId).size());
        // opened again, each request shows its answer and no buttons
        assertEquals("已同意", text(open(a, 0), R.id.tv_stat));
        MsgInfoActivity again = open(a, 1);
        assertEquals("已拒绝", text(again, R.id.tv_stat));
        assertEquals(View.GONE, again.findViewById(R.id.btn_agree).getVisibility());
    }

    @Test
    public void pagingLoadsTheRestAtTheEndAndRefreshStartsOver() {
        owner();
        // 21 requests give a first page of 20 with one message left for the next page.
        asker(phone(), 21);
        MsgActivity a = openMessages(20);
        RecyclerView rv = list(a);
        item(a, 0);
        // Scrolling far past the end loads the next page, which brings the count to 21.
        rv.scrollBy(0, 100000);
        until(() -> rv.getAdapter().getItemCount() == 21);
        // pulled down at the top: the first page again
        rv.scrollToPosition(0);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        View pull = a.findViewById(R.id.pullLoadMoreRecyclerView);
        // A downward drag from y 50 to y 400 while at the top triggers the refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 400, 0));
        // The refresh empties the adapter at once, and then the first page of 20 arrives.
        assertEquals(0, rv.getAdapter().getItemCount());
        until(() -> rv.getAdapter().getItemCount() == 20);
        item(a, 0);
        rv.scrollBy(0, 100000);
        until(() -> rv.getAdapter().getItemCount() == 21);
        // every message once, newest first, as the server holds them
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            item(a, i).performClick();
            // The started intent is only read, never launched, so every click stays on the list;
            // its Msg gives the row's message id.
            shown.add(((Msg) shadowOf(a).getNextStartedActivity().getSerializableExtra("Msg")).getId());
        }
        List<String> held = new ArrayList<>();
        // A page size of 100 fetches all 21 messages in one page for the comparison.
        for (JsonElement e : rows(ownerId, 1, 100)) held.add(e.getAsJsonObject().get("id").getAsString());
        assertEquals(21, held.size());
        // Equal lists show that no message is repeated or skipped across the page boundary after
        // the refresh, and that the order is the server's.
        assertEquals(held, shown);
    }
}
