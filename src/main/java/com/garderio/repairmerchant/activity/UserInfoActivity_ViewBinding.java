/*
 * Connects UserInfoActivity's profile screen to its layout. The head image, phone, nick name,
 * message switch, mAliNumber text and title go into the activity's fields. Eight tappable views
 * send their taps to the single onClick, and the activity tells them apart by id. Phone and nick
 * name are both fields and click targets, so each is looked up once and then cast. Every view that
 * gets a listener is kept in its own field, so unbind can remove that listener after nulling the
 * six view fields. unbind throws if it is called twice.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds UserInfoActivity's views and click handlers. unbind releases both.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Holds the user_phone_info view; each view2131… field holds one click target from construction
   * until unbind.
   */
  private View view2131689738;

  private View view2131689736;

  private View view2131689603;

  private View view2131689734;

  private View view2131689740;

  private View view2131689742;

  private View view2131689745;

  private View view2131689741;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mHeadIcon = Utils.findRequiredViewAsType(source, R.id.user_info_head, "field 'mHeadIcon'", CircleImageView.class);
    // One lookup serves both the listener and the field; castView checks that the found view is a
    // TextView and throws with the given description if it is not.
    view = Utils.findRequiredView(source, R.id.user_phone_info, "field 'mPhoneInfo' and method 'onClick'");
    target.mPhoneInfo = Utils.castView(view, R.id.user_phone_info, "field 'mPhoneInfo'", TextView.class);
    view2131689738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_nick_info, "field 'mNickInfo' and method 'onClick'");
    target.mNickInfo = Utils.castView(view, R.id.user_nick_info, "field 'mNickInfo'", TextView.class);
    view2131689736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mUserMessage is bound as a Switch but gets no listener from this class, so nothing here
    // reacts to it being toggled.
    target.mUserMessage = Utils.findRequiredViewAsType(source, R.id.modify_user_message, "field 'mUserMessage'", Switch.class);
    target.mAliNumber = Utils.findRequiredViewAsType(source, R.id.user_ali_number, "field 'mAliNumber'", TextView.class);
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131689603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Taps for the head picture land on select_header_icon; the user_info_head image bound above
    // gets no listener here.
    view = Utils.findRequiredView(source, R.id.select_header_icon, "method 'onClick'");
    view2131689734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_user_pwd, "method 'onClick'");
    view2131689740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_binding_ali, "method 'onClick'");
    view2131689742 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // user_login_out, like every other tap target, goes to the same onClick, so any new button
    // must be handled by id there.
    view = Utils.findRequiredView(source, R.id.user_login_out, "method 'onClick'");
    view2131689745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_user_scope, "method 'onClick'");
    view2131689741 = view;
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
    // Copies target to a local before nulling the field, so the lines below can still clear its
    // views.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadIcon = null;
    target.mPhoneInfo = null;
    target.mNickInfo = null;
    target.mUserMessage = null;
    target.mAliNumber = null;
    target.sameTopTitle = null;

    // Listeners are removed in the same order they were set, and each view is then dropped, so
    // this binding holds no view after unbind.
    view2131689738.setOnClickListener(null);
    view2131689738 = null;
    view2131689736.setOnClickListener(null);
    view2131689736 = null;
    view2131689603.setOnClickListener(null);
    view2131689603 = null;
    view2131689734.setOnClickListener(null);
    view2131689734 = null;
    view2131689740.setOnClickListener(null);
    view2131689740 = null;
    view2131689742.setOnClickListener(null);
    view2131689742 = null;
    view2131689745.setOnClickListener(null);
    view2131689745 = null;
    view2131689741.setOnClickListener(null);
    view2131689741 = null;
  }
}
