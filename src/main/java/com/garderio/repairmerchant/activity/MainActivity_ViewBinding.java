/*
 * Looks up fourteen display views under the given root and stores them in MainActivity's fields.
 * It then attaches a debouncing click listener to each of eleven clickable views, and every
 * listener calls the single MainActivity.onClick, which has to tell the views apart by id. The
 * clickable views are kept in private fields here only so that unbind can detach their listeners
 * later. Construction must happen on the UI thread after the content view is set. unbind may run
 * once, and afterwards every bound field on the activity is null.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

/**
 * Binds MainActivity's views and click handlers. unbind releases both.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the very start of unbind, so a null here means the binding is already released;
   * that is how a second unbind is caught.
   */
  private MainActivity target;

  /**
   * Holds the balance row only so unbind can remove its listener; the activity has no field for
   * this view.
   */
  private View llBalanceView;

  private View userOrderView;

  private View llUnfinishOrdersView;

  private View flAllNew1View;

  private View flAllNew2View;

  private View flAllNew4View;

  private View flAllNew3View;

  private View imgMainMoreView;

  private View imgHelpMsgView;

  private View imgKetangView;

  private View imgKefuView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the whole window from the decor view, so setContentView must already have run or
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view until its reference is saved in the matching
    // field.
    View view;
    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has the wrong type, so a layout that drops one of these ids fails at bind time instead of
    // leaving a null field.
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_cusBalance = Utils.findRequiredViewAsType(source, R.id.tv_cusBalance, "field 'tv_cusBalance'", TextView.class);
    target.tv_unfinish_orders = Utils.findRequiredViewAsType(source, R.id.tv_unfinish_orders, "field 'tv_unfinish_orders'", TextView.class);
    target.tv_main_content1 = Utils.findRequiredViewAsType(source, R.id.tv_main_content1, "field 'tv_main_content1'", TextView.class);
    target.tv_main_content2 = Utils.findRequiredViewAsType(source, R.id.tv_main_content2, "field 'tv_main_content2'", TextView.class);
    target.tv_main_content3 = Utils.findRequiredViewAsType(source, R.id.tv_main_content3, "field 'tv_main_content3'", TextView.class);
    target.tv_main_content4 = Utils.findRequiredViewAsType(source, R.id.tv_main_content4, "field 'tv_main_content4'", TextView.class);
    target.tv_main_title3 = Utils.findRequiredViewAsType(source, R.id.tv_main_title3, "field 'tv_main_title3'", TextView.class);
    target.tv_main_title4 = Utils.findRequiredViewAsType(source, R.id.tv_main_title4, "field 'tv_main_title4'", TextView.class);
    target.tv_main_time1 = Utils.findRequiredViewAsType(source, R.id.tv_main_time1, "field 'tv_main_time1'", TextView.class);
    target.tv_main_time2 = Utils.findRequiredViewAsType(source, R.id.tv_main_time2, "field 'tv_main_time2'", TextView.class);
    target.tv_main_time3 = Utils.findRequiredViewAsType(source, R.id.tv_main_time3, "field 'tv_main_time3'", TextView.class);
    target.tv_main_time4 = Utils.findRequiredViewAsType(source, R.id.tv_main_time4, "field 'tv_main_time4'", TextView.class);
    // img_grade is the only ImageView among the display fields; all the others are checked as
    // TextView.
    target.img_grade = Utils.findRequiredViewAsType(source, R.id.img_grade, "field 'img_grade'", ImageView.class);
    // Click-only view: the activity gets no field, only this saved reference, and the description
    // names the method so a missing id reports which handler could not be wired.
    view = Utils.findRequiredView(source, R.id.ll_balance, "method 'onClick'");
    llBalanceView = view;
    // DebouncingOnClickListener forwards a tap through doClick and swallows a repeat that arrives
    // before it re-enables, so a quick double tap on the balance row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven listeners pass the tapped view to the same onClick, so a clickable id added
        // here also needs a matching case there, or its tap does nothing.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_order, "method 'onClick'");
    userOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unfinish_orders, "method 'onClick'");
    llUnfinishOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_all_new1, "method 'onClick'");
    flAllNew1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_all_new2, "method 'onClick'");
    flAllNew2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // fl_all_new4 is bound before fl_all_new3; the order only changes which missing id is reported
    // first.
    view = Utils.findRequiredView(source, R.id.fl_all_new4, "method 'onClick'");
    flAllNew4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_all_new3, "method 'onClick'");
    flAllNew3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_main_more, "method 'onClick'");
    imgMainMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_help_msg, "method 'onClick'");
    imgHelpMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ketang, "method 'onClick'");
    imgKetangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_kefu, "method 'onClick'");
    imgKefuView = view;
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
    MainActivity target = this.target;
    // The check runs before any field is touched, so a second call throws IllegalStateException
    // instead of dereferencing the already nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point any late callback that reads these activity fields sees null and has to
    // check for it.
    target.tv_score = null;
    target.tv_cusBalance = null;
    target.tv_unfinish_orders = null;
    target.tv_main_content1 = null;
    target.tv_main_content2 = null;
    target.tv_main_content3 = null;
    target.tv_main_content4 = null;
    target.tv_main_title3 = null;
    target.tv_main_title4 = null;
    target.tv_main_time1 = null;
    target.tv_main_time2 = null;
    target.tv_main_time3 = null;
    target.tv_main_time4 = null;
    target.img_grade = null;

    // Each anonymous listener captured the final target parameter, so removing it breaks the view
    // tree's reference to the activity.
    llBalanceView.setOnClickListener(null);
    llBalanceView = null;
    userOrderView.setOnClickListener(null);
    userOrderView = null;
    llUnfinishOrdersView.setOnClickListener(null);
    llUnfinishOrdersView = null;
    flAllNew1View.setOnClickListener(null);
    flAllNew1View = null;
    flAllNew2View.setOnClickListener(null);
    flAllNew2View = null;
    flAllNew4View.setOnClickListener(null);
    flAllNew4View = null;
    flAllNew3View.setOnClickListener(null);
    flAllNew3View = null;
    imgMainMoreView.setOnClickListener(null);
    imgMainMoreView = null;
    imgHelpMsgView.setOnClickListener(null);
    imgHelpMsgView = null;
    imgKetangView.setOnClickListener(null);
    imgKetangView = null;
    imgKefuView.setOnClickListener(null);
    imgKefuView = null;
  }
}
