/*
 * Fills OrderActivity's title, refresh layout, RecyclerView and empty-state container from the
 * layout, and sends back-button taps to its onClick through a debouncing listener. The refresh
 * layout is cast to the project's RecyclerRefreshLayout, so binding fails at once if the layout
 * puts a different widget under that id. unbind may run only once and nulls all four fields.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.LinearLayout;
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
 * Binds OrderActivity's views and click handlers. unbind releases both.
 */
public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  private View ivBackView;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    View view;
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    // Lookup fails unless order_refresh is a RecyclerRefreshLayout or a subclass of it.
    target.mOrderRefresh = Utils.findRequiredViewAsType(source, R.id.order_refresh, "field 'mOrderRefresh'", RecyclerRefreshLayout.class);
    // mOrderRecycler comes from refresh_recycler, the same id PagedListActivity binds, so this id
    // is shared by several layouts rather than being specific to orders.
    target.mOrderRecycler = Utils.findRequiredViewAsType(source, R.id.refresh_recycler, "field 'mOrderRecycler'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    OrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.mOrderRefresh = null;
    target.mOrderRecycler = null;
    target.ll_empty = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
