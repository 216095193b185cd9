/*
 * Binds WithdrawActivity's withdrawal screen to its layout. Five widgets, among them the amount
 * EditText and the available-money text, are assigned to activity fields. Four views (back,
 * account binding, withdraw all and confirm) get debounced listeners that each call the activity's
 * onClick. The listener-bearing views are held in this object so that unbind can detach them,
 * after which it nulls the activity's fields; unbind throws if called twice.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  private View viewIvBack;

  private View viewBindingPayNumber;

  private View viewAllWithdraw;

  private View viewEnsureWithdraw;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    // Searching from the decor view means the activity's content view must already be set, or each
    // required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    // Lookups run in order, and the first missing id stops binding with an IllegalStateException,
    // leaving the later fields unassigned and no listeners attached.
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    target.mAlipayNumber = Utils.findRequiredViewAsType(source, R.id.user_alipay_number, "field 'mAlipayNumber'", TextView.class);
    target.mWithdrawMoney = Utils.findRequiredViewAsType(source, R.id.withdraw_money, "field 'mWithdrawMoney'", EditText.class);
    target.mUsefulMoney = Utils.findRequiredViewAsType(source, R.id.useful_money, "field 'mUsefulMoney'", TextView.class);
    target.llWithdraw = Utils.findRequiredViewAsType(source, R.id.ll_withdraw, "field 'llWithdraw'", LinearLayout.class);
    // None of these four views is stored on the activity; onClick receives the tapped view and
    // must branch on its id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.binding_pay_number, "method 'onClick'");
    viewBindingPayNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_withdraw, "method 'onClick'");
    viewAllWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ensure_withdraw, "method 'onClick'");
    viewEnsureWithdraw = view;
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
    WithdrawActivity target = this.target;
    // Because target is nulled right after this check, only the first unbind clears anything;
    // later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.mAlipayNumber = null;
    target.mWithdrawMoney = null;
    target.mUsefulMoney = null;
    target.llWithdraw = null;

    // Removing each listener drops the view's reference to an anonymous listener that captures the
    // activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBindingPayNumber.setOnClickListener(null);
    viewBindingPayNumber = null;
    viewAllWithdraw.setOnClickListener(null);
    viewAllWithdraw = null;
    viewEnsureWithdraw.setOnClickListener(null);
    viewEnsureWithdraw = null;
  }
}
