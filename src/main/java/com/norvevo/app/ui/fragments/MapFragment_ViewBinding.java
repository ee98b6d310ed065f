/*
 * Sets MapFragment's mapView from the inflated view in the constructor and nulls it in unbind,
 * which throws if it is called a second time.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.norvevo.app.R;

/**
 * Binds the MapView onto MapFragment.
 */
public class MapFragment_ViewBinding implements Unbinder {
  private MapFragment target;

  @UiThread
  public MapFragment_ViewBinding(MapFragment target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // MapFragment's onLowMemory and onSaveInstanceState check mapView for null, so they skip the
    // view once it is cleared here.
    target.mapView = null;
  }
}
