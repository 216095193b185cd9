/*
 * Binds the order detail views into OrderInfoActivity and wires five clickable views to its
 * onClick. Three image views are both fields and click targets. The same view found by id is cast
 * into the activity's ImageView field and also given a listener, and its reference is kept here
 * for unbind. bt_info_order and iv_back are click-only. Binding must run on the UI thread after
 * the content view exists, and unbind releases everything once and throws if called again.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

/**
 * Binds OrderInfoActivity's views and click handlers. unbind releases both.
 */
public class OrderInfoActivity_ViewBinding implements Unbinder {
  private OrderInfoActivity target;

  /**
   * Same object as target.mFirstImg, kept separately because unbind nulls the activity field
   * before it removes this listener.
   */
  private View firstInfoImgView;

  private View secondInfoImgView;

  private View thirdInfoImgView;

  private View btInfoOrderView;

  private View ivBackView;

  @UiThread
  public OrderInfoActivity_ViewBinding(OrderInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderInfoActivity_ViewBinding(final OrderInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.order_user_name, "field 'mUserName'", TextView.class);
    target.mUserAddress = Utils.findRequiredViewAsType(source, R.id.order_user_address, "field 'mUserAddress'", TextView.class);
    target.mUserNumber = Utils.findRequiredViewAsType(source, R.id.order_user_number, "field 'mUserNumber'", TextView.class);
    target.mUserTime = Utils.findRequiredViewAsType(source, R.id.order_user_time, "field 'mUserTime'", TextView.class);
    target.mOrderImg = Utils.findRequiredViewAsType(source, R.id.show_order_img, "field 'mOrderImg'", LinearLayout.class);
    // Two steps: findRequiredView fetches the plain View for the listener, then castView checks
    // that it is an ImageView for the field; the description covers both uses so a missing id
    // reports the field and the method together.
    view = Utils.findRequiredView(source, R.id.first_info_img, "field 'mFirstImg' and method 'onClick'");
    // If first_info_img is not an ImageView, castView throws here, before any listener is attached
    // to this view.
    target.mFirstImg = Utils.castView(view, R.id.first_info_img, "field 'mFirstImg'", ImageView.class);
    firstInfoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_info_img, "field 'mSecondImg' and method 'onClick'");
    target.mSecondImg = Utils.castView(view, R.id.second_info_img, "field 'mSecondImg'", ImageView.class);
    secondInfoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_info_img, "field 'mThirdImg' and method 'onClick'");
    target.mThirdImg = Utils.castView(view, R.id.third_info_img, "field 'mThirdImg'", ImageView.class);
    thirdInfoImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These lookups follow the image listeners; if one of these ids is missing, the constructor
    // throws with those three listeners already attached, and no binding object is returned to
    // unbind them.
    target.mUserMessage = Utils.findRequiredViewAsType(source, R.id.order_user_message, "field 'mUserMessage'", TextView.class);
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    target.tv_gongshi = Utils.findRequiredViewAsType(source, R.id.tv_gongshi, "field 'tv_gongshi'", TextView.class);
    target.tv_cailiao = Utils.findRequiredViewAsType(source, R.id.tv_cailiao, "field 'tv_cailiao'", TextView.class);
    target.fl_meet_time = Utils.findRequiredViewAsType(source, R.id.fl_meet_time, "field 'fl_meet_time'", FrameLayout.class);
    target.tv_meet_time = Utils.findRequiredViewAsType(source, R.id.tv_meet_time, "field 'tv_meet_time'", TextView.class);
    target.order_user_distance = Utils.findRequiredViewAsType(source, R.id.order_user_distance, "field 'order_user_distance'", TextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
    // view_line is taken as a plain View with no cast, so any widget type under that id is
    // accepted.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    // bt_info_order has no field on the activity; its only links are this listener and
    // btInfoOrderView.
    view = Utils.findRequiredView(source, R.id.bt_info_order, "method 'onClick'");
    btInfoOrderView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw at the check above, before any field is
    // touched.
    this.target = null;

    target.mUserName = null;
    target.mUserAddress = null;
    target.mUserNumber = null;
    target.mUserTime = null;
    target.mOrderImg = null;
    target.mFirstImg = null;
    target.mSecondImg = null;
    target.mThirdImg = null;
    target.mUserMessage = null;
    target.sameTopTitle = null;
    target.tv_gongshi = null;
    target.tv_cailiao = null;
    target.fl_meet_time = null;
    target.tv_meet_time = null;
    target.order_user_distance = null;
    target.tv_pay = null;
    target.ll_wx = null;
    target.view_line = null;

    // Listeners are removed through the saved references, not through target.mFirstImg and the
    // others, which were set to null just above.
    firstInfoImgView.setOnClickListener(null);
    firstInfoImgView = null;
    secondInfoImgView.setOnClickListener(null);
    secondInfoImgView = null;
    thirdInfoImgView.setOnClickListener(null);
    thirdInfoImgView = null;
    btInfoOrderView.setOnClickListener(null);
    btInfoOrderView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
