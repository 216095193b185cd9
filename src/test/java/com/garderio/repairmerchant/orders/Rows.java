/*
 * Test helpers for the order screens: they find a laid-out order row by a text it shows, find the
 * list of a given OrdersActivity tab, and fetch an order's info straight from the API. row only
 * scans the children the RecyclerView has laid out, so waitRow polls it through AppHost.waitFor
 * until the row appears. click idles the main looper after every click so that the next click is
 * taken.
 */
package com.garderio.repairmerchant.orders;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garderio.repairmerchant.AppHost;
import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.account.AccountHelper;
import com.garderio.repairmerchant.api.APIClient;
import com.garderio.repairmerchant.fragment.OrderFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finds the rows of the order lists by a text they show, as a user picks a row by what it says, and an order's info. */
final class Rows {

    /**
     * Only static helpers; never instantiated.
     */
    private Rows() {
    }

    /** The laid-out row that shows the text, or null. */
    static View row(RecyclerView list, String text) {
        // Only attached children are checked, so a row scrolled out of view is not found, and the
        // first matching row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the list shows a row with the text and returns it. */
    static View waitRow(RecyclerView list, String text) {
        // A one-element array lets the lambda hand back the row it found, since a lambda may only
        // capture effectively final locals.
        View[] found = new View[1];
        // On failure the message lists every text the list shows, so the rows that were there can
        // be seen.
        assertTrue("no row " + text + " in " + AppHost.texts(list),
                AppHost.waitFor(() -> (found[0] = row(list, text)) != null));
        return found[0];
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.refresh_recycler);
    }

    /** The list of OrdersActivity's tab (0 全部, 1 已接单, 2 已完成, 3 已评价). */
    static RecyclerView tab(FragmentActivity activity, int type) {
        // The tabs' OrderFragments sit one level down, as child fragments of a top-level fragment.
        // The first one whose "order_type" argument equals type wins.
        for (Fragment list : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : list.getChildFragmentManager().getFragments()) {
                if (f instanceof OrderFragment && f.getArguments().getInt("order_type") == type) {
                    return f.getView().findViewById(R.id.refresh_recycler);
                }
            }
        }
        // Throws instead of returning null, so a wrong type fails the test at this point.
        throw new AssertionError("no tab " + type);
    }

    /** The order's info as the server gives it to the signed-in merchant, to be changed and answered instead. */
    static JsonObject info(String orderNo) throws java.io.IOException {
        Context app = RuntimeEnvironment.getApplication();
        // Runs the call synchronously with the stored token and user id (or "" and -1 when none is
        // stored). Gson turns the returned data into a JsonObject so that a test can edit its
        // fields.
        return new Gson().toJsonTree(APIClient.getInstance().getAPIService().getUserOrderInfo(AccountHelper.getToken(app, ""),
                orderNo, "" + AccountHelper.getUserId(app, -1), "1").execute().body().getData()).getAsJsonObject();
    }

    static void click(View view) {
        // performClick returns false when no click listener is set, so a dead view fails here.
        assertTrue(view.performClick());
        // ButterKnife's listeners take the next click only after the main looper ran
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(View row, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
