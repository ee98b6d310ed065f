/*
 * Connects PassengersInfoNewFragment to its layout: the constructor looks up each required view by
 * id and stores it in the matching fragment field, and hooks the payment button to
 * checkAndGoToPayment. unbind reverses this, clearing every field and the click listener so the
 * fragment stops holding views. The constructor must run once before unbind, and unbind may run
 * only once.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class PassengersInfoNewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; its null value marks the binding as cleared.
   */
  private PassengersInfoNewFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View viewBtnPayment;

  @UiThread
  public PassengersInfoNewFragment_ViewBinding(final PassengersInfoNewFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the view is missing or of the wrong
    // type, so the layout must hold all these ids.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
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
    target.tvFullCount = Utils.findRequiredViewAsType(source, R.id.tvFullCount, "field 'tvFullCount'", TextView.class);
    target.tvChildCount = Utils.findRequiredViewAsType(source, R.id.tvChildCount, "field 'tvChildCount'", TextView.class);
    target.tvLuggageCount = Utils.findRequiredViewAsType(source, R.id.tvLuggageCount, "field 'tvLuggageCount'", TextView.class);
    target.tvFullSum = Utils.findRequiredViewAsType(source, R.id.tvFullSum, "field 'tvFullSum'", TextView.class);
    target.tvChildSum = Utils.findRequiredViewAsType(source, R.id.tvChildSum, "field 'tvChildSum'", TextView.class);
    target.tvLuggageSum = Utils.findRequiredViewAsType(source, R.id.tvLuggageSum, "field 'tvLuggageSum'", TextView.class);
    target.tvFullCost = Utils.findRequiredViewAsType(source, R.id.tvFullCost, "field 'tvFullCost'", TextView.class);
    target.tvFull = Utils.findRequiredViewAsType(source, R.id.tvFull, "field 'tvFull'", TextView.class);
    target.tvChild = Utils.findRequiredViewAsType(source, R.id.tvChild, "field 'tvChild'", TextView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btnPayment, "method 'checkAndGoToPayment'");
    viewBtnPayment = view;
    // A debouncing listener drops a repeat click arriving before the first has been handled, so
    // one tap sends at most one payment request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkAndGoToPayment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengersInfoNewFragment target = this.target;
    // A second unbind fails here instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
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
    target.tvFullCount = null;
    target.tvChildCount = null;
    target.tvLuggageCount = null;
    target.tvFullSum = null;
    target.tvChildSum = null;
    target.tvLuggageSum = null;
    target.tvFullCost = null;
    target.tvFull = null;
    target.tvChild = null;
    target.scroll = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    viewBtnPayment.setOnClickListener(null);
    viewBtnPayment = null;
  }
}
