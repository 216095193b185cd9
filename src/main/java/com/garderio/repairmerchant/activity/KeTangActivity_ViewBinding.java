/*
 * Connects the views of a KeTangActivity layout to the activity's fields and later disconnects
 * them. The constructor looks up the title, back button, four recycler views and notice text by id
 * beneath a source view and assigns them. unbind nulls all seven fields and can run only once.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

public class KeTangActivity_ViewBinding implements Unbinder {
  private KeTangActivity target;

  @UiThread
  public KeTangActivity_ViewBinding(KeTangActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeTangActivity_ViewBinding(KeTangActivity target, View source) {
    this.target = target;

    // Every lookup throws when the id is missing under source or the view has another class, so a
    // layout without any of these views fails here.
    target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.recycler1 = Utils.findRequiredViewAsType(source, R.id.recycler1, "field 'recycler1'", RecyclerView.class);
    target.recycler2 = Utils.findRequiredViewAsType(source, R.id.recycler2, "field 'recycler2'", RecyclerView.class);
    target.recycler3 = Utils.findRequiredViewAsType(source, R.id.recycler3, "field 'recycler3'", RecyclerView.class);
    target.recycler4 = Utils.findRequiredViewAsType(source, R.id.recycler4, "field 'recycler4'", RecyclerView.class);
    target.tv_news = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'tv_news'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeTangActivity target = this.target;
    // A cleared binding has no target, so calling unbind a second time ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sameTopTitle = null;
    target.ivBack = null;
    target.recycler1 = null;
    target.recycler2 = null;
    target.recycler3 = null;
    target.recycler4 = null;
    target.tv_news = null;
  }
}
