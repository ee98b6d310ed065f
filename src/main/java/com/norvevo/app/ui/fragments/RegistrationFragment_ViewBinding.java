/*
 * Fills RegistrationFragment's three EditText fields, its license toggle and its license text from
 * an inflated layout, and sets them all to null on unbind. Each lookup throws an exception naming
 * the field if its id is missing or the view has another type, so binding fails as a whole. unbind
 * may succeed once; a later call throws IllegalStateException.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvevo.app.R;
import com.norvevo.app.ui.widgets.ToggleableRadioButton;

public class RegistrationFragment_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which also serves as the marker that the bindings are already
     * cleared.
     */
    private RegistrationFragment target;

    @UiThread
    public RegistrationFragment_ViewBinding(RegistrationFragment target, View source) {
        this.target = target;

        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        target.etPasswordConfirmation = Utils.findRequiredViewAsType(source, R.id.etPasswordConfirmation, "field 'etPasswordConfirmation'", EditText.class);
        // The view with this id must be a ToggleableRadioButton, or the lookup throws.
        target.tgLicense = Utils.findRequiredViewAsType(source, R.id.tgLicense, "field 'tgLicense'", ToggleableRadioButton.class);
        target.tvLicense = Utils.findRequiredViewAsType(source, R.id.tvLicense, "field 'tvLicense'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RegistrationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etEmail = null;
        target.etPassword = null;
        target.etPasswordConfirmation = null;
        target.tgLicense = null;
        target.tvLicense = null;
    }
}
