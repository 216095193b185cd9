/*
 * Connects the views of a JiangLiActivity layout to that activity's fields and later disconnects
 * them. The constructor finds each view by id beneath a source view and stores it on the target,
 * and unbind sets the same five fields back to null. Unbind may run only once per binding.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;

public class JiangLiActivity_ViewBinding implements Unbinder {
  private JiangLiActivity target;

  @UiThread
  public JiangLiActivity_ViewBinding(JiangLiActivity target) {
    // Searches the whole window, so the content view must already be set or the lookups below
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JiangLiActivity_ViewBinding(JiangLiActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the named class,
    // so a layout missing any of these views fails here.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.jiangli_refresh, "field 'mRefreshLayout'", RecyclerRefreshLayout.class);
    target.mMessageRecycler = Utils.findRequiredViewAsType(source, R.id.refresh_recycler, "field 'mMessageRecycler'", RecyclerView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JiangLiActivity target = this.target;
    // The first call clears target, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.sameTopTitle = null;
    target.mRefreshLayout = null;
    target.mMessageRecycler = null;
    target.tv_no_data = null;
  }
}
