/*
 * Puts TotalRecordActivity's title text, list and refresh layout into the activity's fields, and
 * sends taps on iv_back to the activity's onClick. The one-argument constructor searches the
 * window's decor view; the two-argument one searches any root it is given. Each lookup throws if
 * the id is absent or has the wrong type, so the layout must hold all four views. unbind reverses
 * both steps and may run only once.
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
 * Binds TotalRecordActivity's views and click handlers. unbind releases both.
 */
public class TotalRecordActivity_ViewBinding implements Unbinder {
  private TotalRecordActivity target;

  /**
   * Kept only so unbind can remove the listener it set on iv_back.
   */
  private View ivBackView;

  @UiThread
  public TotalRecordActivity_ViewBinding(TotalRecordActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TotalRecordActivity_ViewBinding(final TotalRecordActivity target, View source) {
    this.target = target;

    View view;
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    target.mTotalRecordRecycler = Utils.findRequiredViewAsType(source, R.id.refresh_recycler, "field 'mTotalRecordRecycler'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RecyclerRefreshLayout.class);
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
    TotalRecordActivity target = this.target;
    // A null target means unbind already ran; without this check the second call would fail later
    // on the nulled ivBackView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.mTotalRecordRecycler = null;
    target.mRefreshLayout = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
