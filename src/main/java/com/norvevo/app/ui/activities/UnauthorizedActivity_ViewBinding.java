/*
 * Binds UnauthorizedActivity's own toolbar title, back button and action button fields. The
 * TripActivity binding has already filled the inherited fields of the same names from the same
 * views.
 */
package com.norvevo.app.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class UnauthorizedActivity_ViewBinding extends TripActivity_ViewBinding {
  private UnauthorizedActivity target;

  private View ibBackView;

  @UiThread
  public UnauthorizedActivity_ViewBinding(UnauthorizedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnauthorizedActivity_ViewBinding(final UnauthorizedActivity target, View source) {
    // The TripActivity binding runs first, filling the inherited fields and attaching its click
    // listeners.
    super(target, source);

    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibBack, "field 'ibBack' and method 'onBackClick'");
    target.ibBack = Utils.castView(view, R.id.ibBack, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // This listener replaces the one the superclass binding put on the same back button. Both call
    // the overridden onBackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick();
      }
    });
    target.ibAction = Utils.findRequiredViewAsType(source, R.id.ibAction, "field 'ibAction'", ImageButton.class);
  }

  @Override
  public void unbind() {
    UnauthorizedActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.ibBack = null;
    target.ibAction = null;

    // Only this class's back listener is removed here. super.unbind then clears the same button
    // again, along with the action button and the inherited fields.
    ibBackView.setOnClickListener(null);
    ibBackView = null;

    super.unbind();
  }
}
