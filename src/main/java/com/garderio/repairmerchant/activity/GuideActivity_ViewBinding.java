/*
 * Copies the guide pager of GuideActivity into its field and routes clicks on the enter button to
 * onClick. unbind clears the pager field and the listener, and throws if it is called again.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

/**
 * Binds the pager of GuideActivity and sends clicks on the enter button to its onClick.
 */
public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View viewGuideEnter;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.mGuidePager = Utils.findRequiredViewAsType(source, R.id.guide_pager, "field 'mGuidePager'", ViewPager.class);
    // guide_enter is used only for its click, so no field of the activity receives it.
    view = Utils.findRequiredView(source, R.id.guide_enter, "method 'onClick'");
    viewGuideEnter = view;
    // Debounced, so a fast double tap on enter does not start LoginActivity twice.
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
    GuideActivity target = this.target;
    // A repeated unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuidePager = null;

    viewGuideEnter.setOnClickListener(null);
    viewGuideEnter = null;
  }
}
