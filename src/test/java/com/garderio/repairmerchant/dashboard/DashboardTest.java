/*
 * Tests MainActivity, the dashboard, under Robolectric; setUp signs in merchant 60 and grants
 * location before each test. openMain builds the activity and waits until the score has text,
 * which marks the figures request answered. tap clicks and then idles the main looper, so posted
 * work such as dialog button handlers has run before the assertions. Tests that change the
 * server's lists (orders, help requests, rewards) restore them in finally blocks, so the next test
 * sees the original data even when an assertion fails. Started activities and services are read
 * from the Robolectric shadows; they are not launched.
 */
package com.garderio.repairmerchant.dashboard;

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
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.activity.BalanceActivity;
import com.garderio.repairmerchant.activity.HelpMsgListActivity;
import com.garderio.repairmerchant.activity.HelpPeiJianActivity;
import com.garderio.repairmerchant.activity.JiangLiActivity;
import com.garderio.repairmerchant.activity.KeTangActivity;
import com.garderio.repairmerchant.activity.MainActivity;
import com.garderio.repairmerchant.activity.MainMoreAct;
import com.garderio.repairmerchant.activity.MessageListActivity;
import com.garderio.repairmerchant.activity.OrderActivity;
import com.garderio.repairmerchant.activity.UserOrderActivity;
import com.garderio.repairmerchant.service.LocationService;
import com.google.gson.JsonObject;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;

/** MainActivity: figures and notices from getMainInfo, the tiles, the permissions, the GPS check, services and push. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A tap, then the main looper runs what the tap posted (dialog buttons answer through it). */
    static void tap(View view) {
        view.performClick();
        // Idling runs everything already queued on the main looper, so whatever the click posted
        // has happened before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        // merchant 60: balance 88.456, points 75.5, silver badge, 12 service messages and no order messages
        AppHost.signIn("13800000060", "123456");
        AppHost.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Waiting on the score text replaces a fixed delay. A false result from waitFor fails
        // here, so every caller gets a dashboard whose figures are filled.
        assertTrue(AppHost.waitFor(() -> text(main, R.id.tv_score).length() > 0));
        return main;
    }

    /**
     * Builds a minimal order row for business 60 with the given status, timestamped now and priced
     * 100.
     */
    private static JsonObject order(String no, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("order_no", no);
        o.addProperty("business_id", 60);
        o.addProperty("status", status);
        o.addProperty("add_time", State.now());
        o.addProperty("real_price", 100);
        return o;
    }

    @Test
    public void showsFiguresBadgeAndNotices() {
        // The orders go into the server's live list before the dashboard opens and are removed in
        // finally. Two have status 1 and one has status 2; the expected pending count of 2 matches
        // only the status 1 orders.
        List<JsonObject> orders = AppHost.server().state().orders;
        List<JsonObject> mine = new ArrayList<>();
        mine.add(order("DASH60-1", "1"));
        mine.add(order("DASH60-2", "1"));
        mine.add(order("DASH60-3", "2"));
        orders.addAll(mine);
        try {
            MainActivity main = openMain();
            assertEquals("75.5", text(main, R.id.tv_score));
            // A balance of 88.456 is expected as 88.45: the third decimal is dropped, not rounded
            // up.
            assertEquals("88.45", text(main, R.id.tv_cusBalance));
            assertEquals("2", text(main, R.id.tv_unfinish_orders));
            ImageView grade = main.findViewById(R.id.img_grade);
            // The badge is identified by the resource id its drawable was created from, here the
            // mipmap expected for the silver grade of this merchant.
            assertEquals(R.mipmap.home_yp, shadowOf(grade.getDrawable()).getCreatedFromResId());

            assertEquals("服务通知12", text(main, R.id.tv_main_content1));
            String newest = null;
            // The expected time comes from the server message with the newest notice text. If
            // several share that text the last one wins, and if none has it, null is left and the
            // comparison fails.
            for (JsonObject m : AppHost.server().state().messages) {
                if ("服务通知12".equals(State.textOf(m, "notice"))) {
                    newest = State.textOf(m, "add_time");
                }
            }
            assertEquals(newest, text(main, R.id.tv_main_time1));
            assertEquals("暂无最新订单消息", text(main, R.id.tv_main_content2));
            assertEquals("", text(main, R.id.tv_main_time2));
            String help = text(main, R.id.tv_main_content3);
            // The help title is expected to be the first five characters of the help content. The
            // empty-sections test below covers content shorter than that.
            assertEquals(help.substring(0, 5), text(main, R.id.tv_main_title3));
            assertEquals("好评奖励", text(main, R.id.tv_main_title4));
            assertEquals("每获得一个五星好评奖励积分10分。", text(main, R.id.tv_main_content4));
        } finally {
            orders.removeAll(mine);
        }
    }

    @Test
    public void refusedFiguresEndTheWaitWithTheServersMessage() {
        // Replacing the stored token makes the server refuse getMainInfo. The wait must still end,
        // and the toast carries the server's refusal message.
        AccountHelper.saveToken(app, "expired");
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        assertTrue(AppHost.waitEnds());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyHelpAndRewardSectionsShowPlaceholdersAndShortHelpIsItsOwnTitle() {
        State state = AppHost.server().state();
        // Copies are taken before the lists are emptied so that finally can put the original
        // entries back. There the help list is cleared first, so the inserted short entry is not
        // kept.
        List<JsonObject> help = new ArrayList<>(state.helpRequests);
        List<JsonObject> rewards = new ArrayList<>(state.rewards);
        JsonObject shortHelp = new JsonObject();
        // Three characters is shorter than the five-character title cut, so the whole text is
        // expected as both title and content.
        shortHelp.addProperty("msg", "缺管钳");
        shortHelp.addProperty("add_time", State.now());
        state.helpRequests.clear();
        state.helpRequests.add(shortHelp);
        state.rewards.clear();
        try {
            MainActivity main = openMain();
            assertEquals("缺管钳", text(main, R.id.tv_main_title3));
            assertEquals("缺管钳", text(main, R.id.tv_main_content3));
            assertEquals("平台奖励公告", text(main, R.id.tv_main_title4));
            assertEquals("暂无最新奖励公告", text(main, R.id.tv_main_content4));
            assertEquals("", text(main, R.id.tv_main_time4));

            // and the rewards list shows its empty view
            tap(main.findViewById(R.id.fl_all_new4));
            Activity rewardList = AppHost.follow(main);
            // The reward list loads asynchronously, so the test waits for its empty view before
            // checking that the refresh layout is hidden.
            assertTrue(AppHost.waitFor(() -> rewardList.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, rewardList.findViewById(R.id.jiangli_refresh).getVisibility());
        } finally {
            state.helpRequests.clear();
            state.helpRequests.addAll(help);
            state.rewards.addAll(rewards);
        }
    }

    /**
     * Taps a tile and returns the intent it started, without launching the activity.
     * getNextStartedActivity consumes the intent, so each call sees only its own tap, and a tile
     * that starts nothing fails the assertNotNull.
     */
    private static Intent clicked(Activity main, int id) {
        tap(main.findViewById(id));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void everyTileOpensItsScreenWithItsExtras() {
        MainActivity main = openMain();
        Intent balance = clicked(main, R.id.ll_balance);
        assertEquals(BalanceActivity.class.getName(), balance.getComponent().getClassName());
        // The balance extra is the displayed text, already cut to two decimals, not the raw
        // 88.456.
        assertEquals("88.45", balance.getStringExtra("money"));
        assertEquals(OrderActivity.class.getName(), clicked(main, R.id.user_order).getComponent().getClassName());
        Intent pending = clicked(main, R.id.ll_unfinish_orders);
        assertEquals(UserOrderActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals("unfinish", pending.getStringExtra("is_today"));
        Intent service = clicked(main, R.id.fl_all_new1);
        assertEquals(MessageListActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("service_news", service.getStringExtra("new_type"));
        Intent order = clicked(main, R.id.fl_all_new2);
        assertEquals(MessageListActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("order_news", order.getStringExtra("new_type"));
        assertEquals(HelpMsgListActivity.class.getName(), clicked(main, R.id.fl_all_new3).getComponent().getClassName());
        assertEquals(JiangLiActivity.class.getName(), clicked(main, R.id.fl_all_new4).getComponent().getClassName());
        assertEquals(MainMoreAct.class.getName(), clicked(main, R.id.img_main_more).getComponent().getClassName());
        assertEquals(HelpPeiJianActivity.class.getName(), clicked(main, R.id.img_help_msg).getComponent().getClassName());
        assertEquals(KeTangActivity.class.getName(), clicked(main, R.id.img_ketang).getComponent().getClassName());
    }

    @Test
    public void customerServiceChatNeedsTheStoragePermission() {
        MainActivity main = openMain();
        tap(main.findViewById(R.id.img_kefu));
        // the permission is asked for, the chat is not opened yet
        assertEquals(MainActivity.LOCAL_REQUESTS, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        // the user refuses: the storage dialog, not the location one
        main.onRequestPermissionsResult(MainActivity.LOCAL_REQUESTS,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog denied = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("没有权限, 你需要去设置中开启读取手机存储权限.", shadowOf(denied).getMessage().toString());
        // The negative button here only shows a toast; the activity stays open, unlike with the
        // GPS dialog's negative button.
        tap(denied.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("不给予读写权限我们很困扰", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // the user allows: the chat opens
        AppHost.grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(MainActivity.LOCAL_REQUESTS,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MQConversationActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startsLocationServiceAndPushThenStopsTheServiceOnDestroy() {
        // setup() runs the activity through onResume. After that the first started service must be
        // LocationService and push must be running.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        assertFalse(JPushInterface.isPushStopped(app));
        // The push alias stored is the merchant id 60 as text, read back from the shared
        // preferences file named here.
        assertEquals("60", app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getString("alias", null));
        controller.destroy();
        // Destroying the activity must stop the same service it started.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withoutLocationTheGpsDialogLeadsToSettingsOrCloses() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and network providers off, creating the dashboard shows the GPS dialog
        // straight away.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AlertDialog gps = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("使用APP需要打开GPS服务", shadowOf(gps).getMessage().toString());
        tap(gps.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // A second activity is built because the first dialog is gone. With the providers still
        // off it shows the dialog again, and its negative button shows a toast and finishes the
        // activity.
        MainActivity other = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        tap(again.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("不开启GPS服务我们很困扰", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
    }
}
