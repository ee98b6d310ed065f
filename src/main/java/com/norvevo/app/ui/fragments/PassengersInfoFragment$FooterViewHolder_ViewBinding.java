/*
 * Binds the footer holder's nine text views from an inflated footer layout and routes taps on the
 * payment button to checkAndGoToPayment. unbind reverses each assignment and detaches that click
 * listener. unbind may run once only, since a second call finds the target already cleared and
 * throws.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class PassengersInfoFragment$FooterViewHolder_ViewBinding implements Unbinder {
  private PassengersInfoFragment.FooterViewHolder target;

  /**
   * Kept only so unbind can remove the click listener, because the holder has no field for the
   * button.
   */
  private View btnPayment;

  @UiThread
  public PassengersInfoFragment$FooterViewHolder_ViewBinding(
      final PassengersInfoFragment.FooterViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvFullCount = Utils.findRequiredViewAsType(source, R.id.tvFullCount, "field 'tvFullCount'", TextView.class);
    target.tvChildCount = Utils.findRequiredViewAsType(source, R.id.tvChildCount, "field 'tvChildCount'", TextView.class);
    target.tvLuggageCount = Utils.findRequiredViewAsType(source, R.id.tvLuggageCount, "field 'tvLuggageCount'", TextView.class);
    target.tvFullSum = Utils.findRequiredViewAsType(source, R.id.tvFullSum, "field 'tvFullSum'", TextView.class);
    target.tvChildSum = Utils.findRequiredViewAsType(source, R.id.tvChildSum, "field 'tvChildSum'", TextView.class);
    target.tvLuggageSum = Utils.findRequiredViewAsType(source, R.id.tvLuggageSum, "field 'tvLuggageSum'", TextView.class);
    target.tvFullCost = Utils.findRequiredViewAsType(source, R.id.tvFullCost, "field 'tvFullCost'", TextView.class);
    target.tvFull = Utils.findRequiredViewAsType(source, R.id.tvFull, "field 'tvFull'", TextView.class);
    target.tvChild = Utils.findRequiredViewAsType(source, R.id.tvChild, "field 'tvChild'", TextView.class);
    // findRequiredView throws when the id is absent from the footer, and the message names the
    // method that needed the view.
    view = Utils.findRequiredView(source, R.id.btnPayment, "method 'checkAndGoToPayment'");
    btnPayment = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps, so the payment check is not
    // started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // This uses the final constructor parameter, not the field, so it still reaches the holder
        // after unbind clears this.target; only removing the listener in unbind stops further
        // calls.
        target.checkAndGoToPayment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengersInfoFragment.FooterViewHolder target = this.target;
    // A second unbind fails here, because the field is nulled on the first pass.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFullCount = null;
    target.tvChildCount = null;
    target.tvLuggageCount = null;
    target.tvFullSum = null;
    target.tvChildSum = null;
    target.tvLuggageSum = null;
    target.tvFullCost = null;
    target.tvFull = null;
    target.tvChild = null;

    // The listener is detached before the reference is dropped, since the listener holds the
    // holder and would otherwise keep it reachable from the button.
    btnPayment.setOnClickListener(null);
    btnPayment = null;
  }
}
