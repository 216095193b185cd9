/*
 * Wires a UserOrderActivity's title, refresh layout, list, empty-state text and back button to its
 * fields, and routes back-button clicks to the activity's onClick. The one-argument constructor
 * searches the activity window's decor view, and the two-argument one searches any given root
 * view. unbind clears every reference, and a second call throws because the target has already
 * been nulled.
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

public class UserOrderActivity_ViewBinding implements Unbinder {
  private UserOrderActivity target;

  /**
   * Keeps the back button so unbind can detach its click listener.
   */
  private View view7f0900f6;

  @UiThread
  public UserOrderActivity_ViewBinding(UserOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserOrderActivity_ViewBinding(final UserOrderActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is missing from the layout or the view
    // has a different type, so a layout change fails here rather than later on a null field.
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    target.mOrderRefresh = Utils.findRequiredViewAsType(source, R.id.order_refresh, "field 'mOrderRefresh'", RecyclerRefreshLayout.class);
    target.mOrderRecycler = Utils.findRequiredViewAsType(source, R.id.refresh_recycler, "field 'mOrderRecycler'", RecyclerView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0900f6 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the activity.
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
    UserOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a later unbind hit the check above instead of nulling fields
    // twice.
    this.target = null;

    target.sameTopTitle = null;
    target.mOrderRefresh = null;
    target.mOrderRecycler = null;
    target.tv_no_data = null;

    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
  }
}
