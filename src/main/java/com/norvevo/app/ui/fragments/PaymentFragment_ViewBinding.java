/*
 * Sets PaymentFragment's webView from the inflated view. The lookup throws when the layout has no
 * view with that id, and unbind nulls the field.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvevo.app.R;

/**
 * Binds the payment page's WebView onto PaymentFragment.
 */
public class PaymentFragment_ViewBinding implements Unbinder {
  private PaymentFragment target;

  @UiThread
  public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes any later unbind call fail at once with the exception
    // above.
    this.target = null;

    target.webView = null;
  }
}
