/*
 * Binds the fifteen view fields of SingleTicketFragment to views in its inflated layout and clears
 * them again on unbind. The constructor looks up each view by id, checks it against the expected
 * class and assigns it straight to the package-visible field. Every view must be found here,
 * before buildUi reads the fields. No click listeners are set, so unbind only nulls the fields.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class SingleTicketFragment_ViewBinding implements Unbinder {
  private SingleTicketFragment target;

  @UiThread
  public SingleTicketFragment_ViewBinding(SingleTicketFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is of
    // another class, naming the field in the message.
    target.tvTripName = Utils.findRequiredViewAsType(source, R.id.tvTripName, "field 'tvTripName'", TextView.class);
    target.tvTripNumber = Utils.findRequiredViewAsType(source, R.id.tvTripNumber, "field 'tvTripNumber'", TextView.class);
    target.tvTicketNumber = Utils.findRequiredViewAsType(source, R.id.tvTicketNumber, "field 'tvTicketNumber'", TextView.class);
    target.tvDeparuteDate = Utils.findRequiredViewAsType(source, R.id.tvDeparuteDate, "field 'tvDeparuteDate'", TextView.class);
    target.tvDepartureTime = Utils.findRequiredViewAsType(source, R.id.tvDepartureTime, "field 'tvDepartureTime'", TextView.class);
    target.tvArrivalDate = Utils.findRequiredViewAsType(source, R.id.tvArrivalDate, "field 'tvArrivalDate'", TextView.class);
    target.tvArrivalTime = Utils.findRequiredViewAsType(source, R.id.tvArrivalTime, "field 'tvArrivalTime'", TextView.class);
    target.tvPassengerFullName = Utils.findRequiredViewAsType(source, R.id.tvPassengerFullName, "field 'tvPassengerFullName'", TextView.class);
    target.tvBirthDate = Utils.findRequiredViewAsType(source, R.id.tvBirthDate, "field 'tvBirthDate'", TextView.class);
    target.tvDocumentData = Utils.findRequiredViewAsType(source, R.id.tvDocumentData, "field 'tvDocumentData'", TextView.class);
    target.tvSeatNumber = Utils.findRequiredViewAsType(source, R.id.tvSeatNumber, "field 'tvSeatNumber'", TextView.class);
    target.tvFullCost = Utils.findRequiredViewAsType(source, R.id.tvFullCost, "field 'tvFullCost'", TextView.class);
    target.tvSaleTime = Utils.findRequiredViewAsType(source, R.id.tvSaleTime, "field 'tvSaleTime'", TextView.class);
    target.tvSaleDate = Utils.findRequiredViewAsType(source, R.id.tvSaleDate, "field 'tvSaleDate'", TextView.class);
    // clmain is looked up last, but onViewCreated only uses it after bind has returned, so the
    // order within the constructor does not matter.
    target.clmain = Utils.findRequiredViewAsType(source, R.id.clmain, "field 'clmain'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleTicketFragment target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view hierarchy without holding those views.
    target.tvTripName = null;
    target.tvTripNumber = null;
    target.tvTicketNumber = null;
    target.tvDeparuteDate = null;
    target.tvDepartureTime = null;
    target.tvArrivalDate = null;
    target.tvArrivalTime = null;
    target.tvPassengerFullName = null;
    target.tvBirthDate = null;
    target.tvDocumentData = null;
    target.tvSeatNumber = null;
    target.tvFullCost = null;
    target.tvSaleTime = null;
    target.tvSaleDate = null;
    target.clmain = null;
  }
}
