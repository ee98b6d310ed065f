/*
 * Connects MainActivity's loading overlay, error overlay and reload button after the TripActivity
 * bindings are in place, and undoes all of it in unbind.
 */
package com.norvevo.app.ui.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class MainActivity_ViewBinding extends TripActivity_ViewBinding {
  private MainActivity target;

  private View btnReloadView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // When no source view is given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rlLoading, "field 'rlLoading'", RelativeLayout.class);
    target.rlError = Utils.findRequiredViewAsType(source, R.id.rlError, "field 'rlError'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnReload, "method 'reload'");
    btnReloadView = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap does
    // not start reload twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reload();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLoading = null;
    target.rlError = null;

    btnReloadView.setOnClickListener(null);
    btnReloadView = null;

    // Runs last, so the inherited toolbar bindings are released after this class's own bindings.
    super.unbind();
  }
}
