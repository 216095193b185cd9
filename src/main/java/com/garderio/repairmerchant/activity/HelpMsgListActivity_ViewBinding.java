/*
 * Connects HelpMsgListActivity's view fields to views found by id under a root view, and sends
 * clicks on iv_back to the activity's onClick. The one-argument constructor uses the window's
 * decor view as the root. unbind undoes all of this and may run only once per binding.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;

public class HelpMsgListActivity_ViewBinding implements Unbinder {
    private HelpMsgListActivity target;

    /**
     * Kept so that unbind can remove the back button's click listener.
     */
    private View view7f0900f6;

    @UiThread
    public HelpMsgListActivity_ViewBinding(HelpMsgListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpMsgListActivity_ViewBinding(final HelpMsgListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.message_refresh, "field 'mRefreshLayout'", RecyclerRefreshLayout.class);
        target.mMessageRecycler = Utils.findRequiredViewAsType(source, R.id.refresh_recycler, "field 'mMessageRecycler'", RecyclerView.class);
        target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view7f0900f6 = view;
        // The debouncing listener drops clicks that follow one another too closely, so rapid taps
        // reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpMsgListActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.sameTopTitle = null;
        target.mRefreshLayout = null;
        target.mMessageRecycler = null;
        target.tv_no_data = null;

        view7f0900f6.setOnClickListener(null);
        view7f0900f6 = null;
    }
}
