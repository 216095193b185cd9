/*
 * Binds TotalActivity's recycler list and score text to its layout. It routes clicks on the back
 * button and the exchange-record entry to the activity's onClick through debounced listeners. Both
 * clickable views are kept here so unbind can remove their listeners. unbind also clears the two
 * activity fields and may be called only once.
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

public class TotalActivity_ViewBinding implements Unbinder {
  private TotalActivity target;

  private View viewIvBack;

  private View viewEnterExchangeRecord;

  @UiThread
  public TotalActivity_ViewBinding(TotalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TotalActivity_ViewBinding(final TotalActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an IllegalStateException at bind time if total_recycler is missing from the
    // layout or is not a RecyclerView.
    target.mTotalRecycler = Utils.findRequiredViewAsType(source, R.id.total_recycler, "field 'mTotalRecycler'", RecyclerView.class);
    target.mTotalScore = Utils.findRequiredViewAsType(source, R.id.total_score, "field 'mTotalScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views share this onClick, which must branch on v's id to know which one
        // was tapped.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_exchange_record, "method 'onClick'");
    viewEnterExchangeRecord = view;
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
    TotalActivity target = this.target;
    // target is set to null first, so a repeated unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotalRecycler = null;
    target.mTotalScore = null;

    // Clearing listeners before dropping the references removes the views' link back to the
    // activity through the anonymous listeners.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewEnterExchangeRecord.setOnClickListener(null);
    viewEnterExchangeRecord = null;
  }
}
