/*
 * Binds RegisterActivity's registration form to its layout with ButterKnife. The constructor looks
 * up eleven widgets by resource id and assigns them to the activity's fields. It also attaches a
 * debounced click listener to eight views, and each listener forwards to the activity's single
 * onClick. The views that carry listeners are also kept in this object's own fields so that unbind
 * can detach them later. unbind may run only once; it clears the activity's fields and these
 * references.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View viewGetCaptcha;

  private View viewRegisterAgreement;

  private View viewIvBack;

  private View viewPhoneNumberClear;

  private View viewRegisterCitySelect;

  private View viewRegisterAreaSelect;

  private View viewRegisterScopeSelect;

  private View viewUserRegister;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content layout
    // can be found; the content view must already be set before this runs, or every required
    // lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an IllegalStateException naming the quoted field if
    // the id is missing or the view has another type. A layout edit that drops one of these ids
    // therefore fails here at bind time instead of with a later NullPointerException.
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    target.mRegisterNumber = Utils.findRequiredViewAsType(source, R.id.register_account, "field 'mRegisterNumber'", EditText.class);
    target.mCaptchaNumber = Utils.findRequiredViewAsType(source, R.id.captcha_number, "field 'mCaptchaNumber'", EditText.class);
    // get_captcha is both a field and a click target: it is found once, cast to TextView for
    // mCaptchaTime, and the same view is kept in viewGetCaptcha for unbind.
    view = Utils.findRequiredView(source, R.id.get_captcha, "field 'mCaptchaTime' and method 'onClick'");
    target.mCaptchaTime = Utils.castView(view, R.id.get_captcha, "field 'mCaptchaTime'", TextView.class);
    viewGetCaptcha = view;
    // The debouncing listener drops clicks on any debounced view until the main thread has run the
    // re-enable posted by the previous click, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same onClick, so the activity must tell the sources apart
        // by v's id.
        target.onClick(v);
      }
    });
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.register_user_pwd, "field 'mPwd'", TextView.class);
    target.register_city_scope = Utils.findRequiredViewAsType(source, R.id.register_city_scope, "field 'register_city_scope'", TextView.class);
    target.register_area_scope = Utils.findRequiredViewAsType(source, R.id.register_area_scope, "field 'register_area_scope'", TextView.class);
    target.mRegisterScope = Utils.findRequiredViewAsType(source, R.id.register_business_scope, "field 'mRegisterScope'", TextView.class);
    target.mRegisterName = Utils.findRequiredViewAsType(source, R.id.register_user_name, "field 'mRegisterName'", EditText.class);
    target.mRegisterId = Utils.findRequiredViewAsType(source, R.id.register_user_card_id, "field 'mRegisterId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_agreement, "field 'register_agreement' and method 'onClick'");
    target.register_agreement = Utils.castView(view, R.id.register_agreement, "field 'register_agreement'", TextView.class);
    viewRegisterAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, the views only receive clicks. The activity gets no field for them, and the
    // local reference exists so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_number_clear, "method 'onClick'");
    viewPhoneNumberClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_city_select, "method 'onClick'");
    viewRegisterCitySelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_area_select, "method 'onClick'");
    viewRegisterAreaSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_scope_select, "method 'onClick'");
    viewRegisterScopeSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_register, "method 'onClick'");
    viewUserRegister = view;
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
    RegisterActivity target = this.target;
    // target is cleared to null before anything else, so a second unbind reaches this check and
    // throws instead of touching fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops the activity from keeping these widgets alive.
    target.sameTopTitle = null;
    target.mRegisterNumber = null;
    target.mCaptchaNumber = null;
    target.mCaptchaTime = null;
    target.mPwd = null;
    target.register_city_scope = null;
    target.register_area_scope = null;
    target.mRegisterScope = null;
    target.mRegisterName = null;
    target.mRegisterId = null;
    target.register_agreement = null;

    // Detaching each listener removes the view's reference to the anonymous listener, which
    // captures the activity; nulling the field then stops this object holding the view.
    viewGetCaptcha.setOnClickListener(null);
    viewGetCaptcha = null;
    viewRegisterAgreement.setOnClickListener(null);
    viewRegisterAgreement = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewPhoneNumberClear.setOnClickListener(null);
    viewPhoneNumberClear = null;
    viewRegisterCitySelect.setOnClickListener(null);
    viewRegisterCitySelect = null;
    viewRegisterAreaSelect.setOnClickListener(null);
    viewRegisterAreaSelect = null;
    viewRegisterScopeSelect.setOnClickListener(null);
    viewRegisterScopeSelect = null;
    viewUserRegister.setOnClickListener(null);
    viewUserRegister = null;
  }
}
