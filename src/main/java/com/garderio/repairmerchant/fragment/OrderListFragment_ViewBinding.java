/*
 * Finds the tab strip and the pager in OrderListFragment's layout and stores them in the
 * fragment's fields. A missing view makes the lookup throw, naming the field it was meant for.
 * unbind nulls both fields and the target, so a second unbind throws. No listeners are attached
 * here, and pairing the tabs with the pager is left to the fragment.
 */
package com.garderio.repairmerchant.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds OrderListFragment's views. unbind releases them.
 */
public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    target.mOrderTabLayout = Utils.findRequiredViewAsType(source, R.id.order_tab_layout, "field 'mOrderTabLayout'", TabLayout.class);
    target.mOrderPager = Utils.findRequiredViewAsType(source, R.id.order_pager, "field 'mOrderPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderTabLayout = null;
    target.mOrderPager = null;
  }
}
