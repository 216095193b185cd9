/*
 * Checks how the splash screen reacts to the versions the stub server publishes: it goes on, asks
 * to update, or downloads at once. Each test first copies the server's shared version list and
 * restores it afterwards, because publish appends to that list. In the update cases the splash
 * starts DownLoadAppService. downloadAndInstall runs that service by hand and follows it to the
 * install intent and the apk on disk.
 */
package com.garderio.repairmerchant.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.activity.GuideActivity;
import com.garderio.repairmerchant.activity.LoginActivity;
import com.garderio.repairmerchant.activity.SplashActivity;
import com.garderio.repairmerchant.service.DownLoadAppService;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

/** The splash version check, its answer varied through the versions the server has published. */
@RunWith(RobolectricTestRunner.class)
public class SplashVersionTest {

    /**
     * Copy of the server's list taken before each test, so restore can undo what publish added.
     */
    private final List<JsonObject> published = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        published.addAll(AppHost.server().state().versions);
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void restore() {
        // Cleared and refilled in place, because the list belongs to the shared server state and
        // later tests read the same object.
        AppHost.server().state().versions.clear();
        AppHost.server().state().versions.addAll(published);
    }

    /**
     * As the tests use it, "1" brings the ask dialog and "0" downloads at once; with both
     * published, the newer version decides.
     */
    private static void publish(String value, String mandatory) {
        JsonObject v = new JsonObject();
        v.addProperty("app_type", 2);
        v.addProperty("value", value);
        v.addProperty("mandatoryUpdate", mandatory);
        // The apk name is what the downloaded file must contain, as checked in downloadAndInstall.
        v.addProperty("apk", "repairmerchant-" + value + ".apk");
        AppHost.server().state().versions.add(v);
    }

    private static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** Runs the service the splash started, as Android would, and checks the apk it hands to the installer. */
    private static void downloadAndInstall(SplashActivity splash, String value) throws Exception {
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(DownLoadAppService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1, the way the system would start it once.
        Robolectric.buildService(DownLoadAppService.class, service).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, so the lambda can store the intent it takes.
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept inside the wait
        // rather than fetched again.
        assertTrue(AppHost.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.garderio.repairmerchant.provider", install[0].getData().getAuthority());
        // The file name is fixed, whatever the version.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "极速维修师傅.apk");
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            // The first entry's content must name the apk the server published.
            zip.getNextEntry();
            assertTrue(new String(zip.readAllBytes(), "UTF-8").contains("repairmerchant-" + value + ".apk"));
        }
        // Removed so that the next download does not find a leftover file.
        apk.delete();
    }

    @Test
    public void upToDateGoesOn() {
        SplashActivity splash = splash();
        assertEquals(GuideActivity.class, AppHost.follow(splash).getClass());
        // An up-to-date app shows no dialog and starts no download.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(splash).getNextStartedService());
    }

    @Test
    public void optionalUpdateAsksThenDownloads() throws Exception {
        publish("2", "1");
        SplashActivity splash = splash();
        assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the posted toast show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在更新中,请稍等！", ShadowToast.getTextOfLatestToast());
        downloadAndInstall(splash, "2");

        // "取消" goes on with the start
        SplashActivity again = splash();
        // Waits for a new dialog, not the one left from the first splash.
        assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(GuideActivity.class, AppHost.follow(again).getClass());
        assertNull(shadowOf(again).getNextStartedService());
    }

    @Test
    public void forcedUpdateDownloadsAtOnce() throws Exception {
        publish("2", "1");
        publish("3", "0");
        SplashActivity splash = splash();
        // Forced updates raise the toast without asking first.
        assertTrue(AppHost.waitFor(() -> "正在更新中,请稍等！".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        downloadAndInstall(splash, "3");
    }

    @Test
    public void noPublishedVersionGoesToLogin() {
        // Without any app_type 2 entry the version check fails, and the splash falls back to the
        // login screen.
        AppHost.server().state().versions.removeIf(v -> v.get("app_type").getAsInt() == 2);
        SplashActivity splash = splash();
        assertEquals(LoginActivity.class, AppHost.follow(splash).getClass());
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
