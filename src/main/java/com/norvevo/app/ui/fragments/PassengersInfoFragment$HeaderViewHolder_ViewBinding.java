/*
 * Looks up the twelve trip-summary text views of the header holder in an inflated header view and
 * stores them in the holder's fields. unbind nulls those same fields. The target field works as a
 * one-shot flag: set by the constructor and cleared by the first unbind, so a repeated unbind is
 * rejected.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class PassengersInfoFragment$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields are filled. It is null after unbind and serves as the only
   * record of whether binding is still live.
   */
  private PassengersInfoFragment.HeaderViewHolder target;

  @UiThread
  public PassengersInfoFragment$HeaderViewHolder_ViewBinding(
      PassengersInfoFragment.HeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. The quoted
    // field name is used in that error message, so a layout lacking any one of these ids fails at
    // construction.
    target.tvTripNum = Utils.findRequiredViewAsType(source, R.id.tvTripNum, "field 'tvTripNum'", TextView.class);
    target.tvTripName = Utils.findRequiredViewAsType(source, R.id.tvTripName, "field 'tvTripName'", TextView.class);
    target.tvDepartureDate = Utils.findRequiredViewAsType(source, R.id.tvDepartureDate, "field 'tvDepartureDate'", TextView.class);
    target.tvDepartureTime = Utils.findRequiredViewAsType(source, R.id.tvDepartureTime, "field 'tvDepartureTime'", TextView.class);
    target.tvDepartureStation = Utils.findRequiredViewAsType(source, R.id.tvDepartureStation, "field 'tvDepartureStation'", TextView.class);
    target.tvArrivalDate = Utils.findRequiredViewAsType(source, R.id.tvArrivalDate, "field 'tvArrivalDate'", TextView.class);
    target.tvArrivalTime = Utils.findRequiredViewAsType(source, R.id.tvArrivalTime, "field 'tvArrivalTime'", TextView.class);
    target.tvArrivalStation = Utils.findRequiredViewAsType(source, R.id.tvArrivalStation, "field 'tvArrivalStation'", TextView.class);
    target.tvFreeSeats = Utils.findRequiredViewAsType(source, R.id.tvFreeSeats, "field 'tvFreeSeats'", TextView.class);
    target.tvTripType = Utils.findRequiredViewAsType(source, R.id.tvTripType, "field 'tvTripType'", TextView.class);
    target.tvTripTime = Utils.findRequiredViewAsType(source, R.id.tvTripTime, "field 'tvTripTime'", TextView.class);
    target.tvTicketsSeats = Utils.findRequiredViewAsType(source, R.id.tvTicketsSeats, "field 'tvTicketsSeats'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengersInfoFragment.HeaderViewHolder target = this.target;
    // Throws instead of silently succeeding, so a double unbind is visible to the caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the holder's views are, so even a partial run leaves the binding
    // marked as released.
    this.target = null;

    target.tvTripNum = null;
    target.tvTripName = null;
    target.tvDepartureDate = null;
    target.tvDepartureTime = null;
    target.tvDepartureStation = null;
    target.tvArrivalDate = null;
    target.tvArrivalTime = null;
    target.tvArrivalStation = null;
    target.tvFreeSeats = null;
    target.tvTripType = null;
    target.tvTripTime = null;
    target.tvTicketsSeats = null;
  }
}
