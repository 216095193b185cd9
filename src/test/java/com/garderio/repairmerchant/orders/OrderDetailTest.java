/*
 * Tests OrderDetailActivity, which is reached either from my orders or by launching it with
 * order_number and category extras. Every helper waits for the order number to appear before
 * anything is read. buttons() reduces the two bottom controls to "chargeSheet|action", with ""
 * where hidden, so each status and category case takes one assertion. Confirmations go through the
 * app's own dialog, whose question is checked before its sure button is clicked; completing or
 * deleting then finishes the detail, and the change shows in a freshly launched my orders list.
 */
package com.garderio.repairmerchant.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.activity.OrderDetailActivity;
import com.garderio.repairmerchant.activity.OrderInfoActivity;
import com.google.gson.JsonElement;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OrderDetailActivity: the order, its buttons by status and category, complete, delete, call, pictures, prices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class OrderDetailTest {

    private static Activity shown(Activity detail, String orderNo) {
        // The order data arrives after launch, so every read waits on the "订单号：" text first; the
        // activity is returned so calls can be chained.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail).contains("订单号：" + orderNo)));
        return detail;
    }

    private static Activity detail(String orderNo, String category) {
        return shown(AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_number", orderNo).putExtra("category", category)), orderNo);
    }

    private static String label(Activity detail, int id) {
        TextView view = detail.findViewById(id);
        // Any view that is not VISIBLE reads as "", and an id missing from the activity throws,
        // since findViewById then returns null.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** The charge sheet button and the action button ("" when hidden). */
    private static String buttons(Activity detail) {
        // For example, a done category 1 order with a charge sheet gives "修改收费单|", and an
        // evaluated order gives "|删除".
        return label(detail, R.id.bt_edit_repair) + "|" + label(detail, R.id.bt_order_complete);
    }

    /** Confirms the dialog the click shows, after checking its question. */
    private static void confirm(String question) {
        // This takes the most recent dialog, so it must be called right after the click that opens
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(question));
        Rows.click(dialog.findViewById(R.id.dialog_sure));
    }

    @Test
    public void completingAFixedPriceOrderMovesItToDone() {
        FragmentActivity mine = MyOrdersTest.myOrders();
        Rows.click(Rows.waitRow(Rows.tab(mine, 1), "订单号：R410102"));
        // AppHost.follow opens the activity the row click started; R410102, category 3, offers
        // only 完成 on the action button.
        Activity detail = shown(AppHost.follow(mine), "R410102");
        assertEquals("|完成", buttons(detail));
        Rows.click(detail.findViewById(R.id.bt_order_complete));
        confirm("是否确认已经施工完成?");
        assertTrue(AppHost.waitFor(detail::isFinishing));
        assertEquals("订单已完成", ShadowToast.getTextOfLatestToast());
        // In a fresh my orders, the done tab (index 2) shows R410102 as 已完成 with no buttons.
        assertEquals("已完成||", MyOrdersTest.buttons(Rows.tab(MyOrdersTest.myOrders(), 2), "R410102"));
    }

    @Test
    public void deletingAnEvaluatedOrderRemovesItFromMyOrders() {
        FragmentActivity mine = MyOrdersTest.myOrders();
        Rows.click(Rows.waitRow(Rows.tab(mine, 0), "订单号：R410301"));
        Activity detail = shown(AppHost.follow(mine), "R410301");
        // R410301 is evaluated, so its only action is 删除.
        assertEquals("|删除", buttons(detail));
        Rows.click(detail.findViewById(R.id.bt_order_complete));
        confirm("确认删除？");
        assertTrue(AppHost.waitFor(detail::isFinishing));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        RecyclerView all = Rows.tab(MyOrdersTest.myOrders(), 0);
        // Waiting for R410302 first makes sure the list has loaded, so the absence check below
        // means the deletion was stored.
        Rows.waitRow(all, "订单号：R410302");
        assertNull(Rows.row(all, "订单号：R410301"));
    }

    @Test
    public void detailShowsTheOrderAndOpensCallPicturesAndPriceReference() {
        AppHost.signIn("13800000040", "123456");
        Activity detail = detail("R410101", "1");
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("家电维修-空调", "不制冷", "¥ 80.0", "联系人：客户101",
                "13910010101", "地址：北京市朝阳区建国路88号101室", "工时费：80.0 ¥", "材料费：0.0 ¥", "空调不制冷")));
        // On a taken category 1 order, 完工 is on the charge sheet button and the action button is
        // hidden.
        assertEquals("完工|", buttons(detail));

        // The phone icon asks for confirmation first, then starts an ACTION_VIEW intent with a
        // tel: URI.
        Rows.click(detail.findViewById(R.id.iv_call_phone));
        confirm("将拨打13910010101");
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:13910010101", call.getDataString());

        // Clicking the second picture opens the preview with both pictures and shows index 1, the
        // clicked one.
        Rows.click(detail.findViewById(R.id.second_info_img));
        Activity preview = AppHost.launch(shadowOf(detail).getNextStartedActivity());
        ViewPager pager = preview.findViewById(R.id.preview_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // the customer's pictures, loaded from the server setting's host
        assertTrue(AppHost.waitFor(() -> AppHost.pictures(pager) == 2));

        Rows.click(detail.findViewById(R.id.tv_platform_path));
        Intent reference = shadowOf(detail).getNextStartedActivity();
        // The price reference url must start with the repairmerchant.host system property, and the
        // WebView must load exactly that url.
        assertTrue(reference.getStringExtra("url").startsWith(System.getProperty("repairmerchant.host")));
        Activity page = AppHost.launch(reference);
        assertEquals(reference.getStringExtra("url"),
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void detailButtonsFollowStatusAndCategory() {
        AppHost.signIn("13800000040", "123456");
        // Category and status decide the buttons: the done R410201 (category 1) offers the charge
        // sheet, the done R410202 (category 3) nothing, and the refunding R410103 nothing.
        assertEquals("修改收费单|", buttons(detail("R410201", "1")));
        assertEquals("|", buttons(detail("R410202", "3")));
        assertEquals("|", buttons(detail("R410103", "1")));
        Activity pack = detail("R410105", "2");
        // The taken package order R410105 offers 完工 and lists its package total.
        assertEquals("完工|", buttons(pack));
        assertTrue(AppHost.texts(pack).contains("共3件商品，合计￥280.00"));
        // not taken yet: "接单" opens the order info with the order's category
        Activity dispatched = detail("R410107", "1");
        assertEquals("接单", label(dispatched, R.id.bt_order_complete));
        // Taking from the detail starts OrderInfoActivity with the same category and finishes the
        // detail.
        Rows.click(dispatched.findViewById(R.id.bt_order_complete));
        Intent info = shadowOf(dispatched).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1", info.getStringExtra("category"));
        assertTrue(dispatched.isFinishing());
    }

    @Test
    public void detailAddsFractionalPackagePricesAndShowsAnOrderWithoutDistance() throws Exception {
        // no account stored: nothing is asked and no wait is left
        AppHost.server();
        // Launched with no sign-in, the detail must not leave its dialog showing.
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_number", "R410105").putExtra("category", "2"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppHost.signIn("13800000040", "123456");
        // Each package line gets a subTotal of 9.5, and the detail must show 合计￥19.00, so
        // fractional subtotals are added without being rounded to whole numbers.
        JsonObject pack = Rows.info("R410105");
        pack.addProperty("distince", "");
        pack.getAsJsonObject("other").remove("server_clean");
        for (JsonElement line : pack.getAsJsonArray("details")) {
            line.getAsJsonObject().addProperty("subTotal", 9.5);
        }
        try (AutoCloseable a = AppHost.answer("order/info", req -> Answer.ok(pack))) {
            assertTrue(AppHost.texts(detail("R410105", "2")).contains("共3件商品，合计￥19.00"));
        }
    }
}
