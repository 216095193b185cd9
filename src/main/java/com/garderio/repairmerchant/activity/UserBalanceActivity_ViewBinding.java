/*
 * Puts UserBalanceActivity's title, refresh layout, list and empty-state text into the activity's
 * fields. It hooks both iv_back and same_right_title to the activity's onClick through debouncing
 * listeners, which ignore repeated taps in quick succession. Every lookup is required, so a layout
 * lacking any of the six ids fails while this object is being built. unbind nulls the four fields,
 * removes both listeners and may be called only once.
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
 * Binds the title, refresh layout, list and empty-state text of UserBalanceActivity, plus its back and withdraw buttons.
 */
public class UserBalanceActivity_ViewBinding implements Unbinder {
  private UserBalanceActivity target;

  /**
   * Holds the iv_back view so unbind can remove its listener.
   */
  private View view7f0900f6;

  /**
   * Holds the same_right_title view, which opens the withdraw screen through the activity's
   * onClick, for the same reason.
   */
  private View viewSameRightTitle;

  @UiThread
  public UserBalanceActivity_ViewBinding(UserBalanceActivity target) {
    // Uses the decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBalanceActivity_ViewBinding(final UserBalanceActivity target, View source) {
    this.target = target;

    View view;
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RecyclerRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.refresh_recycler, "field 'mRecycler'", RecyclerView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0900f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.same_right_title, "method 'onClick'");
    viewSameRightTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserBalanceActivity target = this.target;
    // A second unbind throws here rather than reaching the view fields, which the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.mRefreshLayout = null;
    target.mRecycler = null;
    target.tv_no_data = null;

    // The listeners are removed before the references are dropped, so the views no longer point
    // back into the activity.
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    viewSameRightTitle.setOnClickListener(null);
    viewSameRightTitle = null;
  }
}
