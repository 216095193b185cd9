/*
 * Binds the views of the MainMoreAct screen into the activity's fields and routes clicks on eleven
 * views to the activity's single onClick. The one-argument constructor uses the window's decor
 * view as the root and hands off to the two-argument one. That constructor fills nine activity
 * fields and keeps each clickable view in a private field. This lets unbind detach every listener
 * later. unbind nulls the activity's fields and the kept views, and it works only once: a second
 * call throws.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainMoreAct_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null here marks the bindings as cleared.
   */
  private MainMoreAct target;

  /**
   * Each private view field keeps one clickable view so that unbind can remove the listener the
   * constructor attached.
   */
  private View view7f090278;

  private View view7f0900f6;

  private View view7f09012e;

  private View view7f090239;

  private View view7f090267;

  private View view7f09023b;

  private View view7f090257;

  private View view7f090110;

  private View view7f09010f;

  private View view7f09010e;

  private View view7f0900db;

  @UiThread
  public MainMoreAct_ViewBinding(MainMoreAct target) {
    // Lookups start from the decor view, so this must run after the activity's content view is
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainMoreAct_ViewBinding(final MainMoreAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the quoted field or method, when
    // the id is absent under source. The AsType form also throws when the view is not of the given
    // class.
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    // The head icon is both a field and a click target, so it is found once and then cast, instead
    // of being looked up twice.
    view = Utils.findRequiredView(source, R.id.user_info_head, "field 'mHeadIcon' and method 'onClick'");
    target.mHeadIcon = Utils.castView(view, R.id.user_info_head, "field 'mHeadIcon'", CircleImageView.class);
    view7f090278 = view;
    // The debouncing listener drops a repeat click that arrives before it re-enables itself, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This calls the final constructor parameter, not this.target, so the callback keeps
        // reaching the activity after unbind nulls the field. Removing the listener in unbind is
        // what stops it.
        target.onClick(v);
      }
    });
    target.mNickInfo = Utils.findRequiredViewAsType(source, R.id.user_nick_info, "field 'mNickInfo'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
    target.tv_my_orders = Utils.findRequiredViewAsType(source, R.id.tv_my_orders, "field 'tv_my_orders'", TextView.class);
    target.mPhoneInfo = Utils.findRequiredViewAsType(source, R.id.user_phone_info, "field 'mPhoneInfo'", TextView.class);
    target.mAliNumber = Utils.findRequiredViewAsType(source, R.id.user_ali_number, "field 'mAliNumber'", TextView.class);
    target.mUserMessage = Utils.findRequiredViewAsType(source, R.id.modify_user_message, "field 'mUserMessage'", Switch.class);
    // The remaining ten views only get click handlers; they all share target.onClick, which
    // receives the clicked view as v.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0900f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_binding_ali, "method 'onClick'");
    view7f09012e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help_center, "method 'onClick'");
    view7f090239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_version, "method 'onClick'");
    view7f090267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_integral_mall, "method 'onClick'");
    view7f09023b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend, "method 'onClick'");
    view7f090257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_point, "method 'onClick'");
    view7f090110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_orders, "method 'onClick'");
    view7f09010f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_balance, "method 'onClick'");
    view7f09010e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_exit, "method 'onClick'");
    view7f0900db = view;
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
    MainMoreAct target = this.target;
    // A second unbind fails here, because the first one already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's bound fields are null, so the activity must not use them
    // once unbind has run.
    target.sameTopTitle = null;
    target.mHeadIcon = null;
    target.mNickInfo = null;
    target.tv_balance = null;
    target.tv_point = null;
    target.tv_my_orders = null;
    target.mPhoneInfo = null;
    target.mAliNumber = null;
    target.mUserMessage = null;

    // Clearing each listener drops the anonymous callback and with it the captured activity
    // reference.
    view7f090278.setOnClickListener(null);
    view7f090278 = null;
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f09012e.setOnClickListener(null);
    view7f09012e = null;
    view7f090239.setOnClickListener(null);
    view7f090239 = null;
    view7f090267.setOnClickListener(null);
    view7f090267 = null;
    view7f09023b.setOnClickListener(null);
    view7f09023b = null;
    view7f090257.setOnClickListener(null);
    view7f090257 = null;
    view7f090110.setOnClickListener(null);
    view7f090110 = null;
    view7f09010f.setOnClickListener(null);
    view7f09010f = null;
    view7f09010e.setOnClickListener(null);
    view7f09010e = null;
    view7f0900db.setOnClickListener(null);
    view7f0900db = null;
  }
}
