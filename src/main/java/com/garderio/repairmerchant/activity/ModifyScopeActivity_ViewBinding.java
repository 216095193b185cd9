/*
 * Connects ModifyScopeActivity to its layout. The constructor looks up the title, the confirm text
 * and the recycler in the given root view and assigns them to the activity's fields. It also sends
 * clicks on the confirm text and the back button to the activity's onClick. unbind undoes this
 * exactly once: it nulls those fields and detaches both listeners, and a second call throws
 * IllegalStateException.
 */
package com.garderio.repairmerchant.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

public class ModifyScopeActivity_ViewBinding implements Unbinder {
  private ModifyScopeActivity target;

  /**
   * Kept only so that unbind can remove the click listener it set.
   */
  private View sameRightTitleView;

  private View ivBackView;

  @UiThread
  public ModifyScopeActivity_ViewBinding(ModifyScopeActivity target) {
    // Without an explicit root, views are searched from the activity window's decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyScopeActivity_ViewBinding(final ModifyScopeActivity target, View source) {
    this.target = target;

    View view;
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    // Looked up once because this view serves both as a field and as a click source; the message
    // names both for the missing-view error.
    view = Utils.findRequiredView(source, R.id.same_right_title, "field 'sameRightTitle' and method 'onClick'");
    target.sameRightTitle = Utils.castView(view, R.id.same_right_title, "field 'sameRightTitle'", TextView.class);
    sameRightTitleView = view;
    // The debouncing listener ignores a rapid repeat click, so confirm does not fire
    // modifyServiceType twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mBusinessScopeRecycler = Utils.findRequiredViewAsType(source, R.id.business_scope_recycler, "field 'mBusinessScopeRecycler'", RecyclerView.class);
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
    ModifyScopeActivity target = this.target;
    // A null target marks bindings already released; this guard makes a second unbind fail loudly
    // instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.sameRightTitle = null;
    target.mBusinessScopeRecycler = null;

    sameRightTitleView.setOnClickListener(null);
    sameRightTitleView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
