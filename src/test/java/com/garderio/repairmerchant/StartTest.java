/*
 * Drives the splash start under Robolectric and checks which screen each start ends on. setUp
 * starts the server and grants the two permissions the splash asks for, so a test begins from a
 * granted start unless it denies them again. startApp builds a fresh SplashActivity with a
 * launcher intent on every call, and AppHost.follow returns the activity it went on to. Values
 * stored before the start, such as the guide flag and saved credentials, decide between guide,
 * login and dashboard.
 */
package com.garderio.repairmerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.activity.GuideActivity;
import com.garderio.repairmerchant.activity.LoginActivity;
import com.garderio.repairmerchant.activity.MainActivity;
import com.garderio.repairmerchant.activity.SplashActivity;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.bean.MainInfoBean;
import com.garderio.repairmerchant.utils.SPUtils;
import com.garderio.repairmerchant.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: version check, first-run guide, then login or auto-login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHost.server();
        AppHost.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    private static Activity startApp() {
        return Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void firstStartShowsTheGuideThenLogin() {
        Activity guide = AppHost.follow(startApp());
        assertTrue(guide instanceof GuideActivity);

        guide.findViewById(R.id.guide_enter).performClick();
        assertTrue(AppHost.follow(guide) instanceof LoginActivity);

        // the guide is remembered: the next start goes straight to login
        assertTrue(AppHost.follow(startApp()) instanceof LoginActivity);
    }

    /** The user refuses the permission the splash asked for last, once it asked for the given one. */
    private static void deny(Activity splash, String permission) {
        // A one-element array lets the lambda keep the request it saw, because a lambda can only
        // capture effectively final locals. waitFor polls until the latest request is for the
        // given permission, so an earlier request for another permission is passed over.
        PermissionsRequest[] asked = new PermissionsRequest[1];
        assertTrue(AppHost.waitFor(() -> (asked[0] = shadowOf(splash).getLastRequestedPermission()) != null
                && asked[0].requestedPermissions[0].equals(permission)));
        // Only the first requested permission is answered, and it is denied. The splash's own
        // request code is echoed back so that its result handler matches the answer.
        splash.onRequestPermissionsResult(asked[0].requestCode, asked[0].requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void refusedPermissionsStillLeadPastTheSplash() {
        // Denying on the application shadow overrides the grants from setUp, so the splash has to
        // ask and then hears a refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // The guide flag and the credentials are stored as for a returning user. Only the
        // permission answers then stand between the splash and auto-login, and the expected end is
        // still the login screen.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putStringData("guide_enter", "1");
        AccountHelper.saveAccount(RuntimeEnvironment.getApplication(), "13800000001");
        AccountHelper.savePwd(RuntimeEnvironment.getApplication(), "123456");

        Activity splash = startApp();
        // storage refused, then "取消": the version check goes on; the phone state refused: the login screen
        deny(splash, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The negative button of the dialog raised by the storage refusal is pressed first. Only
        // then does the phone-state request that the next deny waits for appear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        deny(splash, Manifest.permission.READ_PHONE_STATE);
        assertTrue(AppHost.follow(splash) instanceof LoginActivity);
    }

    @Test
    public void storedAccountLogsInToTheDashboardFigures() throws Exception {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putStringData("guide_enter", "1");
        AccountHelper.saveAccount(RuntimeEnvironment.getApplication(), "13800000001");
        AccountHelper.savePwd(RuntimeEnvironment.getApplication(), "123456");

        Activity main = AppHost.follow(startApp());
        assertTrue(main instanceof MainActivity);
        TextView score = main.findViewById(R.id.tv_score);
        // The score is filled only after the dashboard request is answered, so waiting for any
        // text marks that answer before the comparisons.
        assertTrue(AppHost.waitFor(() -> score.getText().length() > 0));

        // The expected figures are fetched directly with the token and user id that auto-login
        // stored. The comparison therefore holds whatever the server holds for that account.
        MainInfoBean figures = APIClient.getInstance().getAPIService()
                .getMainInfo(AccountHelper.getToken(main, ""), AccountHelper.getUserId(main, -1))
                .execute().body().getData();
        assertEquals(figures.getScore(), score.getText().toString());
        // The balance goes through StringUtils.substringMoney and string concatenation before it
        // is compared, since the view shows the converted value, not the raw one.
        assertEquals(StringUtils.substringMoney(figures.getCusBalance()) + "",
                ((TextView) main.findViewById(R.id.tv_cusBalance)).getText().toString());
        assertEquals(figures.getDaichuli() + "",
                ((TextView) main.findViewById(R.id.tv_unfinish_orders)).getText().toString());
    }
}
