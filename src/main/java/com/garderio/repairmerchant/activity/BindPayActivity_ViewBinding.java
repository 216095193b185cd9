/*
 * Connects BindPayActivity's annotated fields to the views in its layout and routes clicks on four
 * views to its onClick. The constructor looks up each required view by id and checks its type. It
 * keeps each clicked view in a field so that unbind can detach its listener and clear every
 * reference. unbind may run only once per binding.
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

public class BindPayActivity_ViewBinding implements Unbinder {
  private BindPayActivity target;

  private View view7f090144;

  private View view7f0900c6;

  private View view7f0900f6;

  private View view7f090097;

  @UiThread
  public BindPayActivity_ViewBinding(BindPayActivity target) {
    // With no source view given, the views are looked up in the activity window's decor view, so
    // the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPayActivity_ViewBinding(final BindPayActivity target, View source) {
    this.target = target;

    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    target.mUserAccount = Utils.findRequiredViewAsType(source, R.id.user_account, "field 'mUserAccount'", TextView.class);
    View view;
    // This view is both assigned to a field and wired for clicks, so it is looked up once and then
    // cast to its field type.
    view = Utils.findRequiredView(source, R.id.number_clear, "field 'mNumberClear' and method 'onClick'");
    target.mNumberClear = Utils.castView(view, R.id.number_clear, "field 'mNumberClear'", ImageView.class);
    view7f090144 = view;
    // The click is passed through ButterKnife's debouncing listener before it reaches the
    // activity's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_captcha, "field 'mCaptchaTime' and method 'onClick'");
    target.mCaptchaTime = Utils.castView(view, R.id.get_captcha, "field 'mCaptchaTime'", TextView.class);
    view7f0900c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCaptchaNumber = Utils.findRequiredViewAsType(source, R.id.captcha_number, "field 'mCaptchaNumber'", EditText.class);
    target.mAliNumber = Utils.findRequiredViewAsType(source, R.id.ali_number, "field 'mAliNumber'", EditText.class);
    // The back and confirm views have no field; they are kept here only so their listeners can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0900f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ensure_modify, "method 'onClick'");
    view7f090097 = view;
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
    BindPayActivity target = this.target;
    // A second unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.mUserAccount = null;
    target.mNumberClear = null;
    target.mCaptchaTime = null;
    target.mCaptchaNumber = null;
    target.mAliNumber = null;

    // Clearing the listeners drops the anonymous listeners' references to the activity, and the
    // fields are then nulled as well.
    view7f090144.setOnClickListener(null);
    view7f090144 = null;
    view7f0900c6.setOnClickListener(null);
    view7f0900c6 = null;
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
    view7f090097.setOnClickListener(null);
    view7f090097 = null;
  }
}
