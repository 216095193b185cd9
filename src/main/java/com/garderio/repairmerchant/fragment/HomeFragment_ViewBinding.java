/*
 * Looks up HomeFragment's views in the inflated layout and stores them in the fragment's fields.
 * Every clickable view is routed to the fragment's single onClick, which tells them apart by the
 * view passed in. Each clicked view is also kept in a private field so unbind can detach its
 * listener later. A missing view makes the lookup throw, with the quoted text naming what was
 * expected. unbind may run only once: it clears the fragment fields and listeners, and a second
 * call throws.
 */
package com.garderio.repairmerchant.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

/**
 * Binds HomeFragment's views and click handlers. unbind releases both.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, and that null is what marks the binding as already released.
   */
  private HomeFragment target;

  /**
   * These fields hold the views that received click listeners. They are kept only so unbind can
   * remove those listeners.
   */
  private View view2131689637;

  private View view2131689632;

  private View view2131689633;

  private View view2131689634;

  private View view2131689635;

  private View view2131689638;

  private View view2131689626;

  private View view2131689625;

  private View view2131689628;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Finding and casting are two steps because the same view is needed both for the fragment
    // field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.enter_different_ui, "field 'ivEnter' and method 'onClick'");
    target.ivEnter = Utils.castView(view, R.id.enter_different_ui, "field 'ivEnter'", ImageView.class);
    view2131689637 = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_first, "field 'mFirstActivie' and method 'onClick'");
    target.mFirstActivie = Utils.castView(view, R.id.active_first, "field 'mFirstActivie'", ImageView.class);
    view2131689632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_second, "field 'mSecondActivie' and method 'onClick'");
    target.mSecondActivie = Utils.castView(view, R.id.active_second, "field 'mSecondActivie'", ImageView.class);
    view2131689633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_third, "field 'mThirdActivie' and method 'onClick'");
    target.mThirdActivie = Utils.castView(view, R.id.active_third, "field 'mThirdActivie'", ImageView.class);
    view2131689634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_forth, "field 'mForthActivie' and method 'onClick'");
    target.mForthActivie = Utils.castView(view, R.id.active_forth, "field 'mForthActivie'", ImageView.class);
    view2131689635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views get no listener, so they are not kept for unbind.
    target.mHomeBottom = Utils.findRequiredViewAsType(source, R.id.home_bottom, "field 'mHomeBottom'", FrameLayout.class);
    target.mHomeTop = Utils.findRequiredViewAsType(source, R.id.home_top, "field 'mHomeTop'", LinearLayout.class);
    target.mHomePager = Utils.findRequiredViewAsType(source, R.id.home_header_pager, "field 'mHomePager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.home_point, "field 'mHomePoint' and method 'onClick'");
    target.mHomePoint = Utils.castView(view, R.id.home_point, "field 'mHomePoint'", LinearLayout.class);
    view2131689638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHomeCity, "field 'tvHomeCity' and method 'onClick'");
    target.tvHomeCity = Utils.castView(view, R.id.tvHomeCity, "field 'tvHomeCity'", TextView.class);
    view2131689626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // enter_message and user_order get a listener but no fragment field, so the fragment only sees
    // them through onClick.
    view = Utils.findRequiredView(source, R.id.enter_message, "method 'onClick'");
    view2131689625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_order, "method 'onClick'");
    view2131689628 = view;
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
    HomeFragment target = this.target;
    // Guards against a second unbind. target is nulled right after, so the check trips on any
    // later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's fields so it no longer refers to views that belong to a destroyed
    // layout.
    target.ivEnter = null;
    target.mFirstActivie = null;
    target.mSecondActivie = null;
    target.mThirdActivie = null;
    target.mForthActivie = null;
    target.mHomeBottom = null;
    target.mHomeTop = null;
    target.mHomePager = null;
    target.mHomePoint = null;
    target.tvHomeCity = null;

    // Removes each listener so the views stop holding the anonymous listeners, which refer back to
    // the fragment.
    view2131689637.setOnClickListener(null);
    view2131689637 = null;
    view2131689632.setOnClickListener(null);
    view2131689632 = null;
    view2131689633.setOnClickListener(null);
    view2131689633 = null;
    view2131689634.setOnClickListener(null);
    view2131689634 = null;
    view2131689635.setOnClickListener(null);
    view2131689635 = null;
    view2131689638.setOnClickListener(null);
    view2131689638 = null;
    view2131689626.setOnClickListener(null);
    view2131689626 = null;
    view2131689625.setOnClickListener(null);
    view2131689625 = null;
    view2131689628.setOnClickListener(null);
    view2131689628 = null;
  }
}
