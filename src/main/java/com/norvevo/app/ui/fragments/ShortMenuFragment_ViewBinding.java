package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.app.R;

/**
 * Wires the two menu buttons to their handlers; each view is kept so its listener can be removed
 * in unbind.
 */
public class ShortMenuFragment_ViewBinding implements Unbinder {
  private ShortMenuFragment target;

  private View view2131296308;

  private View view2131296307;

  @UiThread
  public ShortMenuFragment_ViewBinding(final ShortMenuFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnTripSearch, "method 'onTripSearchClick'");
    view2131296308 = view;
    // The debouncing listener drops rapid repeat taps so a double tap does not push the same
    // fragment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTripSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStations, "method 'onStationsClick'");
    view2131296307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStationsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortMenuFragment target = this.target;
    // A second unbind call throws rather than silently clearing already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing listeners releases the captured fragment; both views must be cleared or one keeps a
    // reference to it.
    view2131296308.setOnClickListener(null);
    view2131296308 = null;
    view2131296307.setOnClickListener(null);
    view2131296307 = null;
  }
}
