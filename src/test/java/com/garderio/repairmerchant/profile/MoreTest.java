/*
 * Robolectric tests of MainMoreAct and the pages it opens, signed in as seed merchants on the
 * AppHost server. openMore() signs in, builds the page and waits until the order count and phone
 * are filled, so tests read loaded figures; AvatarTest reuses it. Each test then clicks a control
 * and checks what follows: the started intent, a toast, a dialog, a saved preference or the
 * server's state.
 */
package com.garderio.repairmerchant.profile;

import static com.garderio.repairmerchant.AppHost.click;
import static com.garderio.repairmerchant.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.activity.AllTotalActivity;
import com.garderio.repairmerchant.activity.BindPayActivity;
import com.garderio.repairmerchant.activity.HelpCenterActivity;
import com.garderio.repairmerchant.activity.LoginActivity;
import com.garderio.repairmerchant.activity.MainMoreAct;
import com.garderio.repairmerchant.activity.OrdersActivity;
import com.garderio.repairmerchant.activity.RecommendActivity;
import com.garderio.repairmerchant.activity.TotalActivity;
import com.garderio.repairmerchant.activity.UserBalanceActivity;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.service.DownLoadAppService;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "more" page: figures, links, push switch, version check, help center, logout, recommend and share. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    static MainMoreAct openMore(String phone) {
        AppHost.signIn(phone, "123456");
        MainMoreAct more = Robolectric.buildActivity(MainMoreAct.class).setup().get();
        TextView orders = more.findViewById(R.id.tv_my_orders);
        TextView phoneInfo = more.findViewById(R.id.user_phone_info);
        // Both texts are filled from the page's requests, so once both are non-empty the figures
        // have loaded.
        assertTrue(AppHost.waitFor(() -> orders.length() > 0 && phoneInfo.length() > 0));
        return more;
    }

    @Test
    public void moreShowsTheFiguresAndOpensEachLink() {
        MainMoreAct more = openMore("13800000090");
        assertEquals("吴师傅", text(more, R.id.user_nick_info));
        assertEquals("13800000090", text(more, R.id.user_phone_info));
        assertEquals("wu@alipay.example", text(more, R.id.user_ali_number));
        assertEquals("321.50", text(more, R.id.tv_balance));
        assertEquals("88", text(more, R.id.tv_point));
        // The order count shown must equal the number of orders the server holds for merchant 90.
        assertEquals(AppHost.server().state().ordersOf(90).size() + "", text(more, R.id.tv_my_orders));

        // links and screens are parallel arrays: the link at index i must start the screen at
        // index i.
        int[] links = {R.id.tv_help_center, R.id.tv_integral_mall, R.id.tv_recommend, R.id.modify_binding_ali,
                R.id.ll_my_orders, R.id.ll_my_balance, R.id.ll_point};
        Class<?>[] screens = {HelpCenterActivity.class, TotalActivity.class, RecommendActivity.class,
                BindPayActivity.class, OrdersActivity.class, UserBalanceActivity.class, AllTotalActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(more, links[i]);
            // getNextStartedActivity takes each intent off the queue, so every step sees only what
            // its own click started.
            Intent started = shadowOf(more).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (links[i] == R.id.tv_integral_mall) {
                // The mall receives the points the page shows, 88, as a double extra.
                assertEquals(88.0, started.getDoubleExtra("account_score", -1), 0.001);
            }
        }
    }

    @Test
    public void pushSwitchPausesAndResumesPushAndIsRemembered() {
        Application app = RuntimeEnvironment.getApplication();
        MainMoreAct more = openMore("13800000095");
        assertEquals("未绑定", text(more, R.id.user_ali_number));
        Switch push = more.findViewById(R.id.modify_user_message);
        // The switch starts on, since push is not paused for this merchant.
        assertTrue(push.isChecked());
        push.performClick();
        assertEquals("消息通知已关闭", ShadowToast.getTextOfLatestToast());
        assertTrue(JPushInterface.isPushStopped(app));
        // The pause is kept in preferences. A freshly built page reads it there, so its switch
        // starts off.
        assertTrue(app.getSharedPreferences("mipush_stand_in", 0).getBoolean("push_paused", false));
        assertFalse(((Switch) Robolectric.buildActivity(MainMoreAct.class).setup().get()
                .findViewById(R.id.modify_user_message)).isChecked());

        // The second click resumes push and stores false. The check defaults to true, so a missing
        // key would fail it.
        push.performClick();
        assertEquals("消息通知已打开", ShadowToast.getTextOfLatestToast());
        assertFalse(JPushInterface.isPushStopped(app));
        assertFalse(app.getSharedPreferences("mipush_stand_in", 0).getBoolean("push_paused", true));
    }

    @Test
    public void versionCheckSaysUpToDateOrOffersTheUpdate() throws Exception {
        MainMoreAct more = openMore("13800000090");
        click(more, R.id.tv_version);
        // Waits for any toast, since the version answer arrives asynchronously.
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // The installed version matches the server's, so there is only a toast and no dialog.
        assertEquals("当前已为最新版本 1.0", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // an older installed version is offered the server's one
        shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName()).versionCode = 0;
        click(more, R.id.tv_version);
        assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's handler start the download service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(more).getNextStartedService();
        assertEquals(DownLoadAppService.class.getName(), service.getComponent().getClassName());
        // The service's extras carry the apk address built from APIClient.HOST.
        assertTrue(service.getExtras().toString().contains(APIClient.HOST + "/apk/repairmerchant.apk"));
    }

    @Test
    public void helpCenterShowsTheShippedHelpAndLogoutClosesItReturningToLogin() throws Exception {
        MainMoreAct more = openMore("13800000090");
        // The token is taken before logout, so the check at the end can show the server no longer
        // accepts it.
        String token = AccountHelper.getToken(more, "");
        click(more, R.id.tv_help_center);
        Activity help = AppHost.follow(more);
        assertEquals("帮助中心", text(help, R.id.same_top_title));
        // The help page loads the HTML packaged in the app's assets, and the next line proves that
        // asset exists.
        assertEquals("file:///android_asset/help_center.html",
                shadowOf((WebView) help.findViewById(R.id.web_help_center)).getLastLoadedUrl());
        assertNotNull(help.getAssets().open("help_center.html"));

        // Logout finishes the more page and the help page opened from it, then opens the login
        // page with "user_login_out" set.
        click(more, R.id.img_exit);
        Activity login = AppHost.follow(more);
        assertTrue(login instanceof LoginActivity);
        assertTrue(login.getIntent().getBooleanExtra("user_login_out", false));
        assertTrue(more.isFinishing() && help.isFinishing());
        // The password is cleared to "" while the phone is kept for the next login.
        assertEquals("", AccountHelper.getPwd(more, null));
        assertEquals("13800000090", AccountHelper.getAccount(more, null));
        // Asking with the old token now fails on the server.
        assertFalse(APIClient.getInstance().getAPIService().getUserInfo(token, 90).execute().body().isSuccess());
    }

    @Test
    public void recommendShowsItsFiguresWritesTheLogoAndShares() {
        AppHost.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity more = openMore("13800000090");
        click(more, R.id.tv_recommend);
        Activity recommend = AppHost.follow(more);
        assertTrue(recommend instanceof RecommendActivity);
        // one seed merchant was recommended by this one, at accounts.json's recommendScore (50) points
        assertTrue(AppHost.waitFor(() -> text(recommend, R.id.recommend_total).equals("50.0")));
        assertEquals("1", text(recommend, R.id.recommend_people));
        // The page writes the share logo into the app's external files folder when it opens.
        File logo = new File(recommend.getExternalFilesDir(null), "app_share_logo.png");
        assertTrue(logo.length() > 0);

        // QQ: the logo is written again when missing, and the wait ends with the QQ answer
        logo.delete();
        click(recommend, R.id.share_qq_friend);
        assertTrue(logo.length() > 0);
        assertTrue(AppHost.waitEnds());

        // WeChat (the real SDK) finds no WeChat here
        click(recommend, R.id.share_wchat_circle);
        assertEquals("唤起微信失败", ShadowToast.getTextOfLatestToast());
        // The failed share leaves no loading dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
