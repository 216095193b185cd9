/*
 * Finds views in a layout, stores them in OrderDetailActivity's fields, and routes clicks on nine
 * of them to the activity's single onClick(View). The constructor fills every field and attaches
 * the click listeners, and keeps its own reference to each clickable view. unbind() later uses
 * those references to detach the listeners, and it nulls the activity's fields. The constructor
 * must run before unbind(), and unbind() may succeed only once, because the second call finds
 * target null and throws.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.Button;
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

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind() sets it to null, which also marks the binding as cleared.
   */
  private OrderDetailActivity target;

  /**
   * Each clickable view is held here so unbind() can remove its listener; for iv_back and
   * tv_platform_path this is the only reference, since the activity has no field for them.
   */
  private View view2131296316;

  private View view2131296328;

  private View view2131296551;

  private View view2131296552;

  private View view2131296553;

  private View view2131296578;

  private View view2131296580;

  private View view2131296630;

  private View view2131297060;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the lookup root so the whole content hierarchy is searched;
    // the activity's layout must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
    // the quoted description only feeds that error message.
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.order_user_name, "field 'mUserName'", TextView.class);
    target.mUserPhone = Utils.findRequiredViewAsType(source, R.id.order_user_phone, "field 'mUserPhone'", TextView.class);
    target.mUserAddress = Utils.findRequiredViewAsType(source, R.id.order_user_address, "field 'mUserAddress'", TextView.class);
    target.order_user_distance = Utils.findRequiredViewAsType(source, R.id.order_user_distance, "field 'order_user_distance'", TextView.class);
    target.mUserMessage = Utils.findRequiredViewAsType(source, R.id.order_user_message, "field 'mUserMessage'", TextView.class);
    target.mUserNumber = Utils.findRequiredViewAsType(source, R.id.order_user_number, "field 'mUserNumber'", TextView.class);
    target.mUserTime = Utils.findRequiredViewAsType(source, R.id.order_user_time, "field 'mUserTime'", TextView.class);
    // Clickable fields follow four steps: find the view untyped, cast it to the field's type,
    // remember it for unbind(), then attach the listener.
    view = Utils.findRequiredView(source, R.id.bt_order_complete, "field 'mHandleButton' and method 'onClick'");
    target.mHandleButton = Utils.castView(view, R.id.bt_order_complete, "field 'mHandleButton'", Button.class);
    view2131296316 = view;
    // Every listener forwards to the same target.onClick, so the activity must tell the sources
    // apart by view id; the debouncing base class drops a repeat click that arrives before its
    // reset runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_edit_repair, "field 'bt_edit_repair' and method 'onClick'");
    target.bt_edit_repair = Utils.castView(view, R.id.bt_edit_repair, "field 'bt_edit_repair'", Button.class);
    view2131296328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_info_img, "field 'mFirstImg' and method 'onClick'");
    target.mFirstImg = Utils.castView(view, R.id.first_info_img, "field 'mFirstImg'", ImageView.class);
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_info_img, "field 'mSecondImg' and method 'onClick'");
    target.mSecondImg = Utils.castView(view, R.id.second_info_img, "field 'mSecondImg'", ImageView.class);
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_info_img, "field 'mThirdImg' and method 'onClick'");
    target.mThirdImg = Utils.castView(view, R.id.third_info_img, "field 'mThirdImg'", ImageView.class);
    view2131296551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These containers are bound for display only and get no listener.
    target.mOrderImg = Utils.findRequiredViewAsType(source, R.id.show_order_img, "field 'mOrderImg'", LinearLayout.class);
    target.mCallPhone = Utils.findRequiredViewAsType(source, R.id.ll_call_phone, "field 'mCallPhone'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_call_phone, "field 'ivCallPhone' and method 'onClick'");
    target.ivCallPhone = Utils.castView(view, R.id.iv_call_phone, "field 'ivCallPhone'", ImageView.class);
    view2131296578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_user_contact, "field 'tvCallPhone' and method 'onClick'");
    target.tvCallPhone = Utils.castView(view, R.id.order_user_contact, "field 'tvCallPhone'", TextView.class);
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fl_meet_time = Utils.findRequiredViewAsType(source, R.id.fl_meet_time, "field 'fl_meet_time'", FrameLayout.class);
    target.tv_meet_time = Utils.findRequiredViewAsType(source, R.id.tv_meet_time, "field 'tv_meet_time'", TextView.class);
    target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
    target.tv_gongshi = Utils.findRequiredViewAsType(source, R.id.tv_gongshi, "field 'tv_gongshi'", TextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.tv_cailiao = Utils.findRequiredViewAsType(source, R.id.tv_cailiao, "field 'tv_cailiao'", TextView.class);
    // view_line is bound as a plain View, so no cast or type check is applied.
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    // Listener-only binding: the description names just the method because no activity field
    // receives this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_platform_path, "method 'onClick'");
    view2131297060 = view;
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
    // Reading target into a local and nulling the field first means a repeat call hits the null
    // check and throws IllegalStateException instead of silently running again.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer holds any bound view after unbinding.
    target.sameTopTitle = null;
    target.mUserName = null;
    target.mUserPhone = null;
    target.mUserAddress = null;
    target.order_user_distance = null;
    target.mUserMessage = null;
    target.mUserNumber = null;
    target.mUserTime = null;
    target.mHandleButton = null;
    target.bt_edit_repair = null;
    target.mFirstImg = null;
    target.mSecondImg = null;
    target.mThirdImg = null;
    target.mOrderImg = null;
    target.mCallPhone = null;
    target.ivCallPhone = null;
    target.tvCallPhone = null;
    target.fl_meet_time = null;
    target.tv_meet_time = null;
    target.ll_wx = null;
    target.tv_gongshi = null;
    target.tv_pay = null;
    target.tv_cailiao = null;
    target.view_line = null;

    // Each stored view is non-null here, because the constructor throws before finishing if any
    // required lookup fails; removing the listener detaches the anonymous class, which holds the
    // activity, from the view.
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131297060.setOnClickListener(null);
    view2131297060 = null;
  }
}
