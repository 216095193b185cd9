/*
 * Binds MessageListActivity's title, refresh layout, recycler and no-data text into its fields,
 * and sends iv_back clicks to the activity's onClick. unbind nulls those fields, removes the back
 * listener and throws if called twice.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.view.RecyclerRefreshLayout;

public class MessageListActivity_ViewBinding implements Unbinder {
  private MessageListActivity target;

  private View view7f0900f6;

  @UiThread
  public MessageListActivity_ViewBinding(MessageListActivity target) {
    // Uses the decor view as the lookup root, so the content view must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageListActivity_ViewBinding(final MessageListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the quoted field, when the id is missing or
    // the view has the wrong class.
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.message_refresh, "field 'mRefreshLayout'", RecyclerRefreshLayout.class);
    target.mMessageRecycler = Utils.findRequiredViewAsType(source, R.id.refresh_recycler, "field 'mMessageRecycler'", RecyclerView.class);
    target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0900f6 = view;
    // Debounced so that a rapid second tap on back reaches onClick once.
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
    MessageListActivity target = this.target;
    // A repeated unbind throws, because the first call already nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.mRefreshLayout = null;
    target.mMessageRecycler = null;
    target.tv_no_data = null;

    // Removing the listener drops the callback that holds the activity.
    view7f0900f6.setOnClickListener(null);
    view7f0900f6 = null;
  }
}
