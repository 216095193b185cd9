/*
 * Binds ModifyPhoneActivity's annotated fields to views in its layout, and routes clicks on
 * user_phone_cancel, get_captcha, iv_back and ensure_modify to its onClick. The constructor looks
 * up each view under the given root and fails with the quoted field or method text when a required
 * view is missing or of the wrong type. It keeps every clickable view in a field so unbind can
 * later detach its listener. unbind may run only once: it clears target first and throws if called
 * again.
 */
package com.garderio.repairmerchant.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  private ModifyPhoneActivity target;

  private View view2131689667;

  private View view2131689611;

  private View view2131689603;

  private View view2131689613;

  @UiThread
  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.user_phone_number, "field 'mPhoneNumber'", EditText.class);
    // This view backs both a field and the click handler, so it is looked up once and then cast to
    // the field's type.
    view = Utils.findRequiredView(source, R.id.user_phone_cancel, "field 'mPhoneCancel' and method 'onClick'");
    target.mPhoneCancel = Utils.castView(view, R.id.user_phone_cancel, "field 'mPhoneCancel'", ImageView.class);
    view2131689667 = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding the click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCaptchaNumber = Utils.findRequiredViewAsType(source, R.id.user_captcha_number, "field 'mCaptchaNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_captcha, "field 'mCaptchaTime' and method 'onClick'");
    target.mCaptchaTime = Utils.castView(view, R.id.get_captcha, "field 'mCaptchaTime'", TextView.class);
    view2131689611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNewPhone = Utils.findRequiredViewAsType(source, R.id.user_new_phone, "field 'mNewPhone'", EditText.class);
    // iv_back and ensure_modify have click handlers but no field, so they are kept only so that
    // unbind can reach them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131689603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ensure_modify, "method 'onClick'");
    view2131689613 = view;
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
    ModifyPhoneActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.mPhoneNumber = null;
    target.mPhoneCancel = null;
    target.mCaptchaNumber = null;
    target.mCaptchaTime = null;
    target.mNewPhone = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // click handlers.
    view2131689667.setOnClickListener(null);
    view2131689667 = null;
    view2131689611.setOnClickListener(null);
    view2131689611 = null;
    view2131689603.setOnClickListener(null);
    view2131689603 = null;
    view2131689613.setOnClickListener(null);
    view2131689613 = null;
  }
}
