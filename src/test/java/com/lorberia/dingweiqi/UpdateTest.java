/*
 * Drives the whole update path against the shared test server. It registers a user, has the server
 * offer version 1.1 with seeded random bytes, reruns start-up through appStarts until the version
 * check answers, then logs in and accepts the update dialog. It runs DownloadService by hand,
 * waits for the install intent and the service's self-stop, and compares the saved file. Finally
 * it offers the installed version and checks that starting the main screen again shows no new
 * dialog. The static server and MainApplication.versionInfo are state shared between these steps
 * and with other tests.
 */
package com.lorberia.dingweiqi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.lorberia.dingweiqi.activity.MainActivity;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.service.DownloadService;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** A newer version on the server → update dialog → DownloadService fetches the APK and asks to install it. */
public class UpdateTest extends AppTest {

    @After
    public void noNewerVersion() {
        // After each test the server offers version "0" with an empty APK, so the 1.1 offer made
        // here does not carry over to later tests that share the static server.
        server.setApk("0", new byte[0]);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalledEqualOneIsNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = phone();
        newUser(phone, "secret1");
        byte[] apk = new byte[50000];
        // The fixed seed gives the same 50,000 bytes on every run, and random content makes the
        // byte-for-byte comparison of the saved file below meaningful.
        new Random(7).nextBytes(apk);
        appStarts("1.1", apk, 11);
        // The main activity's intent is kept so the same screen can be started again after the
        // server's offer changes.
        Intent main = login(phone, "secret1").getIntent();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否更新？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper by the click, so the service start is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records the start and does not run the service, so the service is built
        // from the recorded intent and driven by hand.
        ServiceController<DownloadService> c = Robolectric.buildService(DownloadService.class, service).create();
        File saved = new File(app.getFilesDir(), "wearable" + MainApplication.downSaveFileName);   // no other app can change it
        try {
            c.startCommand(0, 1);   // the service's own worker thread downloads
            final Intent[] install = new Intent[1];
            // The lambda stores the intent it finds in the one-element array, because a lambda
            // cannot assign a local variable.
            until(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The install data must be the FileProvider content URI for the saved file under this
            // authority.
            assertEquals(FileProvider.getUriForFile(app, "com.lorberia.dingweiqi.fileprovider", saved), install[0].getData());
            // Without the read grant, the installing activity could not open the content URI.
            assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
            // Waiting for the self-stop before the finally block means the service is destroyed
            // only after its worker is done.
            until(() -> shadowOf(c.get()).isStoppedBySelf());   // the worker has ended
        } finally {
            // Running in finally destroys the service and deletes the file even when an assertion
            // fails, so no APK is left for later tests.
            c.destroy();
            saved.delete();
        }
        // the server's version equals the app's: the main screen opens without a dialog
        appStarts(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, apk, 10);
        start(MainActivity.class, main);
        // Getting the same dialog object back means no new dialog was shown on this start.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The backend offers this version; the app starts again and asks it, getting the answer code given. */
    private static void appStarts(String version, byte[] apk, int code) {
        server.setApk(version, apk);
        // Cleared first, so the wait below cannot be satisfied by the previous check's answer.
        MainApplication.versionInfo = null;
        RuntimeEnvironment.getApplication().onCreate();
        // The wait needs both a non-null answer and the expected code, because an answer from a
        // check with a different offer could arrive first.
        until(() -> MainApplication.versionInfo != null && MainApplication.versionInfo.getCode() == code);
    }
}
