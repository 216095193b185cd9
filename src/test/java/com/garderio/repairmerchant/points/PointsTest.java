/*
 * Robolectric tests of the points screens run against the AppHost server: the mall and its
 * exchange dialog, the exchange records, the merchant's coupons and the points details. Each
 * screen is launched with the "account_score" extra it reads. score() reads the server's own state
 * to check what an exchange charged. list() waits past the paged footer before rows are read,
 * column() binds every adapter position so rows off screen are checked too, and loadMore() scrolls
 * down and waits for a page or the no-more state.
 */
package com.garderio.repairmerchant.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.activity.AllTotalActivity;
import com.garderio.repairmerchant.activity.LoginActivity;
import com.garderio.repairmerchant.activity.MainMoreAct;
import com.garderio.repairmerchant.activity.TotalActivity;
import com.garderio.repairmerchant.activity.TotalRecordActivity;
import com.garderio.repairmerchant.activity.UserTotalActivity;
import com.garderio.repairmerchant.base.BaseLoadRecyclerAdapter;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Points: the mall and its exchange, exchange records, my cash coupons, points details. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /** Seed merchant of the points tests with 500 points and no coupons; only these tests exchange for it. */
    private static final String BUYER = "13800000020";
    /** Seed merchant without points, coupons or details. */
    private static final String EMPTY = "13800000021";

    /**
     * Every points screen is started with the merchant's points in "account_score"; cls picks the
     * screen.
     */
    private static Activity launch(Class<? extends Activity> cls, double score) {
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("account_score", score));
    }

    private static double score(String phone) {
        // Read from the server's state rather than from the app, so it shows what the server
        // actually kept or charged.
        return AppHost.server().state().merchantByPhone(phone).score;
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        // a paged list holds its footer row from the start: wait for a data row
        assertTrue(AppHost.waitFor(() -> list.getChildCount() > 0
                && list.getChildAt(0).findViewById(R.id.load_more_item) == null));
        return list;
    }

    /** One row's texts by view id (null where the row has no such view). */
    private static String text(View row, int id) {
        // Null when the row has no view with this id, so a missing view is not mistaken for an
        // empty text.
        TextView t = row.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /** The shown value of one view over every data row the adapter binds (rows scrolled into view one by one). */
    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Each position gets a new holder that is created and bound off screen, so rows that are
        // not laid out are covered too. A position whose view type lacks the id is skipped: the
        // load-more footer when data ids are asked for, and data rows when load_more_info is asked
        // for.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            if (h.itemView.findViewById(id) != null) {
                out.add(text(h.itemView, id));
            }
        }
        return out;
    }

    private static View rowWith(RecyclerView list, String text) {
        // Unlike Rows.row this throws when nothing matches, so exchange fails with the coupon name
        // it looked for.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static Dialog exchange(RecyclerView list, String coupon) {
        // The click opens the exchange dialog, which is then read as the latest dialog Robolectric
        // recorded.
        rowWith(list, coupon).findViewById(R.id.exchange_coupon).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Swipes to the end of the list and waits for the next page (or the end of the list). */
    private static void loadMore(RecyclerView list) {
        // The count from before the scroll; any change means a page arrived.
        int before = list.getAdapter().getItemCount();
        // Scrolling far past the end reaches the footer, which starts loading the next page.
        list.scrollBy(0, 100000);
        // The wait's result is not asserted; callers check the item count afterwards.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() != before
                || ((BaseLoadRecyclerAdapter<?>) list.getAdapter()).getState() == BaseLoadRecyclerAdapter.STATE_NO_MORE);
    }

    @Test
    public void mallExchangeTakesPointsAndShowsInRecordsCouponsAndDetails() {
        // The mall is reached from the more page, which must first show the points before its link
        // is followed.
        AppHost.signIn(BUYER, "123456");
        double before = score(BUYER);
        Activity more = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainMoreAct.class));
        TextView point = more.findViewById(R.id.tv_point);
        assertTrue(AppHost.waitFor(() -> point.getText().length() > 0));
        more.findViewById(R.id.tv_integral_mall).performClick();
        Activity mall = AppHost.follow(more);
        assertTrue(mall instanceof TotalActivity);
        TextView shown = mall.findViewById(R.id.total_score);
        // The mall shows the score as a whole number, so (int) drops any fraction before the
        // comparison.
        assertEquals(String.valueOf((int) before), shown.getText().toString());

        RecyclerView coupons = list(mall, R.id.total_recycler);
        assertTrue(AppHost.texts(coupons).containsAll(List.of("10元现金券", "需消耗您100积分", "50元现金券")));
        // AppHost.pictures counts loaded pictures: one per coupon row, three rows.
        assertTrue(AppHost.waitFor(() -> AppHost.pictures(coupons) == 3));
        Dialog dialog = exchange(coupons, "10元现金券");
        // The dialog starts at one coupon. Two adds make three, so three 10-unit coupons at 100
        // points each cost 300.
        dialog.findViewById(R.id.coupon_add).performClick();
        dialog.findViewById(R.id.coupon_add).performClick();
        dialog.findViewById(R.id.dialog_sure).performClick();
        // For example, the seed's 500 points should then read "200".
        String left = String.valueOf((int) before - 300);
        assertTrue(AppHost.waitFor(() -> shown.getText().toString().equals(left)));
        assertEquals("兑换成功，已扣除300积分", ShadowToast.getTextOfLatestToast());
        assertEquals(before - 300, score(BUYER), 0);

        mall.findViewById(R.id.enter_exchange_record).performClick();
        Activity records = AppHost.follow(mall);
        // The first laid-out child is the newest record.
        View newest = list(records, R.id.refresh_recycler).getChildAt(0);
        // the record's tic_size is a double in the app's bean, shown as is
        assertEquals("10.0元现金券", text(newest, R.id.total_sale_size));
        // The spent points show with a "- " prefix, and integral_balance shows the points left
        // after this exchange.
        assertEquals("- 300", text(newest, R.id.total_reduce_size));
        assertEquals(left, text(newest, R.id.integral_balance));

        // The coupon screen is launched with the reduced score. Three exchanged coupons appear as
        // three rows with the same name.
        RecyclerView mine = list(launch(UserTotalActivity.class, before - 300), R.id.user_total_recycler);
        assertTrue(AppHost.waitFor(() -> mine.getAdapter().getItemCount() == 3));
        assertEquals(List.of("10元现金券", "10元现金券", "10元现金券"), column(mine, R.id.total_item_name));

        // the exchange is a points record too, the newest, shown as the adapter shows every score
        View exchanged = list(launch(AllTotalActivity.class, 0), R.id.refresh_recycler).getChildAt(0);
        assertEquals("兑换10元现金券×3", text(exchanged, R.id.total_sale_size));
        // The adapter puts "+ " in front of every score, so the exchange's -300 reads "+ -300".
        assertEquals("+ -300", text(exchanged, R.id.total_reduce_size));
    }

    @Test
    public void couponDialogKeepsOneToTenAndServerRefusesMoreThanThePoints() {
        AppHost.signIn(BUYER, "123456");
        double before = score(BUYER);
        Activity mall = launch(TotalActivity.class, before);
        Dialog dialog = exchange(list(mall, R.id.total_recycler), "50元现金券");
        TextView number = dialog.findViewById(R.id.coupon_number);
        // Reducing at one coupon is refused with a toast, and the count stays at 1.
        dialog.findViewById(R.id.coupon_reduce).performClick();
        assertEquals("再减就没了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", number.getText().toString());
        // Ten adds starting from 1: the count stops at 10, and the last add only shows the limit
        // toast.
        for (int i = 0; i < 10; i++) {
            dialog.findViewById(R.id.coupon_add).performClick();
        }
        assertEquals("最多兑换10张", ShadowToast.getTextOfLatestToast());
        assertEquals("10", number.getText().toString());

        // Ten of these coupons need 4000 points, more than the buyer has. The server refuses, so
        // neither the shown score nor the server's score changes.
        dialog.findViewById(R.id.dialog_sure).performClick();
        // String.valueOf keeps the check from failing on null while no toast has been shown yet.
        assertTrue(AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("积分不足")));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("需要4000积分"));
        assertEquals(String.valueOf((int) before), ((TextView) mall.findViewById(R.id.total_score)).getText().toString());
        assertEquals(before, score(BUYER), 0);

        // the next exchange starts again from one coupon; cancel sends nothing
        dialog = exchange(list(mall, R.id.total_recycler), "50元现金券");
        assertEquals("1", ((TextView) dialog.findViewById(R.id.coupon_number)).getText().toString());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(before, score(BUYER), 0);
    }

    @Test
    public void exchangeRecordsPageByTenWithLoadMoreAndRefresh() {
        // This seed merchant has eleven exchange records. The first page holds ten, and with the
        // footer the adapter has 11 items.
        AppHost.signIn("13800000001", "123456");
        Activity records = launch(TotalRecordActivity.class, 0);
        RecyclerView list = list(records, R.id.refresh_recycler);
        assertTrue(AppHost.texts(records).contains("兑换记录"));
        // Newest record: a 20-unit coupon for 180 points, with 120 points left afterwards.
        View newest = list.getChildAt(0);
        assertEquals("20.0元现金券", text(newest, R.id.total_sale_size));
        assertEquals("- 180", text(newest, R.id.total_reduce_size));
        assertEquals("120", text(newest, R.id.integral_balance));
        assertEquals(11, list.getAdapter().getItemCount());

        // The second page holds the eleventh record: 11 records plus the footer make 12 items, and
        // the footer now says there is no more.
        loadMore(list);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("没有更多数据咯", column(list, R.id.load_more_info).get(0));
        List<String> balances = column(list, R.id.integral_balance);
        // Position 10 is the eleventh and oldest record.
        assertEquals("200", balances.get(10));

        ((RecyclerRefreshLayout) records.findViewById(R.id.refresh_layout)).onRefresh();
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 11));
        assertEquals(balances.subList(0, 10), column(list, R.id.integral_balance));
    }

    @Test
    public void mallAndRecordsEndTheirWaitOnErrorsAndWithoutAnAccount() throws Exception {
        // Starts the server before anyone signs in, so the first launches find no stored account.
        AppHost.server();
        // no account stored: the mall asks nothing, the records send to the login
        launch(TotalActivity.class, 0);
        // The latest dialog must not be showing, so no loading wait is left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Activity records = launch(TotalRecordActivity.class, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(records).getNextStartedActivity().getComponent().getClassName());

        AppHost.signIn("13800000001", "123456");
        // Both endpoints are answered by handlers that return null. Each screen must end its wait
        // and show the connection-failure toast.
        try (AutoCloseable a = AppHost.answer("points/coupons", req -> null);
             AutoCloseable b = AppHost.answer("points/exchangeRecords", req -> null)) {
            for (Class<? extends Activity> screen : List.of(TotalActivity.class, TotalRecordActivity.class)) {
                launch(screen, 0);
                assertTrue(AppHost.waitEnds());
                assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
            }
        }
        // a refused token in the mall shows the server's message
        try (AutoCloseable a = AppHost.answer("points/coupons", req -> stubserver.Answer.fail("请重新登录"))) {
            launch(TotalActivity.class, 0);
            assertTrue(AppHost.waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast())));
        }
        // an empty answer to a pull on the records ends the pull
        records = launch(TotalRecordActivity.class, 0);
        list(records, R.id.refresh_recycler);
        assertTrue(AppHost.pullEnds(records.findViewById(R.id.refresh_layout), "points/exchangeRecords", AppHost.EMPTY));
    }

    @Test
    public void myCouponsShowWorthIconDaysAndDatesOrTheEmptyToast() {
        AppHost.signIn("13800000001", "123456");
        // The score passed in, 320, is shown as "320", without a decimal part.
        Activity coupons = launch(UserTotalActivity.class, 320);
        assertEquals("320", ((TextView) coupons.findViewById(R.id.user_score)).getText().toString());
        RecyclerView list = list(coupons, R.id.user_total_recycler);
        // the coupon of 75 days ago (valid 60 days) has expired
        assertEquals(List.of("20元现金券", "10元现金券", "50元现金券"), column(list, R.id.total_item_name));
        // Each remaining coupon is valid for 60 days: started 12 days ago with 48 left, 30 ago
        // with 30 left, 45 ago with 45 left.
        assertEquals(List.of("剩余48天", "剩余30天", "剩余45天"), column(list, R.id.total_item_info));
        LocalDate today = LocalDate.now();
        // LocalDate.toString gives yyyy-MM-dd, the form the rows are expected to show.
        assertEquals(List.of("有效期：" + today.minusDays(12), "有效期：" + today.minusDays(30), "有效期："
                + today.minusDays(45)), column(list, R.id.total_start_time));
        assertEquals(List.of(today.plusDays(48).toString(), today.plusDays(30).toString(),
                today.plusDays(45).toString()), column(list, R.id.total_end_time));
        // The icon follows each coupon's worth, in row order: 20, 10, 50.
        int[] icons = {R.mipmap.total_twenty, R.mipmap.total_ten, R.mipmap.total_fifty};
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.total_item_icon);
            // Compares the resource id the drawable was created from, not its pixels.
            assertEquals(icons[i], Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // Signing in as the merchant without coupons makes the same screen toast instead of
        // showing rows.
        AppHost.signIn(EMPTY, "123456");
        launch(UserTotalActivity.class, 0);
        assertTrue(AppHost.waitFor(() -> "暂无现金券".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void pointsDetailsListGainsAndExchangesByPagesOrTheEmptyView() {
        AppHost.signIn("13800000001", "123456");
        Activity more = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainMoreAct.class));
        more.findViewById(R.id.ll_point).performClick();
        Activity details = AppHost.follow(more);
        assertTrue(details instanceof AllTotalActivity);
        assertTrue(AppHost.texts(details).contains("积分明细"));
        RecyclerView list = list(details, R.id.refresh_recycler);
        View newest = list.getChildAt(0);
        assertEquals("完成订单奖励", text(newest, R.id.total_sale_size));
        assertEquals("+ 100", text(newest, R.id.total_reduce_size));
        assertEquals(11, list.getAdapter().getItemCount());

        // 20 gains and 11 exchanges: three full pages, then one row and the end of the list
        loadMore(list);
        loadMore(list);
        loadMore(list);
        // 31 records plus the footer make 32 items.
        assertEquals(32, list.getAdapter().getItemCount());
        int sum = 0;
        for (String s : column(list, R.id.total_reduce_size)) {
            // Each value must be "+ " followed by an integer that may be negative. substring(2)
            // drops the prefix, so gains and exchanges are summed with their signs.
            assertTrue(s, s.matches("\\+ -?\\d+"));
            sum += Integer.parseInt(s.substring(2));
        }
        // the records add up to the merchant's points
        assertEquals(score("13800000001"), sum, 0);
        assertEquals("没有更多数据咯", column(list, R.id.load_more_info).get(0));

        // A merchant with no details gets the empty view, and the refresh layout is hidden.
        AppHost.signIn(EMPTY, "123456");
        Activity none = launch(AllTotalActivity.class, 0);
        View empty = none.findViewById(R.id.tv_no_data);
        assertTrue(AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.findViewById(R.id.refresh_layout).getVisibility());
        assertEquals("暂无积分明细", ((TextView) empty).getText().toString());
    }
}
