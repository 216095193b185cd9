/*
 * Copies the search box, indexed city list, title, a second RecyclerView and a container
 * LinearLayout of CityListActivity into its fields and sends back-button clicks to onClick. unbind
 * clears the fields and the listener and may run only once.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.indexablerv.IndexableLayout;

/**
 * Binds CityListActivity's views and click handlers. unbind releases both.
 */
public class CityListActivity_ViewBinding implements Unbinder {
  private CityListActivity target;

  private View ivBackView;

  @UiThread
  public CityListActivity_ViewBinding(CityListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityListActivity_ViewBinding(final CityListActivity target, View source) {
    this.target = target;

    View view;
    // The type check expects the androidx.appcompat SearchView, so a layout that uses
    // android.widget.SearchView fails here.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchview, "field 'mSearchView'", SearchView.class);
    // Must be the project's IndexableLayout class from the indexablerv package.
    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    // A separate required RecyclerView, bound apart from the indexable layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_citylist = Utils.findRequiredViewAsType(source, R.id.ll_citylist, "field 'll_citylist'", LinearLayout.class);
    // iv_back is used only as a click target, so no field receives it.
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
    CityListActivity target = this.target;
    // Throws on repeat, so each binding instance is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.indexableLayout = null;
    target.sameTopTitle = null;
    target.mRecyclerView = null;
    target.ll_citylist = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
