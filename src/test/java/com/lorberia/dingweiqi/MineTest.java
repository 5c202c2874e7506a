package com.lorberia.dingweiqi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorberia.dingweiqi.activity.LoginActivity;
import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.utils.DialogUtils;
import com.lorberia.dingweiqi.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The mine tab — nickname, avatar from camera and from gallery (cropped, uploaded, loaded again), logout. */
public class MineTest extends AppTest {

    /** Opens the mine tab; answers its view. */
    private static View mine(MainActivity m) {
        click(m, R.id.radio_my_info);
        until(() -> m.getSupportFragmentManager().findFragmentByTag("2") != null
                && m.getSupportFragmentManager().findFragmentByTag("2").getView() != null);
        return m.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    /** A photo of one colour, as the camera or the gallery holds it. */
    private static void photo(OutputStream out, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
    }

    /**
     * The avatar's photo menu, then the choice (拍照 or 相册选择); the user allows the permissions asked for,
     * and the system answers the activity. Answers the system app's request.
     */
    private static ShadowActivity.IntentForResult choose(MainActivity m, View mine, int choice) {
        while (shadowOf(m).getNextStartedActivityForResult() != null) { }   // screens started earlier
        mine.findViewById(R.id.img_avatar).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(choice).performClick();
        assertFalse(d.isShowing());
        // the system's permission dialog answers the activity
        Intent dialog = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        String[] asked = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        shadowOf(m).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]));   // all granted
        return shadowOf(m).getNextStartedActivityForResult();
    }

    /** The system crop app: reads the picture it is given, writes the square asked for where asked. */
    private static void crop(MainActivity m) throws IOException {
        ShadowActivity.IntentForResult r = shadowOf(m).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", r.intent.getAction());
        Bitmap src;
        try (InputStream in = m.getContentResolver().openInputStream(r.intent.getData())) {
            src = BitmapFactory.decodeStream(in);
        }
        Bitmap out = Bitmap.createBitmap(r.intent.getIntExtra("outputX", 0), r.intent.getIntExtra("outputY", 0), Bitmap.Config.ARGB_8888);
        out.eraseColor(src.getPixel(src.getWidth() / 2, src.getHeight() / 2));
        try (OutputStream o = m.getContentResolver().openOutputStream(r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.compress(Bitmap.CompressFormat.JPEG, 95, o);
        }
        shadowOf(m).receiveResult(r.intent, Activity.RESULT_OK, null);
    }

    /** A 480 px square of about this colour. */
    private static boolean square(Bitmap b, int color) {
        if (b == null || b.getWidth() != 480 || b.getHeight() != 480) return false;
        int p = b.getPixel(240, 240);
        return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                + Math.abs(Color.blue(p) - Color.blue(color)) < 60;
    }

    private static Bitmap shown(View mine) {
        Drawable d = ((ImageView) mine.findViewById(R.id.img_avatar)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** The avatar the server now holds: the picture at the user's imgeurl. */
    private static Bitmap held(String userId) {
        String url = call("user/getUserInfo", map("id", userId), null).getAsJsonObject("data").get("imgeurl").getAsString();
        if (url.isEmpty()) return null;
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void nicknameAvatarFromCameraAndGalleryThenLogout() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String phone = phone(), id = newUser(phone, "secret1");
        call("user/editorUserInfo", map("id", id, "nickname", "小明"), null);
        MainActivity m = login(phone, "secret1");
        View mine = mine(m);
        until(() -> "小明".equals(((TextView) mine.findViewById(R.id.tv_user_name)).getText().toString()));

        // 相册选择: the gallery answers a picture on the SD card
        ShadowActivity.IntentForResult pick = choose(m, mine, R.id.tv_album_selection);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        File pic = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_0007.jpg");
        pic.getParentFile().mkdirs();
        photo(new FileOutputStream(pic), Color.BLUE);
        shadowOf(m).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        crop(m);
        until(() -> DialogUtils.mDialog == null);   // the upload's waiting dialog
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(square(held(id), Color.BLUE) && square(shown(mine), Color.BLUE));

        // 拍照: the camera writes its shot where the app asked, then the crop
        ShadowActivity.IntentForResult cam = choose(m, mine, R.id.tv_pz);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        photo(m.getContentResolver().openOutputStream(cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), Color.RED);
        shadowOf(m).receiveResult(cam.intent, Activity.RESULT_OK, null);
        crop(m);
        until(() -> DialogUtils.mDialog == null);
        assertTrue(square(held(id), Color.RED) && square(shown(mine), Color.RED));

        // logout: the saved login is cleared and the login screen opens
        LoginActivity l = logout(m);
        assertEquals(false, SPUtils.get(m, "isLogin", true));

        // logged in again, the tab loads the avatar from the server's imgeurl
        MainActivity again = login(l, phone, "secret1");
        until(() -> !MainApplication.getUserInfo().getImgeurl().isEmpty());
        View mine2 = mine(again);
        until(() -> square(shown(mine2), Color.RED));
    }
}
