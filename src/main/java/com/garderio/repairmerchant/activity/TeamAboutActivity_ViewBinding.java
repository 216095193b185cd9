/*
 * Connects TeamAboutActivity to its layout. It assigns the title TextView and the help-center
 * WebView from the root view and sends back-button clicks to the activity's onClick through a
 * debouncing listener. unbind clears those fields and the listener, and may run only once per
 * binding.
 */
package com.garderio.repairmerchant.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

public class TeamAboutActivity_ViewBinding implements Unbinder {
  private TeamAboutActivity target;

  /**
   * The back button gets no field on the activity; this reference exists only so unbind can detach
   * its listener.
   */
  private View ivBackView;

  @UiThread
  public TeamAboutActivity_ViewBinding(TeamAboutActivity target) {
    // Uses the activity's decor view as the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeamAboutActivity_ViewBinding(final TeamAboutActivity target, View source) {
    this.target = target;

    View view;
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    target.webHelpCenter = Utils.findRequiredViewAsType(source, R.id.web_help_center, "field 'webHelpCenter'", WebView.class);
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
    TeamAboutActivity target = this.target;
    // The target is nulled on the first unbind, so a repeated call throws instead of clearing
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.webHelpCenter = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
