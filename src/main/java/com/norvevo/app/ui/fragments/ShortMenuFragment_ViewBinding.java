/*
 * Wires the two buttons of ShortMenuFragment to its click methods through debouncing listeners.
 * btnTripSearch calls onTripSearchClick and btnStations calls onStationsClick. unbind detaches
 * both listeners and drops the view references, and a second unbind throws.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class ShortMenuFragment_ViewBinding implements Unbinder {
  private ShortMenuFragment target;

  private View btnTripSearchView;

  private View btnStationsView;

  @UiThread
  public ShortMenuFragment_ViewBinding(final ShortMenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the layout has no view with this id, naming
    // the method in the message.
    view = Utils.findRequiredView(source, R.id.btnTripSearch, "method 'onTripSearchClick'");
    btnTripSearchView = view;
    // The debouncing listener drops further clicks on any debounced view until the main thread
    // re-enables them. A fast double tap therefore does not push two fragments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTripSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStations, "method 'onStationsClick'");
    btnStationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onStationsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnTripSearchView.setOnClickListener(null);
    btnTripSearchView = null;
    btnStationsView.setOnClickListener(null);
    btnStationsView = null;
  }
}
