/*
 * Fills TripListFragment's fields from its layout: the list view is required and fails when
 * missing, while layoutTop is optional and stays null when absent. unbind clears both fields and
 * throws if called a second time.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class TripListFragment_ViewBinding implements Unbinder {
  private TripListFragment target;

  @UiThread
  public TripListFragment_ViewBinding(TripListFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // A plain lookup instead of a required one, matching the field's Nullable annotation.
    target.layoutTop = source.findViewById(R.id.layoutTop);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.layoutTop = null;
  }
}
