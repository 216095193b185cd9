/*
 * Copies the title, rating bar and message field of EvaluateActivity into its fields and gives the
 * back and submit buttons listeners that both call the same onClick. Because both views share one
 * handler, the activity must tell them apart by view id. unbind clears the fields and both
 * listeners once.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

/**
 * Binds EvaluateActivity's views and click handlers. unbind releases both.
 */
public class EvaluateActivity_ViewBinding implements Unbinder {
  private EvaluateActivity target;

  private View ivBackView;

  /**
   * Kept, like ivBackView, only so that unbind can detach its listener.
   */
  private View submitEvaluateView;

  @UiThread
  public EvaluateActivity_ViewBinding(EvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    View view;
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    // Bound as a RatingBar, so the layout view must be a RatingBar or a subclass of it.
    target.userEvaluateStar = Utils.findRequiredViewAsType(source, R.id.user_evaluate_star, "field 'userEvaluateStar'", RatingBar.class);
    // Must be an EditText; the message text is read from this field.
    target.userEvaluateMsg = Utils.findRequiredViewAsType(source, R.id.user_evaluate_msg, "field 'userEvaluateMsg'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The variable view is reused for the second button once the first view has been stored in
    // ivBackView.
    view = Utils.findRequiredView(source, R.id.submit_evaluate, "method 'onClick'");
    submitEvaluateView = view;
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
    EvaluateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.userEvaluateStar = null;
    target.userEvaluateMsg = null;

    // Both listeners are removed so that neither button keeps the activity reachable after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    submitEvaluateView.setOnClickListener(null);
    submitEvaluateView = null;
  }
}
