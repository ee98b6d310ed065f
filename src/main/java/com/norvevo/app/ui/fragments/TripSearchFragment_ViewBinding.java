/*
 * Binds the fragment's five annotated view fields to views found under a given root, and wires
 * btnHistory and btnSearch to showHistory and search through debouncing click listeners. The
 * constructor throws when a required view is missing or has the wrong type. unbind undoes the
 * binding and throws if called a second time.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class TripSearchFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, where null marks the binding as already released.
   */
  private TripSearchFragment target;

  /**
   * Both views are kept so that unbind can detach their click listeners.
   */
  private View btnHistoryView;

  private View btnSearchView;

  @UiThread
  public TripSearchFragment_ViewBinding(final TripSearchFragment target, View source) {
    this.target = target;

    View view;
    target.dateSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'dateSeekBar'", SeekBar.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvDeparture = Utils.findRequiredViewAsType(source, R.id.tvDeparture, "field 'tvDeparture'", AutoCompleteTextView.class);
    target.tvDestination = Utils.findRequiredViewAsType(source, R.id.tvDestination, "field 'tvDestination'", AutoCompleteTextView.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.btnHistory, "field 'btnHistory' and method 'showHistory'");
    target.btnHistory = Utils.castView(view, R.id.btnHistory, "field 'btnHistory'", Button.class);
    btnHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showHistory();
      }
    });
    // btnSearch has no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.btnSearch, "method 'search'");
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TripSearchFragment target = this.target;
    // A second unbind throws instead of running again on fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so they no longer hold references into the view tree.
    target.dateSeekBar = null;
    target.tvDate = null;
    target.tvDeparture = null;
    target.tvDestination = null;
    target.btnHistory = null;

    btnHistoryView.setOnClickListener(null);
    btnHistoryView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
