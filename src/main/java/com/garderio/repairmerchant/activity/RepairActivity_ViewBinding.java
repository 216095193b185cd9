/*
 * Connects RepairActivity's fields to the views in its layout and routes their clicks. The
 * constructor looks up each required view by id, assigns typed views to the target's fields, and
 * attaches a DebouncingOnClickListener forwarding to target.onClick on nine clickable views. Each
 * clickable view is also kept in a field of this class so unbind can detach its listener. unbind
 * clears the target's fields and the listeners, and it may run only once.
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
 * Holds the bound activity until unbind; null marks the bindings as already cleared.
 */
public class RepairActivity_ViewBinding implements Unbinder {
  private RepairActivity target;

  private View view7f0801a9;

  private View view7f0801c9;

  private View view7f0801ca;

  private View view7f0801cb;

  private View view7f080263;

  private View view7f080264;

  private View view7f080265;

  private View view7f080078;

  private View view7f0800a4;

  @UiThread
  public RepairActivity_ViewBinding(RepairActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepairActivity_ViewBinding(final RepairActivity target, View source) {
    this.target = target;

    View view;
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    view7f0800a4 = view;
    // The debouncing listener drops further clicks on any bound view until the main thread has
    // handled the current one. It then forwards the click to the activity's shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are only looked up and assigned, so they need no field here and
    // no cleanup beyond nulling.
    target.img_status = Utils.findRequiredViewAsType(source, R.id.img_status, "field 'img_status'", ImageView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.edit_gongshi = Utils.findRequiredViewAsType(source, R.id.edit_gongshi, "field 'edit_gongshi'", EditText.class);
    target.edit_cailiao = Utils.findRequiredViewAsType(source, R.id.edit_cailiao, "field 'edit_cailiao'", EditText.class);
    target.edit_baogao = Utils.findRequiredViewAsType(source, R.id.edit_baogao, "field 'edit_baogao'", EditText.class);
    view = Utils.findRequiredView(source, R.id.order_photo_first, "field 'mFirstPhoto' and method 'onClick'");
    target.mFirstPhoto = Utils.castView(view, R.id.order_photo_first, "field 'mFirstPhoto'", ImageView.class);
    view7f0801c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_photo_second, "field 'mSecondPhoto' and method 'onClick'");
    target.mSecondPhoto = Utils.castView(view, R.id.order_photo_second, "field 'mSecondPhoto'", ImageView.class);
    view7f0801ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_photo_third, "field 'mThirdPhoto' and method 'onClick'");
    target.mThirdPhoto = Utils.castView(view, R.id.order_photo_third, "field 'mThirdPhoto'", ImageView.class);
    view7f0801cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_delete_first, "field 'mFirstDelete' and method 'onClick'");
    target.mFirstDelete = Utils.castView(view, R.id.photo_delete_first, "field 'mFirstDelete'", ImageView.class);
    view7f080263 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_delete_second, "field 'mSecondDelete' and method 'onClick'");
    target.mSecondDelete = Utils.castView(view, R.id.photo_delete_second, "field 'mSecondDelete'", ImageView.class);
    view7f080264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_delete_third, "field 'mThirdDelete' and method 'onClick'");
    target.mThirdDelete = Utils.castView(view, R.id.photo_delete_third, "field 'mThirdDelete'", ImageView.class);
    view7f080265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_back and img_price_reference have no field in the activity. Only their listener is bound,
    // and the view is kept here solely so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f080078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_price_reference, "method 'onClick'");
    view7f0801a9 = view;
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
    RepairActivity target = this.target;
    // A second unbind throws IllegalStateException, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the layout views once the bindings
    // end.
    target.sameTopTitle = null;
    target.tv_submit = null;
    target.img_status = null;
    target.tv_status = null;
    target.edit_gongshi = null;
    target.edit_cailiao = null;
    target.edit_baogao = null;
    target.mFirstPhoto = null;
    target.mSecondPhoto = null;
    target.mThirdPhoto = null;
    target.mFirstDelete = null;
    target.mSecondDelete = null;
    target.mThirdDelete = null;

    // Removing each listener stops the views from keeping the activity reachable through the
    // anonymous listeners that capture target.
    view7f0800a4.setOnClickListener(null);
    view7f0800a4 = null;
    view7f0801c9.setOnClickListener(null);
    view7f0801c9 = null;
    view7f0801ca.setOnClickListener(null);
    view7f0801ca = null;
    view7f0801cb.setOnClickListener(null);
    view7f0801cb = null;
    view7f080263.setOnClickListener(null);
    view7f080263 = null;
    view7f080264.setOnClickListener(null);
    view7f080264 = null;
    view7f080265.setOnClickListener(null);
    view7f080265 = null;
    view7f080078.setOnClickListener(null);
    view7f080078 = null;
    view7f0801a9.setOnClickListener(null);
    view7f0801a9 = null;
  }
}
