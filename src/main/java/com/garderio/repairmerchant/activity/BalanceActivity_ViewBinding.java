/*
 * Copies the balance list, its refresh layout, the empty-state text and the balance text of
 * BalanceActivity into its fields and routes back-button clicks to onClick. unbind clears all of
 * them and throws if it is called twice.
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

/**
 * Binds BalanceActivity's views and click handlers. unbind releases both.
 */
public class BalanceActivity_ViewBinding implements Unbinder {
  private BalanceActivity target;

  /**
   * Held only so that unbind can remove the listener from this view.
   */
  private View ivBackView;

  @UiThread
  public BalanceActivity_ViewBinding(BalanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BalanceActivity_ViewBinding(final BalanceActivity target, View source) {
    this.target = target;

    View view;
    // The list uses the shared refresh_recycler id while the refresh layout uses balance_refresh,
    // so the layout must declare both of these ids.
    target.mBalanceRecycler = Utils.findRequiredViewAsType(source, R.id.refresh_recycler, "field 'mBalanceRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.balance_refresh, "field 'mRefreshLayout'", RecyclerRefreshLayout.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    // Must be a TextView in the layout; any other type fails the check at bind time.
    target.mUserBalance = Utils.findRequiredViewAsType(source, R.id.user_balance_money, "field 'mUserBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // Each debounced click forwards the clicked view, so onClick can tell the buttons apart by id.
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
    BalanceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBalanceRecycler = null;
    target.mRefreshLayout = null;
    target.tv_no_data = null;
    target.mUserBalance = null;

    // Detaching the listener stops the view from keeping the unbound activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
