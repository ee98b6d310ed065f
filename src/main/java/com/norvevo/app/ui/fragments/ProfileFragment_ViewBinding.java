/*
 * Binds eleven TextView fields of a ProfileFragment to views in an inflated layout, and clears
 * them again. The constructor looks up each view by id under the source view and stores it in the
 * matching field of the fragment. unbind drops the fragment reference and sets every one of those
 * fields to null. The constructor runs first, and unbind may succeed only once per instance.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvevo.app.R;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled. It becomes null in unbind, and that null is what marks the
     * bindings as already cleared.
     */
    private ProfileFragment target;

    /**
     * findRequiredViewAsType throws an exception naming the field if an id is missing under source
     * or the view is not a TextView. A layout that lacks any of these views therefore fails to
     * bind, rather than leaving some fields null.
     */
    @UiThread
    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        this.target = target;

        target.tvSurname = Utils.findRequiredViewAsType(source, R.id.tvSurname, "field 'tvSurname'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
        target.tvDateBirthValue = Utils.findRequiredViewAsType(source, R.id.tvDateBirthValue, "field 'tvDateBirthValue'", TextView.class);
        target.tvPhoneValue = Utils.findRequiredViewAsType(source, R.id.tvPhoneValue, "field 'tvPhoneValue'", TextView.class);
        target.tvGenderValue = Utils.findRequiredViewAsType(source, R.id.tvGenderValue, "field 'tvGenderValue'", TextView.class);
        target.tvDocumentKindValue = Utils.findRequiredViewAsType(source, R.id.tvDocumentKindValue, "field 'tvDocumentKindValue'", TextView.class);
        target.tvNumberValue = Utils.findRequiredViewAsType(source, R.id.tvNumberValue, "field 'tvNumberValue'", TextView.class);
        target.tvSeriaValue = Utils.findRequiredViewAsType(source, R.id.tvSeriaValue, "field 'tvSeriaValue'", TextView.class);
        target.tvIssueDateValue = Utils.findRequiredViewAsType(source, R.id.tvIssueDateValue, "field 'tvIssueDateValue'", TextView.class);
        target.tvCitizenShipValue = Utils.findRequiredViewAsType(source, R.id.tvCitizenShipValue, "field 'tvCitizenShipValue'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSurname = null;
        target.tvName = null;
        target.tvEmail = null;
        target.tvDateBirthValue = null;
        target.tvPhoneValue = null;
        target.tvGenderValue = null;
        target.tvDocumentKindValue = null;
        target.tvNumberValue = null;
        target.tvSeriaValue = null;
        target.tvIssueDateValue = null;
        target.tvCitizenShipValue = null;
    }
}
