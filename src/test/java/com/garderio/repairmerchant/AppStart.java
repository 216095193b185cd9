/*
 * Runs the app's start path under Robolectric and reports where it ends. The server comes up and
 * the two start permissions are granted before the launcher activity is built, so the splash's
 * first checks already find both. Each screen's next activity is then followed until none is
 * started, and the last screen's texts and any dialog still showing are printed.
 */
package com.garderio.repairmerchant;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.garderio.repairmerchant.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the stand-in server, launches the launcher activity as Android would, lets it
 * run its start (version check, first-run guide, auto-login) and prints the screen it reached and its texts.
 * Left out of the ordinary test run (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppHost.server();
        // the permissions a user grants when the app asks for them
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity screen = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // Each pass replaces screen with the activity the current one started. The loop stops on
        // the first null, so screen always holds the last activity reached and never null.
        while (true) {
            Activity next = AppHost.follow(screen);
            if (next == null) {
                break;
            }
            screen = next;
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        for (String text : AppHost.texts(screen)) {
            System.out.println("  " + text);
        }
        // Only the latest dialog is looked at, and it is printed only while still showing, so a
        // dialog dismissed earlier in the start is left out.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog shown:");
            for (String text : AppHost.texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
    }
}
