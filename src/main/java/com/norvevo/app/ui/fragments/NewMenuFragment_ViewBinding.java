/*
 * Connects NewMenuFragment's rvMenu and logo fields to views in the inflated layout, and clears
 * them on unbind. Calling unbind a second time throws IllegalStateException, because the first
 * call nulls target.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class NewMenuFragment_ViewBinding implements Unbinder {
  private NewMenuFragment target;

  @UiThread
  public NewMenuFragment_ViewBinding(NewMenuFragment target, View source) {
    this.target = target;

    // findRequired* fails right away if the layout has no view with that id.
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rvMenu, "field 'rvMenu'", RecyclerView.class);
    target.logo = Utils.findRequiredView(source, R.id.logo, "field 'logo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMenu = null;
    target.logo = null;
  }
}
