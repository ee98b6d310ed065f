/*
 * Fills LoginFragment's two text fields from the inflated view and gives each of the four buttons
 * a click listener that calls the matching fragment method. The button views are kept in fields
 * only so unbind can detach their listeners. unbind nulls the text fields, removes the listeners
 * and drops its own references, and calling it twice throws.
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

/**
 * Binds the sign-in fields and wires the four buttons of LoginFragment.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Kept so unbind can clear this button's listener, and the same holds for the other three button
   * fields.
   */
  private View btnSignInView;

  private View btnRegistrationView;

  private View btnRestorePasswordView;

  private View btnWithoutRegistrationView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    // Each lookup's description string names the method in the error ButterKnife raises when the
    // id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btnSignIn, "method 'signIn'");
    btnSignInView = view;
    // ButterKnife's debouncing listener ignores clicks on every debounced view until the main
    // looper runs its pending reset, so a double tap on Sign In sends at most one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.signIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegistration, "method 'showRegistration'");
    btnRegistrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showRegistration();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRestorePassword, "method 'showRestorePassword'");
    btnRestorePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showRestorePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWithoutRegistration, "method 'continueWithoutRegistration'");
    btnWithoutRegistrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.continueWithoutRegistration();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;

    // Removing the listener stops a tap that arrives after unbind from calling into a fragment
    // whose fields are now null.
    btnSignInView.setOnClickListener(null);
    btnSignInView = null;
    btnRegistrationView.setOnClickListener(null);
    btnRegistrationView = null;
    btnRestorePasswordView.setOnClickListener(null);
    btnRestorePasswordView = null;
    btnWithoutRegistrationView.setOnClickListener(null);
    btnWithoutRegistrationView = null;
  }
}
