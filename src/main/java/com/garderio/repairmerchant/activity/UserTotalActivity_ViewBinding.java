/*
 * Binds UserTotalActivity's list and score text to its fields and forwards back-button clicks to
 * its onClick. unbind nulls them and detaches the click listener. It may be called only once.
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

public class UserTotalActivity_ViewBinding implements Unbinder {
  private UserTotalActivity target;

  /**
   * Kept so unbind can remove the back button's listener.
   */
  private View view7f0900f6;

  @UiThread
  public UserTotalActivity_ViewBinding(UserTotalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserTotalActivity_ViewBinding(final UserTotalActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw at bind time if the id is absent or the view has the wrong type.
    target.mTotalRecycler = Utils.findRequiredViewAsType(source, R.id.user_total_recycler, "field 'mTotalRecycler'", RecyclerView.class);
    target.mUserScore = Utils.findRequiredViewAsType(source, R.id.user_score, "field 'mUserScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0900f6 = view;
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
    UserTotalActivity target = this.target;
    // A second unbind fails here because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotalRecycler = null;
    target.mUserScore = null;

    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
  }
}
