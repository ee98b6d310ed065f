/*
 * Looks up the list and the two texts in the inflated view when the constructor runs and writes
 * them into HistoryFragment's fields. unbind then nulls those fields, so the fragment holds no
 * views once its view is gone.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvevo.app.R;

/**
 * Binds the history list and its two texts onto HistoryFragment; every view is required.
 */
public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.tvNoTrips = Utils.findRequiredViewAsType(source, R.id.tvNoTrips, "field 'tvNoTrips'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared target
    // before touching the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvNoTrips = null;
    target.tvDescription = null;
  }
}
