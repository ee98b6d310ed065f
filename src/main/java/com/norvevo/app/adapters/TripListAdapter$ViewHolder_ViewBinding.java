/*
 * Wires a trip row's views into TripListAdapter.ViewHolder: the constructor looks up six text
 * views that must exist and two that may be missing, and unbind nulls every field and then the
 * holder reference.
 */
package com.norvevo.app.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class TripListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TripListAdapter.ViewHolder target;

  @UiThread
  public TripListAdapter$ViewHolder_ViewBinding(TripListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if its id is absent from the row or the view there is not a
    // TextView.
    target.tvArrival = Utils.findRequiredViewAsType(source, R.id.tvArrival, "field 'tvArrival'", TextView.class);
    target.tvDeparture = Utils.findRequiredViewAsType(source, R.id.tvDeparture, "field 'tvDeparture'", TextView.class);
    target.tvTripNum = Utils.findRequiredViewAsType(source, R.id.tvTripNum, "field 'tvTripNum'", TextView.class);
    target.tvDirection = Utils.findRequiredViewAsType(source, R.id.tvDirection, "field 'tvDirection'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvFreeSeats = Utils.findRequiredViewAsType(source, R.id.tvFreeSeats, "field 'tvFreeSeats'", TextView.class);
    // Optional lookups leave the field null when the id is not in the layout, which is why the
    // adapter null-checks these two.
    target.tvFreeSeatsDesc = Utils.findOptionalViewAsType(source, R.id.tvFreeSeatsDesc, "field 'tvFreeSeatsDesc'", TextView.class);
    target.separator = Utils.findOptionalViewAsType(source, R.id.time_separator, "field 'separator'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    TripListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvArrival = null;
    target.tvDeparture = null;
    target.tvTripNum = null;
    target.tvDirection = null;
    target.tvPrice = null;
    target.tvFreeSeats = null;
    target.tvFreeSeatsDesc = null;
    target.separator = null;

    this.target = null;
  }
}
