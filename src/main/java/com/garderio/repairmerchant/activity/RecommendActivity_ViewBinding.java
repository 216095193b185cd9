/*
 * Binds RecommendActivity's title and two count TextViews, then attaches debouncing listeners to
 * the back button and four share buttons, all calling the activity's single onClick with the
 * tapped view. The five click-only views are stored here so that unbind can detach them. unbind
 * first clears target, so a repeated call throws, then nulls the three fields and removes the five
 * listeners.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

/**
 * Binds RecommendActivity's views and click handlers. unbind releases both.
 */
public class RecommendActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbound; the check at the start of unbind relies on it to reject a second call.
   */
  private RecommendActivity target;

  /**
   * Reference kept only for unbind; the activity holds no field for the back button.
   */
  private View ivBackView;

  private View shareQqFriendView;

  private View shareQqCircleView;

  private View shareWchatFriendView;

  private View shareWchatCircleView;

  @UiThread
  public RecommendActivity_ViewBinding(RecommendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendActivity_ViewBinding(final RecommendActivity target, View source) {
    this.target = target;

    View view;
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    // The field names differ from the ids, recommend_people and recommend_total, so renaming
    // either side means updating this lookup by hand.
    target.tvPeople = Utils.findRequiredViewAsType(source, R.id.recommend_people, "field 'tvPeople'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.recommend_total, "field 'tvTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each of the four share buttons gets its own listener instance but the same handler, so the
    // activity's onClick must tell them apart by view id; an id missing from its cases makes that
    // button do nothing.
    view = Utils.findRequiredView(source, R.id.share_qq_friend, "method 'onClick'");
    shareQqFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq_circle, "method 'onClick'");
    shareQqCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wchat_friend, "method 'onClick'");
    shareWchatFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wchat_circle, "method 'onClick'");
    shareWchatCircleView = view;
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
    RecommendActivity target = this.target;
    // Rejects a second unbind before touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.tvPeople = null;
    target.tvTotal = null;

    // Each anonymous listener captured the final target parameter, so removing it releases the
    // view tree's hold on the activity; the saved references are used because the activity has no
    // fields for these buttons.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    shareQqFriendView.setOnClickListener(null);
    shareQqFriendView = null;
    shareQqCircleView.setOnClickListener(null);
    shareQqCircleView = null;
    shareWchatFriendView.setOnClickListener(null);
    shareWchatFriendView = null;
    shareWchatCircleView.setOnClickListener(null);
    shareWchatCircleView = null;
  }
}
