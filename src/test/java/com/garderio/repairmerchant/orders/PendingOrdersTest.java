/*
 * Tests the pending list, which is UserOrderActivity launched with is_today set to unfinish, and
 * evaluating an order in EvaluateActivity. order() reads an order straight from the stub server's
 * state, so a test can check what a submission stored rather than only what the screen shows. The
 * main flow completes a taken order, evaluates it, then checks it has left the pending list and
 * become deletable in my orders; the others cover empty lists and refused requests.
 */
package com.garderio.repairmerchant.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.activity.EvaluateActivity;
import com.garderio.repairmerchant.activity.OrderActivity;
import com.garderio.repairmerchant.activity.UserOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pending orders (UserOrderActivity as MainActivity opens it, with UserOrderAdapter) and EvaluateActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class PendingOrdersTest {

    private static Activity pending(String phone) {
        AppHost.signIn(phone, "123456");
        // With "unfinish" the list is titled 待处理订单 and holds only taken orders; without it, as in
        // the refusal test, the same activity also lists evaluated orders such as R410302.
        return AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserOrderActivity.class)
                .putExtra("is_today", "unfinish"));
    }

    private static JsonObject order(String orderNo) {
        // Optional.get throws NoSuchElementException when no stored order has that number.
        return AppHost.server().state().orders.stream()
                .filter(o -> orderNo.equals(o.get("order_no").getAsString())).findFirst().get();
    }

    @Test
    public void completingAPendingOrderThenEvaluatingIt() {
        Activity pending = pending("13800000040");
        assertEquals("待处理订单", ((android.widget.TextView) pending.findViewById(R.id.same_top_title)).getText());
        RecyclerView list = Rows.list(pending);
        View row = Rows.waitRow(list, "订单号：R410104");
        assertNull("only taken orders are pending", Rows.row(list, "订单号：R410201"));
        Button handle = row.findViewById(R.id.bt_handle);
        // A taken order's button reads 完成; once confirmed, the same row stays and its button
        // becomes 评价.
        assertEquals("完成", handle.getText().toString());
        Rows.click(handle);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Rows.click(dialog.findViewById(R.id.dialog_sure));
        assertTrue(AppHost.waitFor(() -> "评价".contentEquals(
                ((Button) Rows.row(list, "订单号：R410104").findViewById(R.id.bt_handle)).getText())));
        assertEquals("订单已完成", ShadowToast.getTextOfLatestToast());
        // Clicking 评价 starts EvaluateActivity and finishes the pending list.
        Rows.click(Rows.row(list, "订单号：R410104").findViewById(R.id.bt_handle));
        Intent intent = shadowOf(pending).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(pending.isFinishing());

        Activity evaluate = AppHost.launch(intent);
        // no stars: refused before any call
        Rows.click(evaluate.findViewById(R.id.submit_evaluate));
        assertEquals("请输入评分等级", ShadowToast.getTextOfLatestToast());
        // The order's status in the server state is still "2", so the refused submit sent nothing.
        assertEquals("2", order("R410104").get("status").getAsString());
        ((RatingBar) evaluate.findViewById(R.id.user_evaluate_star)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.user_evaluate_msg)).setText("客户很满意");
        Rows.click(evaluate.findViewById(R.id.submit_evaluate));
        assertTrue(AppHost.waitFor(evaluate::isFinishing));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The server stored the 4 stars and the message that were entered.
        JsonObject stored = order("R410104").getAsJsonObject("evaluate");
        assertEquals(4, stored.get("star").getAsInt());
        assertEquals("客户很满意", stored.get("content").getAsString());

        // evaluated: no longer pending, and deletable in my orders
        RecyclerView again = Rows.list(pending("13800000040"));
        Rows.waitRow(again, "订单号：R410101");
        assertNull(Rows.row(again, "订单号：R410104"));
        assertEquals("||删除", MyOrdersTest.buttons(Rows.tab(MyOrdersTest.myOrders(), 0), "R410104"));
    }

    @Test
    public void emptyListsShowTheirEmptyView() {
        // This account has no orders: the pending list shows tv_no_data and hides the refresh
        // layout, and the open list, under the same sign-in, shows ll_empty instead.
        Activity pending = pending("13800000041");
        assertTrue(AppHost.waitFor(() -> pending.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, pending.findViewById(R.id.order_refresh).getVisibility());
        Activity open = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class));
        assertTrue(AppHost.waitFor(() -> open.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, open.findViewById(R.id.order_refresh).getVisibility());
    }

    @Test
    public void aRefusedCompletionOrDeletionKeepsItsRow() throws Exception {
        try (AutoCloseable a = AppHost.answer("order/confirm", req -> Answer.fail("订单已申请退款"));
             AutoCloseable b = AppHost.answer("order/delete", req -> Answer.fail("订单评价后才能删除"))) {
            RecyclerView pending = Rows.list(pending("13800000040"));
            Rows.click(Rows.waitRow(pending, "订单号：R410101").findViewById(R.id.bt_handle));
            Rows.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
            assertTrue(AppHost.waitFor(() -> "订单已申请退款".equals(ShadowToast.getTextOfLatestToast())));
            // A refused 完成 leaves the row's button unchanged.
            assertEquals("完成", ((Button) Rows.row(pending, "订单号：R410101").findViewById(R.id.bt_handle)).getText().toString());
            // Launched without is_today, the list includes the evaluated R410302, whose button
            // deletes it.
            RecyclerView all = Rows.list(AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), UserOrderActivity.class)));
            Rows.click(Rows.waitRow(all, "订单号：R410302").findViewById(R.id.bt_handle));
            Rows.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
            assertTrue(AppHost.waitFor(() -> "订单评价后才能删除".equals(ShadowToast.getTextOfLatestToast())));
            // A refused deletion keeps the row in the list.
            assertNotNull(Rows.row(all, "订单号：R410302"));
        }
    }
}
