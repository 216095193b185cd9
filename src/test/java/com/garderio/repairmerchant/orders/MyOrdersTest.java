/*
 * Drives merchant 40's own order list in Robolectric against a stub server. Each test signs in,
 * launches OrdersActivity, takes one tab's RecyclerView and checks what each row shows or starts.
 * Rows are found by their "订单号：" label, and buttons() flattens a row into state|left|right, with
 * "" for a hidden view, so one assertEquals covers all three. Tests that change an order read the
 * result back from a freshly launched list, so they rely on the stub server keeping its state
 * between launches within a test. myOrders() and buttons() are package-visible because
 * OrderDetailTest and PendingOrdersTest reuse them.
 */
package com.garderio.repairmerchant.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.activity.OrderDetailActivity;
import com.garderio.repairmerchant.activity.OrderInfoActivity;
import com.garderio.repairmerchant.activity.OrdersActivity;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Answer;
import stubserver.Handler;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (OrdersActivity with OrderListFragment's tabs of OrderFragment and UserOrdersAdapter), merchant 40. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class MyOrdersTest {

    static FragmentActivity myOrders() {
        // Signing in must come before the launch, because the list asks for its orders as soon as
        // the activity starts and the tests read rows without any further step.
        AppHost.signIn("13800000040", "123456");
        return (FragmentActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), OrdersActivity.class));
    }

    private static String label(View row, int id) {
        TextView view = row.findViewById(id);
        // Any view that is not VISIBLE counts as "", so a GONE and an INVISIBLE button compare the
        // same; an id missing from the row throws here, since findViewById then returns null.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** The row's state, left button and right button ("" when hidden). */
    static String buttons(RecyclerView list, String orderNo) {
        // The row is matched on its full label, so "R410101" is looked up as "订单号：R410101".
        return buttons(Rows.waitRow(list, "订单号：" + orderNo));
    }

    private static String buttons(View row) {
        // For example, a taken order with 完工 on the left and no right button gives "已接单|完工|", and
        // an evaluated row with only a delete button gives "||删除".
        return label(row, R.id.order_state) + "|" + label(row, R.id.bt_left) + "|" + label(row, R.id.bt_handle);
    }

    @Test
    public void myOrdersShowTheirTabsAndARowOpensItsDetail() {
        FragmentActivity mine = myOrders();
        TabLayout tabs = mine.findViewById(R.id.order_tab_layout);
        // There are four tabs and 已完成 is the third (index 2); Rows.tab(mine, 1) below is the
        // second tab, which holds the taken orders.
        assertEquals(4, tabs.getTabCount());
        assertEquals("已完成", tabs.getTabAt(2).getText().toString());
        RecyclerView taken = Rows.tab(mine, 1);
        assertTrue(AppHost.texts(Rows.waitRow(taken, "订单号：R410101")).containsAll(Arrays.asList("已接单",
                "家电维修-空调-不制冷", "¥ 80.0", "预约时间：" + State.resolveTime("today 15:00:00"))));

        Rows.click(Rows.row(taken, "订单号：R410101"));
        // A row click starts OrderDetailActivity directly, not for a result, and passes the order
        // number and category as string extras; R410101 is category "1".
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("R410101", detail.getStringExtra("order_number"));
        assertEquals("1", detail.getStringExtra("category"));
    }

    @Test
    public void rowButtonsFollowStatusServerCleanAndCategory() {
        FragmentActivity mine = myOrders();
        RecyclerView taken = Rows.tab(mine, 1);
        // Both orders are in the taken tab, yet the refunding R410103 (退款中) shows no buttons at
        // all.
        assertEquals("已接单|完工|", buttons(taken, "R410101"));
        assertEquals("退款中||", buttons(taken, "R410103"));
        // 已评价 lists the evaluated orders alone: no state label, a delete button
        RecyclerView evaluated = Rows.tab(mine, 3);
        Rows.waitRow(evaluated, "订单号：R410302");
        // Every order row in the 已评价 tab must show only 删除, not just R410302; rows without a
        // "订单号：" label are skipped.
        for (int i = 0; i < evaluated.getChildCount(); i++) {
            View row = evaluated.getChildAt(i);
            if (AppHost.texts(row).toString().contains("订单号：")) {
                assertEquals("||删除", buttons(row));
            }
        }
        RecyclerView done = Rows.tab(mine, 2);
        // All three orders are done, but only R410201 offers 修改收费单, so the same status alone does
        // not decide the charge sheet button.
        assertEquals("已完成|修改收费单|", buttons(done, "R410201"));
        assertEquals("已完成||", buttons(done, "R410202"));
        assertEquals("已完成||", buttons(done, "R410203"));
        RecyclerView all = Rows.tab(mine, 0);
        // In the all tab (index 0) each row follows its own status: evaluated and refunded orders
        // can be deleted, a cancelled one cannot.
        assertEquals("||删除", buttons(all, "R410302"));
        assertEquals("已取消||", buttons(all, "R410401"));
        assertEquals("已退款||删除", buttons(all, "R410501"));
        // an order dispatched to this merchant: "接单" opens its info (with its category) where it is taken
        assertEquals("待接单||接单", buttons(all, "R410106"));
        Rows.click(Rows.row(all, "订单号：R410106").findViewById(R.id.bt_handle));
        Intent take = shadowOf(mine).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), take.getComponent().getClassName());
        // Robolectric only records a started intent, so it is launched here by hand to stand in
        // for the info screen.
        Activity info = AppHost.launch(take);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(info).contains("共3件商品，合计￥280.00")));
        Rows.click(info.findViewById(R.id.bt_info_order));
        assertTrue(AppHost.waitFor(info::isFinishing));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // A fresh myOrders() loads from the stub server again, so R410106 showing as 已接单 in the
        // taken tab proves the take was stored.
        assertEquals("已接单|完工|", buttons(Rows.tab(myOrders(), 1), "R410106"));
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void allOrdersLoadTheNextPageAtTheEnd() {
        // This test overrides the class's 2400dp height with 470dp; the first load must give
        // exactly 11 adapter items before the scroll to the end asks for the next page.
        RecyclerView all = Rows.tab(myOrders(), 0);
        assertTrue(AppHost.waitFor(() -> all.getAdapter().getItemCount() == 11));
        all.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> all.getAdapter().getItemCount() > 11));
        // Once the server has no further page, a second scroll to the end must bring up the
        // 没有更多数据咯 row.
        all.scrollBy(0, 100000);
        Rows.waitRow(all, "没有更多数据咯");
    }

    @Test
    public void aTabOfTheListShownAgainRefreshesWhenSelected() throws Exception {
        FragmentActivity mine = myOrders();
        Rows.waitRow(Rows.tab(mine, 2), "订单号：R410201");
        FragmentManager fm = mine.getSupportFragmentManager();
        Fragment list = fm.findFragmentById(R.id.orders_container);
        // Detaching and re-attaching OrderListFragment destroys and rebuilds its views while the
        // fragment itself survives; commitNow applies each step before the next one starts.
        fm.beginTransaction().detach(list).commitNow();
        fm.beginTransaction().attach(list).commitNow();
        // The tab's RecyclerView has to be looked up again, because the one found before belonged
        // to the destroyed views.
        RecyclerView done = Rows.tab(mine, 2);
        Rows.waitRow(done, "订单号：R410201");
        // While order/list answers with no orders, selecting tab 2 must reload it, so R410201
        // disappearing proves the refresh; closing the resource ends the override.
        try (AutoCloseable a = AppHost.answer("order/list", req -> Answer.ok(new Gson().fromJson("{orders:[]}", JsonObject.class)))) {
            ((TabLayout) mine.findViewById(R.id.order_tab_layout)).getTabAt(2).select();
            assertTrue(AppHost.waitFor(() -> Rows.row(done, "订单号：R410201") == null));
        }
    }

    @Test
    public void aRefusalEndsTheRefreshAndLeavesTheRows() throws Exception {
        RecyclerView taken = Rows.tab(myOrders(), 1);
        Rows.waitRow(taken, "订单号：R410101");
        // The cast assumes the RecyclerView sits directly inside a RecyclerRefreshLayout.
        RecyclerRefreshLayout pull = (RecyclerRefreshLayout) taken.getParent();
        JsonObject two = new Gson().fromJson("{orders:[{order_no:'R410102',status:'1',category:'3'},"
                + "{order_no:'R410302',status:'3',category:'1'}]}", JsonObject.class);
        // The pull must end on an empty answer, on a refusal and on a success; the last leaves
        // R410102 (status 1, category 3) and R410302 (status 3) in the taken tab for the checks
        // below.
        for (Handler answer : Arrays.asList(AppHost.EMPTY, req -> Answer.fail("登录已失效，请重新登录"), req -> Answer.ok(two))) {
            assertTrue(AppHost.pullEnds(pull, "order/list", answer));
        }
        try (AutoCloseable a = AppHost.answer("order/confirmSheet", req -> Answer.fail("订单已申请退款"));
             AutoCloseable b = AppHost.answer("order/delete", req -> Answer.fail("订单评价后才能删除"))) {
            for (String[] refused : new String[][] {{"R410102", "订单已申请退款"}, {"R410302", "订单评价后才能删除"}}) {
                // bt_handle opens a confirmation dialog, and only its sure button sends the
                // request that the server refuses.
                Rows.click(Rows.waitRow(taken, "订单号：" + refused[0]).findViewById(R.id.bt_handle));
                Rows.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
                assertTrue(AppHost.waitFor(() -> refused[1].equals(ShadowToast.getTextOfLatestToast())));
            }
        }
        // After both refusals the rows are unchanged: R410102 still offers 完成 on the right and
        // R410302 still 删除.
        assertEquals("已接单||完成", buttons(taken, "R410102"));
        assertEquals("||删除", buttons(taken, "R410302"));
    }
}
