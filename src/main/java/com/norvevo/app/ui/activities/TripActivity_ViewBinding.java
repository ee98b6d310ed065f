/*
 * Binds TripActivity's toolbar back button, action button and title view to its fields, and routes
 * the two buttons' clicks to onBackClick and onActionClick. unbind reverses this. A subclass
 * binding calls this constructor first and this unbind last.
 */
package com.norvevo.app.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class TripActivity_ViewBinding implements Unbinder {
  private TripActivity target;

  private View ibBackView;

  private View ibActionView;

  @UiThread
  public TripActivity_ViewBinding(TripActivity target) {
    // The decor view is the source when none is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TripActivity_ViewBinding(final TripActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout. The description text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.ibBack, "field 'ibBack' and method 'onBackClick'");
    target.ibBack = Utils.castView(view, R.id.ibBack, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // The debouncing listener ignores a click that comes right after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibAction, "field 'ibAction' and method 'onActionClick'");
    target.ibAction = Utils.castView(view, R.id.ibAction, "field 'ibAction'", ImageButton.class);
    ibActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onActionClick();
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TripActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibBack = null;
    target.ibAction = null;
    target.tvToolbarTitle = null;

    ibBackView.setOnClickListener(null);
    ibBackView = null;
    ibActionView.setOnClickListener(null);
    ibActionView = null;
  }
}
