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

  private View view2131296300;

  private View view2131296301;

  private View view2131296302;

  private View view2131296304;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSignIn, "method 'signIn'");
    view2131296300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRegistration, "method 'showRegistration'");
    view2131296301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRegistration();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRestorePassword, "method 'showRestorePassword'");
    view2131296302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRestorePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWithoutRegistration, "method 'continueWithoutRegistration'");
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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

    view2131296300.setOnClickListener(null);
    view2131296300 = null;
    view2131296301.setOnClickListener(null);
    view2131296301 = null;
    view2131296302.setOnClickListener(null);
    view2131296302 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
