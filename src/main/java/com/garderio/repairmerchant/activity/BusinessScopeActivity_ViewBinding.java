/*
 * Connects BusinessScopeActivity's title, confirm and recycler views to its fields, and later
 * clears them. The constructor looks each view up by id under a root view. Clicks on the confirm
 * view and the back view both go to target.onClick through debouncing listeners. unbind nulls the
 * fields, removes both listeners, and refuses a second call.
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

public class BusinessScopeActivity_ViewBinding implements Unbinder {
  private BusinessScopeActivity target;

  private View view2131296693;

  private View view2131296502;

  @UiThread
  public BusinessScopeActivity_ViewBinding(BusinessScopeActivity target) {
    // Uses the activity's window decor view as the root, so the layout must already be in place.
    // Otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusinessScopeActivity_ViewBinding(final BusinessScopeActivity target, View source) {
    this.target = target;

    View view;
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.same_right_title, "field 'sameRightTitle' and method 'onClick'");
    target.sameRightTitle = Utils.castView(view, R.id.same_right_title, "field 'sameRightTitle'", TextView.class);
    // Kept so unbind can detach the confirm view's listener.
    view2131296693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBusinessScopeRecycler = Utils.findRequiredViewAsType(source, R.id.business_scope_recycler, "field 'mBusinessScopeRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    // Kept so unbind can detach the back view's listener.
    view2131296502 = view;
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
    BusinessScopeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.sameRightTitle = null;
    target.mBusinessScopeRecycler = null;

    view2131296693.setOnClickListener(null);
    view2131296693 = null;
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
  }
}
