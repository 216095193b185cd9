/*
 * Binds ModifyNickActivity's title TextView and nickname EditText and sends taps on the back and
 * confirm buttons, through debouncing listeners, to its single onClick. unbind can run only once;
 * it nulls both fields and removes both listeners.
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
 * Binds ModifyNickActivity's views and click handlers. unbind releases both.
 */
public class ModifyNickActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the top of unbind uses it to reject a second call.
   */
  private ModifyNickActivity target;

  private View ivBackView;

  private View affirmModifyNickView;

  @UiThread
  public ModifyNickActivity_ViewBinding(ModifyNickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyNickActivity_ViewBinding(final ModifyNickActivity target, View source) {
    this.target = target;

    View view;
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    // The field and the id have different names: mUserNick is filled from user_new_nick, so
    // renaming the layout id means changing this lookup, not the field.
    target.mUserNick = Utils.findRequiredViewAsType(source, R.id.user_new_nick, "field 'mUserNick'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm button shares onClick with the back button, so the activity must tell the two
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.affirm_modify_nick, "method 'onClick'");
    affirmModifyNickView = view;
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
    ModifyNickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.mUserNick = null;

    // Listeners are removed through the saved references because the activity holds no field for
    // either button.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    affirmModifyNickView.setOnClickListener(null);
    affirmModifyNickView = null;
  }
}
