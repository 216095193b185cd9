/*
 * Fills PriceReferenceActivity's title and WebView fields from the layout and sends back taps to
 * its onClick through a debouncing listener. unbind nulls both fields, removes the listener and
 * throws if called a second time.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

/**
 * Binds the title, the WebView and the back button of PriceReferenceActivity.
 */
public class PriceReferenceActivity_ViewBinding implements Unbinder {
  private PriceReferenceActivity target;

  /**
   * Back button reference kept only so unbind can detach its listener; the activity has no field
   * for it.
   */
  private View view7f0900f6;

  @UiThread
  public PriceReferenceActivity_ViewBinding(PriceReferenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceReferenceActivity_ViewBinding(final PriceReferenceActivity target, View source) {
    this.target = target;

    View view;
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    // Throws at bind time if web_view is absent or not a WebView, so after construction the
    // activity's webView field is never null.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0900f6 = view;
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
    PriceReferenceActivity target = this.target;
    // Clearing target before the other work is what makes a second unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.webView = null;

    // Removing the listener drops the captured reference to the activity held by the anonymous
    // class.
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
  }
}
