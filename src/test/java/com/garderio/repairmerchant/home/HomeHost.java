/*
 * Sets up the shared fixture for the home tests. signInAtShop signs in and pushes a location fix
 * through the shadowed LocationManager, and host attaches a fragment to a fresh, fully set-up
 * FragmentActivity. Call signInAtShop before host, so the session and the fix already exist when
 * the fragment's lifecycle runs.
 */
package com.garderio.repairmerchant.home;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garderio.repairmerchant.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Nothing in the app hosts the older home and drawer fragments: these tests host them in a plain FragmentActivity,
 * signed in as this area's seed merchant (何勇, Suzhou 320500) with the device's fix at his shop.
 */
final class HomeHost {

    /**
     * The login the fixture signs in with; package-visible so tests can refer to the same account.
     */
    static final String PHONE = "13800000100";

    /**
     * Only static helpers, so no instances.
     */
    private HomeHost() {
    }

    /** Signs in and sets the device's fix through LocationManager, with the region codes AMap adds to it. */
    static void signInAtShop() {
        AppHost.signIn(PHONE, "123456");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.38);
        fix.setLongitude(120.70);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        // The extras carry region codes with the fix; the profile test later expects cityCode
        // 320500 back as an intent extra.
        extras.putString("adCode", "320508");
        extras.putString("cityCode", "320500");
        fix.setExtras(extras);
        // The GPS provider is enabled before the fix is simulated on it, so the fix is reported
        // for an enabled provider.
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).simulateLocation(fix);
    }

    static FragmentActivity host(Fragment fragment) {
        // setup() runs create, start and resume, and commitNow adds the fragment synchronously, so
        // its views exist by the time host returns.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
