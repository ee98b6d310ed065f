/*
 * Connects a RestorePasswordDialogFragment to its inflated layout. The constructor fills the
 * etEmail field and sends btnRestore clicks to restorePassword, and unbind undoes both. The
 * constructor must run on the UI thread before the fragment reads etEmail.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class RestorePasswordDialogFragment_ViewBinding implements Unbinder {
  private RestorePasswordDialogFragment target;

  private View btnRestoreView;

  @UiThread
  public RestorePasswordDialogFragment_ViewBinding(final RestorePasswordDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnRestore, "method 'restorePassword'");
    btnRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.restorePassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RestorePasswordDialogFragment target = this.target;
    // A second unbind finds target already null and throws, so a caller must drop this binder
    // after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;

    btnRestoreView.setOnClickListener(null);
    btnRestoreView = null;
  }
}
