/*
 * Connects UserInfoFragment's annotated fields to views found in the inflated root and forwards
 * clicks on the three header areas to its onClick. An instance is returned as the Unbinder by
 * ButterKnife.bind in the fragment's onCreateView; unbind then clears every field and listener and
 * may run only once.
 */
package com.garderio.repairmerchant.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  /**
   * These three keep the clickable views so unbind can detach their listeners later.
   */
  private View view2131689834;

  private View view2131689839;

  private View view2131689841;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type; the message names the field involved.
    target.mUserInfoRecycler = Utils.findRequiredViewAsType(source, R.id.rv_userInfo_recycler, "field 'mUserInfoRecycler'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.enter_user_info, "field 'enterUser' and method 'onClick'");
    target.enterUser = Utils.castView(view, R.id.enter_user_info, "field 'enterUser'", LinearLayout.class);
    view2131689834 = view;
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession before
    // forwarding to target.onClick, which then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.user_head_icon, "field 'ivHead'", CircleImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.user_nick_name, "field 'tvNick'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.user_balance, "field 'tvBalance'", TextView.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.user_integral, "field 'tvIntegral'", TextView.class);
    target.user_score = Utils.findRequiredViewAsType(source, R.id.user_score, "field 'user_score'", TextView.class);
    target.user_order_num = Utils.findRequiredViewAsType(source, R.id.user_order_num, "field 'user_order_num'", TextView.class);
    target.user_gold = Utils.findRequiredViewAsType(source, R.id.user_gold, "field 'user_gold'", TextView.class);
    view = Utils.findRequiredView(source, R.id.enter_user_balance, "field 'enterBalance' and method 'onClick'");
    target.enterBalance = Utils.castView(view, R.id.enter_user_balance, "field 'enterBalance'", LinearLayout.class);
    view2131689839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_user_total, "field 'enterTotal' and method 'onClick'");
    target.enterTotal = Utils.castView(view, R.id.enter_user_total, "field 'enterTotal'", RelativeLayout.class);
    view2131689841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivGold = Utils.findRequiredViewAsType(source, R.id.ivGold, "field 'ivGold'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    // Nulling target first means a second unbind throws instead of clearing again, and this
    // binding no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserInfoRecycler = null;
    target.enterUser = null;
    target.ivHead = null;
    target.tvNick = null;
    target.tvBalance = null;
    target.tvIntegral = null;
    target.user_score = null;
    target.user_order_num = null;
    target.user_gold = null;
    target.enterBalance = null;
    target.enterTotal = null;
    target.ivGold = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous classes.
    view2131689834.setOnClickListener(null);
    view2131689834 = null;
    view2131689839.setOnClickListener(null);
    view2131689839 = null;
    view2131689841.setOnClickListener(null);
    view2131689841 = null;
  }
}
