/*
 * Binds FinishBuyFragment's menu image button and routes its clicks to onClick through a
 * debouncing listener. The constructor fails if the view is missing or is not an ImageButton.
 * unbind clears the field and the listener, and throws if called twice.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class FinishBuyFragment_ViewBinding implements Unbinder {
  private FinishBuyFragment target;

  private View ibToMenuView;

  @UiThread
  public FinishBuyFragment_ViewBinding(final FinishBuyFragment target, View source) {
    this.target = target;

    View view;
    // One view fills both the ibToMenu field and the click handler.
    view = Utils.findRequiredView(source, R.id.ibToMenu, "field 'ibToMenu' and method 'onClick'");
    // castView checks that the found view is an ImageButton before storing it in the field.
    target.ibToMenu = Utils.castView(view, R.id.ibToMenu, "field 'ibToMenu'", ImageButton.class);
    ibToMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishBuyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibToMenu = null;

    // Removing the listener drops the button's hold on target through the anonymous listener
    // class.
    ibToMenuView.setOnClickListener(null);
    ibToMenuView = null;
  }
}
