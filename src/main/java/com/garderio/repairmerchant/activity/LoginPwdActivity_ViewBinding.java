/*
 * Copies the title, the three password fields and the clear icon of LoginPwdActivity into its
 * fields and sends clicks from the clear icon, the back button and the confirm button to one
 * onClick, which must tell them apart by view id. unbind clears all five fields and three
 * listeners, and throws if it is called twice.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

/**
 * Binds LoginPwdActivity's views and click handlers. unbind releases both.
 */
public class LoginPwdActivity_ViewBinding implements Unbinder {
  private LoginPwdActivity target;

  /**
   * Holds the same view as mClearIcon so that unbind can remove its listener.
   */
  private View clearOriginalPwdView;

  private View ivBackView;

  private View affirmModifyPwdView;

  @UiThread
  public LoginPwdActivity_ViewBinding(LoginPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPwdActivity_ViewBinding(final LoginPwdActivity target, View source) {
    this.target = target;

    View view;
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    // The old, new and repeated password fields must all be EditTexts, or binding throws and names
    // the field.
    target.mUserOriginalPwd = Utils.findRequiredViewAsType(source, R.id.user_original_pwd, "field 'mUserOriginalPwd'", EditText.class);
    target.mUserNewPwd = Utils.findRequiredViewAsType(source, R.id.user_new_pwd, "field 'mUserNewPwd'", EditText.class);
    target.mUserOncePwd = Utils.findRequiredViewAsType(source, R.id.user_once_pwd, "field 'mUserOncePwd'", EditText.class);
    // clear_original_pwd is both a field and a click target, so the view is fetched once and its
    // error message names both uses.
    view = Utils.findRequiredView(source, R.id.clear_original_pwd, "field 'mClearIcon' and method 'onClick'");
    // castView checks that the view already fetched is an ImageView before it is stored, so
    // mClearIcon and the click target are the same object.
    target.mClearIcon = Utils.castView(view, R.id.clear_original_pwd, "field 'mClearIcon'", ImageView.class);
    clearOriginalPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm button is a click target only; reading the three password fields is left to
    // onClick.
    view = Utils.findRequiredView(source, R.id.affirm_modify_pwd, "method 'onClick'");
    affirmModifyPwdView = view;
    // Debounced, so a quick double tap on confirm calls onClick once.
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
    LoginPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind fail at the check above.
    this.target = null;

    target.sameTopTitle = null;
    target.mUserOriginalPwd = null;
    target.mUserNewPwd = null;
    target.mUserOncePwd = null;
    // mClearIcon is nulled here, and its listener is removed below through clearOriginalPwdView.
    target.mClearIcon = null;

    // Each listener is removed so that no view keeps the activity reachable after unbind.
    clearOriginalPwdView.setOnClickListener(null);
    clearOriginalPwdView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    affirmModifyPwdView.setOnClickListener(null);
    affirmModifyPwdView = null;
  }
}
