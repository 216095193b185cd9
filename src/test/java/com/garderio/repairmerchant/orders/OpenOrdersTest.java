/*
 * Covers the open order list (OrderActivity) and OrderInfoActivity as merchant 40 sees them
 * against the stub server. Taking an order runs from a row click, through an info screen started
 * for a result, back to the open list, which then finishes and opens OrdersActivity; the taken
 * order must then be gone from a fresh open list. The other tests cover paging and
 * pull-to-refresh, package (category 2) orders, an order already taken by someone else, missing
 * heads, fees or distance, and waits and refreshes that must end whatever the server answers.
 * Endpoint overrides from AppHost.answer sit in try-with-resources, so each lasts only for its
 * block.
 */
package com.garderio.repairmerchant.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.activity.OrderActivity;
import com.garderio.repairmerchant.activity.OrderInfoActivity;
import com.garderio.repairmerchant.activity.OrdersActivity;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The open orders (OrderActivity), an order's info (OrderInfoActivity) and taking it, as merchant 40 sees them. */
@RunWith(RobolectricTestRunner.class)
public class OpenOrdersTest {

    private static OrderActivity openList() {
        // Sign-in comes first because the list requests its orders at launch.
        AppHost.signIn("13800000040", "123456");
        return (OrderActivity) AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class));
    }

    @Test
    @Config(qualifiers = "h2400dp")
    public void takingAnOrderMovesItFromTheOpenListToMyOrders() {
        OrderActivity open = openList();
        // The row is matched by customer name; its click starts an activity for a result carrying
        // the order number, the category and the order type name.
        Rows.click(Rows.waitRow(Rows.list(open), "客户002"));
        ShadowActivity.IntentForResult request = shadowOf(open).getNextStartedActivityForResult();
        assertEquals("R410002", request.intent.getStringExtra("order_number"));
        assertEquals("1", request.intent.getStringExtra("category"));
        assertEquals("家电维修-洗衣机-不脱水", request.intent.getStringExtra("order_type_name"));
        // Robolectric only records the request, so the intent is launched here to act as the info
        // screen.
        Activity info = AppHost.launch(request.intent);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(info).contains("订单号：R410002")));
        assertTrue(AppHost.texts(info).containsAll(Arrays.asList("家电维修-洗衣机", "不脱水", "¥ 55.0", "客户002",
                "地址：北京市朝阳区建国路88号", "洗衣机不脱水，请带工具")));
        // The picture area is visible for this order, and both of the customer's pictures must
        // load into it.
        assertEquals(View.VISIBLE, info.findViewById(R.id.show_order_img).getVisibility());
        // the customer's two pictures, loaded from the server setting's host
        assertTrue(AppHost.waitFor(() -> AppHost.pictures(info.findViewById(R.id.show_order_img)) == 2));

        // Taking the order finishes the info screen with a result code.
        Rows.click(info.findViewById(R.id.bt_info_order));
        assertTrue(AppHost.waitFor(info::isFinishing));
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not route the result back on its own, so the info screen's code is
        // handed to the open list here.
        shadowOf(open).receiveResult(request.intent, shadowOf(info).getResultCode(), null);
        // On that result the open list finishes itself and starts OrdersActivity, whose taken tab
        // (index 1) must now contain R410002.
        Activity mine = AppHost.follow(open);
        assertTrue(open.isFinishing());
        assertEquals(OrdersActivity.class, mine.getClass());
        Rows.waitRow(Rows.tab((FragmentActivity) mine, 1), "订单号：R410002");

        // A freshly launched open list must still show 客户001 but no longer 客户002.
        RecyclerView again = Rows.list(openList());
        Rows.waitRow(again, "客户001");
        assertNull(Rows.row(again, "客户002"));
    }

    @Test
    public void openListLoadsTheNextPageAndOpensAPackageOrder() {
        OrderActivity open = openList();
        RecyclerView list = Rows.list(open);
        // a full first page, then the rest when the list is scrolled to its end
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 11));
        list.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() > 11));
        list.scrollBy(0, 100000);
        Rows.waitRow(list, "没有更多数据咯");
        // a pull shows the first page again, and the next page follows it
        ((RecyclerRefreshLayout) open.findViewById(R.id.order_refresh)).onRefresh();
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 11));
        // The list is scrolled back to the top so that the 客户001 row is laid out before it is
        // waited on and clicked.
        list.scrollToPosition(0);
        Rows.waitRow(list, "客户001");
        list.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() > 11));

        list.scrollToPosition(0);
        Rows.click(Rows.waitRow(list, "客户001"));
        Intent intent = shadowOf(open).getNextStartedActivity();
        // 客户001 is a package order, so its intent carries category "2".
        assertEquals("2", intent.getStringExtra("category"));
        Activity info = AppHost.launch(intent);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(info).contains("共3件商品，合计￥280.00")));
        List<String> lines = AppHost.texts(info.findViewById(R.id.taoCanRecycle));
        // Each package line reads as name, "X count" and subtotal: 2 × 空调清洗 at 160.00 plus 1 ×
        // 空调加氟 at 120.00 gives the 3 items and 280.00 shown above.
        assertEquals(Arrays.asList("空调清洗", "X 2", "160.00", "空调加氟", "X 1", "120.00"), lines);
    }

    @Test
    public void anOrderTakenByAnotherMerchantIsRefusedAndClosesItsInfo() {
        AppHost.signIn("13800000040", "123456");
        // The info screen is launched directly for R410901, which another merchant has already
        // taken.
        Activity info = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                .putExtra("order_number", "R410901").putExtra("category", "1"));
        // The dialog is checked for null first, because getLatestDialog returns null until a
        // dialog has been shown.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该订单已被其他师傅接单")));
        Rows.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        // Confirming the refusal finishes the info screen.
        assertTrue(info.isFinishing());
    }

    @Test
    public void openListEndsItsWaitAndItsRefreshWhateverTheServerAnswers() throws Exception {
        // no account stored: nothing is asked and no wait is left
        AppHost.server();
        // The activity is launched with no sign-in.
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class));
        // The last dialog shown must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // open is declared outside the block so the pull checks below can use it after the
        // override is gone.
        OrderActivity open;
        // While this handler returns null, the list must report 网络连接失败，请稍后重试 and still close its
        // dialog.
        try (AutoCloseable a = AppHost.answer("order/receive", req -> null)) {
            open = openList();
            assertTrue(AppHost.waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        RecyclerRefreshLayout pull = open.findViewById(R.id.order_refresh);
        // A success with null data must end the refresh and show ll_empty; AppHost.EMPTY must end
        // it too.
        assertTrue(AppHost.pullEnds(pull, "order/receive", req -> Answer.ok(null)));
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_empty).getVisibility());
        assertTrue(AppHost.pullEnds(pull, "order/receive", AppHost.EMPTY));
    }

    @Test
    public void aRowWithoutAHeadShowsTheDefaultHead() throws Exception {
        AppHost.signIn("13800000040", "123456");
        JsonObject row = new JsonObject();
        row.addProperty("real_name", "客户002");
        // The row's head reuses the first pic_path of R410002's info.
        row.add("head", Rows.info("R410002").getAsJsonArray("pics").get(0).getAsJsonObject().get("pic_path"));
        // The handler builds its answer from the same row object on every call, so changing its
        // head below changes the next answer.
        try (AutoCloseable a = AppHost.answer("order/receive", req -> Answer.ok(Arrays.asList(row)))) {
            OrderActivity open = openList();
            RecyclerView list = Rows.list(open);
            assertTrue(AppHost.waitFor(() -> AppHost.pictures(list) == 1));
            // With head set to "", the refreshed row must load no picture and so shows the default
            // head.
            row.addProperty("head", "");
            ((RecyclerRefreshLayout) open.findViewById(R.id.order_refresh)).onRefresh();
            assertTrue(AppHost.waitFor(() -> AppHost.pictures(list) == 0));
        }
    }

    @Test
    public void infoShowsAnOrderWithoutFeesOrDistance() throws Exception {
        AppHost.signIn("13800000040", "123456");
        JsonObject pack = Rows.info("R410001");
        // R410001 loses its "other" object, gets an empty distince and gives each package line a
        // subTotal of 9.5; 9.5 + 9.5 shows as 合计￥19.00 for 3 items.
        pack.remove("other");
        pack.addProperty("distince", "");
        for (JsonElement line : pack.getAsJsonArray("details")) {
            line.getAsJsonObject().addProperty("subTotal", 9.5);
        }
        JsonObject single = Rows.info("R410002");
        // R410002 keeps its "other" object, but without server_clean.
        single.getAsJsonObject("other").remove("server_clean");
        // One override serves both launches and picks the order by its order_no parameter.
        try (AutoCloseable a = AppHost.answer("order/info", req -> Answer.ok("R410001".equals(req.param("order_no")) ? pack : single))) {
            Activity info = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                    .putExtra("order_number", "R410001").putExtra("category", "2"));
            assertTrue(AppHost.waitFor(() -> AppHost.texts(info).contains("共3件商品，合计￥19.00")));
            Activity other = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                    .putExtra("order_number", "R410002").putExtra("category", "1"));
            assertTrue(AppHost.waitFor(() -> AppHost.texts(other).contains("订单号：R410002")));
        }
    }
}
