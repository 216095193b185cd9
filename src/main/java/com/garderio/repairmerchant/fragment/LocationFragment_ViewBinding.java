/*
 * Finds the map view in LocationFragment's layout and stores it in the fragment's mLocationMap.
 * unbind clears that field and the target, and throws if it is called a second time. No click
 * handlers are set here, so there is nothing else to release.
 */
package com.garderio.repairmerchant.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.garderio.repairmerchant.R;

/**
 * Binds LocationFragment's views. unbind releases them.
 */
public class LocationFragment_ViewBinding implements Unbinder {
  private LocationFragment target;

  @UiThread
  public LocationFragment_ViewBinding(LocationFragment target, View source) {
    this.target = target;

    target.mLocationMap = Utils.findRequiredViewAsType(source, R.id.location_map, "field 'mLocationMap'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocationMap = null;
  }
}
