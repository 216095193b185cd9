/*
 * Copies the phone and code fields and the captcha TextView of LoginActivity into its fields and
 * sends clicks from four views (get captcha, login, forgot password, register) to one onClick. The
 * activity must therefore tell the clicks apart by view id. unbind clears the three fields and all
 * four listeners, once.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

/**
 * Binds LoginActivity's views and click handlers. unbind releases both.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * One reference per click target, so unbind can clear each listener.
   */
  private View getCaptchaView;

  private View userLoginView;

  private View forgetPwdView;

  private View enterRegisterView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mUserNumber = Utils.findRequiredViewAsType(source, R.id.user_number, "field 'mUserNumber'", EditText.class);
    target.mUserCode = Utils.findRequiredViewAsType(source, R.id.user_code, "field 'mUserCode'", EditText.class);
    // get_captcha is both a field and a click target: findRequiredView fetches it once, and its
    // message names both uses in case it is missing.
    view = Utils.findRequiredView(source, R.id.get_captcha, "field 'mCaptchaTime' and method 'onClick'");
    // castView checks that the view already found is a TextView before it is stored as
    // mCaptchaTime, so the field and the click target are the same object.
    target.mCaptchaTime = Utils.castView(view, R.id.get_captcha, "field 'mCaptchaTime'", TextView.class);
    getCaptchaView = view;
    // Debounced, so a double tap asks onClick for a captcha once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The login, forgot-password and register buttons are click targets only and are not stored on
    // the activity.
    view = Utils.findRequiredView(source, R.id.user_login, "method 'onClick'");
    userLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'onClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_register, "method 'onClick'");
    enterRegisterView = view;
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
    LoginActivity target = this.target;
    // Throws on a second call, which would otherwise act on references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserNumber = null;
    target.mUserCode = null;
    // The captcha field is cleared here, while its listener is removed below through
    // getCaptchaView, which holds the same view.
    target.mCaptchaTime = null;

    // All four listeners are detached so that none of the views keeps the activity reachable.
    getCaptchaView.setOnClickListener(null);
    getCaptchaView = null;
    userLoginView.setOnClickListener(null);
    userLoginView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    enterRegisterView.setOnClickListener(null);
    enterRegisterView = null;
  }
}
