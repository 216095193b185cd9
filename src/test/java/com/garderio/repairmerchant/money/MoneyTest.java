/*
 * Covers the money screens end to end against the test server, signed in as seed merchants 70, 71
 * and 72. The tests open the balance details from the main screen, the withdrawal records from the
 * more page, and the withdraw and bind-pay screens directly, then check list contents, toasts,
 * dialogs and whether a screen finished. Small helpers build the expected month and day labels
 * from the current time, read the sticky header through reflection, scroll the list, and fill in
 * the withdraw password dialog. Screens are paused and resumed so that they reload and show what
 * an earlier step changed on the server.
 */
package com.garderio.repairmerchant.money;

import static com.garderio.repairmerchant.AppHost.click;
import static com.garderio.repairmerchant.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.activity.BalanceActivity;
import com.garderio.repairmerchant.activity.BindPayActivity;
import com.garderio.repairmerchant.activity.MainActivity;
import com.garderio.repairmerchant.activity.MainMoreAct;
import com.garderio.repairmerchant.activity.UserBalanceActivity;
import com.garderio.repairmerchant.activity.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Money: balance details by month, withdrawal records, withdraw, bind Alipay (seed merchants 70, 71, 72). */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Builds the month label used by the headers for the time daysAgo days before now. The
     * multiplication is done in long arithmetic: 279 days is 24,105,600,000 ms, which is beyond
     * int range.
     */
    private static String month(int daysAgo) {
        return new SimpleDateFormat("yyyy年MM月").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    /** The month header left at the top of the list after it is drawn (the sticky one is drawn last). */
    private static String stickyHeader(Activity balance, RecyclerView list) throws Exception {
        // Drawing runs the list's item decorations, which set the header fields; the bitmap just
        // matches the list's size.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        StringBuilder out = new StringBuilder();
        for (String name : new String[]{"textName", "textMoney"}) {
            // textName and textMoney are private fields of BalanceActivity, read by reflection;
            // renaming them breaks this helper with NoSuchFieldException.
            java.lang.reflect.Field f = BalanceActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            out.append(((TextView) f.get(balance)).getText()).append(' ');
        }
        // trim drops the trailing space, leaving month and total such as the current month's label
        // followed by " 120.0".
        return out.toString().trim();
    }

    /** Scrolls the list so that the row at adapter position sits at its top. */
    private static void scrollTo(RecyclerView list, int position) {
        ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // The scroll takes effect on a later layout pass, so the check polls until the first child
        // shown is the requested position.
        assertTrue(AppHost.waitFor(() -> list.getChildCount() > 0 && list.getChildAdapterPosition(list.getChildAt(0)) == position));
    }

    @Test
    public void balanceDetailsByMonthWithStickyHeadersAndLoadMore() throws Exception {
        AppHost.signIn("13800000070", "123456");
        AppHost.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // Waits for the main screen's balance to load before tapping through to the details.
        assertTrue(AppHost.waitFor(() -> text(main, R.id.tv_cusBalance).length() > 0));
        click(main.findViewById(R.id.ll_balance));
        Activity balance = AppHost.follow(main);
        assertTrue(balance instanceof BalanceActivity);
        assertEquals("1250.00", text(balance, R.id.user_balance_money));

        // first page: the 10 newest months, 14 logs, each month under its header with the month's total
        RecyclerView list = balance.findViewById(R.id.refresh_recycler);
        // 15 items means the 14 logs plus one more item: the footer, which later shows the
        // end-of-list text.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 15));
        List<String> top = AppHost.texts(list);
        // texts flattens three texts per row, with the title at index 0 and the amount at index 2,
        // so index 3 starts the second row.
        assertEquals("订单收入-家电维修-空调", top.get(0));
        assertEquals("+120.0元", top.get(2));
        assertEquals("提现", top.get(3));
        assertEquals("-50.0元", top.get(5));
        // At the top, the header shows the current month with its total of 120.0.
        assertEquals(month(0) + " 120.0", stickyHeader(balance, list));
        // the second row of a month keeps its month's header at the top
        scrollTo(list, 2);
        // After scrolling so that position 2 is first, the header follows to that row's month, 31
        // days back, with total 30.0.
        assertEquals(month(31) + " 30.0", stickyHeader(balance, list));

        // scrolling to the end loads the next page: the 2 older months, then no more
        assertTrue(AppHost.waitFor(() -> {
            // Scrolls 300 px on each poll until load-more fires and the two older logs bring the
            // count to 17.
            list.scrollBy(0, 300);
            return list.getAdapter().getItemCount() == 17;
        }));
        assertTrue(AppHost.texts(list).contains("没有更多数据咯"));
        scrollTo(list, 12);
        // Position 12 sits in the group for the month 279 days back, whose total is 130.0.
        assertEquals(month(279) + " 130.0", stickyHeader(balance, list));
        // the first month of the new page opens its own group: its first row has room for a header
        RecyclerView.LayoutManager layout = list.getLayoutManager();
        // Row 13 continues a group and gets no top decoration; row 14, the first row of the second
        // page, opens a group and has a header-sized top inset.
        assertEquals(0, layout.getTopDecorationHeight(layout.findViewByPosition(13)));
        assertTrue(layout.getTopDecorationHeight(layout.findViewByPosition(14)) > 0);

        // pulling to refresh starts again from the first page
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) balance.findViewById(R.id.balance_refresh)).onRefresh();
        // The count returns to 15, so the refresh replaced the list with the first page rather
        // than adding to it.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 15));
        scrollTo(list, 2);
        assertEquals(month(31) + " 30.0", stickyHeader(balance, list));
    }

    @Test
    public void noBalanceLogsShowTheEmptyView() {
        AppHost.signIn("13800000072", "123456");
        // The money extra supplies the balance figure, so this screen can start without the main
        // screen.
        Activity balance = Robolectric.buildActivity(BalanceActivity.class,
                new Intent().putExtra("money", "0.00")).setup().get();
        assertTrue(AppHost.waitFor(() -> balance.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        // When the empty view shows, the refresh layout with the list is hidden.
        assertEquals(View.GONE, balance.findViewById(R.id.balance_refresh).getVisibility());
    }

    /**
     * The network-failure toast shown when a money request fails or has no usable answer.
     */
    private static final String ERROR = "网络连接失败，请稍后重试";

    @Test
    public void balanceErrorsEndTheWaitAndThePull() throws Exception {
        AppHost.signIn("13800000072", "123456");
        Activity balance;
        // Inside the try block, the balanceMonths endpoint is answered by a handler returning
        // null; closing the resource ends the override.
        try (AutoCloseable a = AppHost.answer("money/balanceMonths", req -> null)) {
            balance = Robolectric.buildActivity(BalanceActivity.class, new Intent()).setup().get();
            // The loading wait must end even though the request failed, and the error toast must
            // be the last one shown.
            assertTrue(AppHost.waitEnds());
            assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
        }
        // an empty answer to a pull ends the pull
        assertTrue(AppHost.pullEnds(balance.findViewById(R.id.balance_refresh), "money/balanceMonths", AppHost.EMPTY));
    }

    @Test
    public void withdrawWithoutTheBalanceAnswerShowsTheError() throws Exception {
        AppHost.signIn("13800000072", "123456");
        // With an empty answer to filter, the screen does not learn the balance, and its load
        // shows one toast.
        try (AutoCloseable a = AppHost.answer("money/filter", AppHost.EMPTY)) {
            WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, new Intent()).setup().get();
            assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() == 1));
            click(withdraw.findViewById(R.id.all_withdraw));
            ((EditText) withdraw.findViewById(R.id.withdraw_money)).setText("10");
            click(withdraw.findViewById(R.id.ensure_withdraw));
            confirmPassword("123456");
            // Three toasts in all, the last one the network error, and the screen stays open
            // because the withdrawal never went through.
            assertEquals(3, ShadowToast.shownToastCount());
            assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
            assertFalse(withdraw.isFinishing());
        }
    }

    @Test
    public void withdrawalRecordsFromTheMorePage() {
        AppHost.signIn("13800000070", "123456");
        MainMoreAct more = Robolectric.buildActivity(MainMoreAct.class, new Intent()).setup().get();
        click(more.findViewById(R.id.ll_my_balance));
        Activity records = AppHost.follow(more);
        assertTrue(records instanceof UserBalanceActivity);
        RecyclerView list = records.findViewById(R.id.refresh_recycler);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 4));
        // Each record gives status, time and amount; the expected times are built from day
        // offsets, so the test does not depend on the run date.
        assertEquals(List.of("提现中", day(31) + " 12:00:00", "50.00", "已完成", day(62) + " 15:00:00", "100.00",
                "已拒绝", day(279) + " 16:00:00", "100.00"), AppHost.texts(list));
    }

    private static String day(int daysAgo) {
        // Same long arithmetic as month, formatted as the record dates are shown.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    /** Types the password into WithdrawDialog and confirms it. */
    private static void confirmPassword(String pwd) {
        // The password dialog must be the latest dialog and showing; otherwise the step before did
        // not open it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_withdraw_pwd)).setText(pwd);
        click(dialog.findViewById(R.id.withdraw_sure));
    }

    @Test
    public void withdrawIsRecordedAndOverTheBalanceIsRefused() {
        AppHost.signIn("13800000071", "123456");
        ActivityController<UserBalanceActivity> recordsController =
                Robolectric.buildActivity(UserBalanceActivity.class, new Intent()).setup();
        Activity records = recordsController.get();
        // Merchant 71 starts with no withdrawal records, so the empty view shows.
        assertTrue(AppHost.waitFor(() -> records.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        click(records.findViewById(R.id.same_right_title));
        // The intent that the title button started is used to build WithdrawActivity directly, and
        // is reused later for a second visit.
        Intent next = shadowOf(records).getNextStartedActivity();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, next).setup().get();
        assertTrue(AppHost.waitFor(() -> text(withdraw, R.id.useful_money).equals("可提现余额500.00元")));
        assertEquals("shen@alipay.example", text(withdraw, R.id.user_alipay_number));

        // nothing typed
        click(withdraw.findViewById(R.id.ensure_withdraw));
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // all of it, offered in the dialog
        click(withdraw.findViewById(R.id.all_withdraw));
        // The all-amount dialog shows the balance with one decimal (500.0), while the balance line
        // shows two (500.00).
        assertEquals("提现金额500.0元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.withdraw_money)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.withdraw_cancel));

        // more than the balance: the server refuses
        ((EditText) withdraw.findViewById(R.id.withdraw_money)).setText("600");
        click(withdraw.findViewById(R.id.ensure_withdraw));
        confirmPassword("123456");
        // A second confirmation dialog follows the password; its positive button sends the
        // request.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppHost.waitFor(() -> "提现金额超出可提现余额，当前可提现500.00元".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(withdraw.isFinishing());

        // a wrong password
        ((EditText) withdraw.findViewById(R.id.withdraw_money)).setText("120.5");
        click(withdraw.findViewById(R.id.ensure_withdraw));
        confirmPassword("654321");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppHost.waitFor(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast())));

        // The amount 120.5 is still in the field, so only the password changes on this try.
        click(withdraw.findViewById(R.id.ensure_withdraw));
        confirmPassword("123456");
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The screen finishing is the sign that the withdrawal was accepted.
        assertTrue(AppHost.waitFor(withdraw::isFinishing));

        // back on the records, the withdrawal is in progress; what is left can be withdrawn
        recordsController.pause().resume();
        RecyclerView list = records.findViewById(R.id.refresh_recycler);
        // Two items: the single record and the footer.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("提现中", AppHost.texts(list).get(0));
        assertEquals("120.50", AppHost.texts(list).get(2));
        WithdrawActivity again = Robolectric.buildActivity(WithdrawActivity.class, next).setup().get();
        // A new withdraw screen shows 379.50, so the in-progress 120.50 has already been taken off
        // the 500.00.
        assertTrue(AppHost.waitFor(() -> text(again, R.id.useful_money).equals("可提现余额379.50元")));
    }

    @Test
    public void withdrawWithoutAlipayGoesToBindPayWhichBindsIt() {
        AppHost.signIn("13800000072", "123456");
        ActivityController<WithdrawActivity> controller = Robolectric.buildActivity(WithdrawActivity.class, new Intent()).setup();
        WithdrawActivity withdraw = controller.get();
        assertTrue(AppHost.waitFor(() -> text(withdraw, R.id.useful_money).length() > 0));
        // Merchant 72 has no payout account bound, so the account line is empty.
        assertEquals("", text(withdraw, R.id.user_alipay_number));
        ((EditText) withdraw.findViewById(R.id.withdraw_money)).setText("10");
        click(withdraw.findViewById(R.id.ensure_withdraw));
        confirmPassword("123456");
        // The refusal comes right after the password dialog, with no confirmation dialog, and the
        // app moves on to the bind screen.
        assertEquals("请先绑定支付宝账号", ShadowToast.getTextOfLatestToast());
        Activity bind = AppHost.follow(withdraw);
        assertTrue(bind instanceof BindPayActivity);
        assertEquals("13800000072", text(bind, R.id.user_account));

        click(bind.findViewById(R.id.get_captcha));
        // Sending a code disables the button, which shows that the request was made.
        assertTrue(AppHost.waitFor(() -> !bind.findViewById(R.id.get_captcha).isEnabled()));
        // The code the test server issued for this phone, so the test can type the right one.
        String code = AppHost.server().lastCaptcha("13800000072");
        ((EditText) bind.findViewById(R.id.ali_number)).setText("han@alipay.example");
        ((EditText) bind.findViewById(R.id.captcha_number)).setText(code + "9");
        click(bind.findViewById(R.id.ensure_modify));
        assertTrue(AppHost.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(bind.isFinishing());

        ((EditText) bind.findViewById(R.id.captcha_number)).setText(code);
        click(bind.findViewById(R.id.ensure_modify));
        assertTrue(AppHost.waitFor(bind::isFinishing));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());

        // back on the withdraw screen, and on the more page, the account shows
        controller.pause().resume();
        assertTrue(AppHost.waitFor(() -> text(withdraw, R.id.user_alipay_number).equals("han@alipay.example")));
        MainMoreAct more = Robolectric.buildActivity(MainMoreAct.class, new Intent()).setup().get();
        // The more page loads the account separately and must show the same newly bound value.
        assertTrue(AppHost.waitFor(() -> text(more, R.id.user_ali_number).equals("han@alipay.example")));
    }
}
