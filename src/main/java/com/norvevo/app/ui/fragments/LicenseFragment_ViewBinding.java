/*
 * Looks up each of LicenseFragment's twelve header and body views by id in the inflated layout and
 * stores it in the matching field. Any view that is missing or has another type makes the
 * constructor fail at once. unbind nulls the same twelve fields and throws if called a second
 * time. No click listeners are set, so unbind has none to detach.
 */
package com.norvevo.app.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvevo.app.R;
import com.norvevo.app.ui.widgets.SmartTextView;

public class LicenseFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private LicenseFragment target;

  @UiThread
  public LicenseFragment_ViewBinding(LicenseFragment target, View source) {
    this.target = target;

    // Headers are requested as TextView and bodies as SmartTextView. If a body id held a view that
    // is not a SmartTextView, this lookup would throw, with the quoted field name in the message.
    target.tvLicenseHeader = Utils.findRequiredViewAsType(source, R.id.tvLicenseHeader, "field 'tvLicenseHeader'", TextView.class);
    target.tvLicense = Utils.findRequiredViewAsType(source, R.id.tvLicense, "field 'tvLicense'", SmartTextView.class);
    target.tvLicenseProgramHeader = Utils.findRequiredViewAsType(source, R.id.tvLicenseProgramHeader, "field 'tvLicenseProgramHeader'", TextView.class);
    target.tvLicenseProgramText = Utils.findRequiredViewAsType(source, R.id.tvLicenseProgramText, "field 'tvLicenseProgramText'", SmartTextView.class);
    target.tvLicenseVolume = Utils.findRequiredViewAsType(source, R.id.tvLicenseVolume, "field 'tvLicenseVolume'", TextView.class);
    target.tvLicenseVolumeText = Utils.findRequiredViewAsType(source, R.id.tvLicenseVolumeText, "field 'tvLicenseVolumeText'", SmartTextView.class);
    target.tvRestrictionHeader = Utils.findRequiredViewAsType(source, R.id.tvRestrictionHeader, "field 'tvRestrictionHeader'", TextView.class);
    target.tvRestrictionText = Utils.findRequiredViewAsType(source, R.id.tvRestrictionText, "field 'tvRestrictionText'", SmartTextView.class);
    target.tvLegalRightHeader = Utils.findRequiredViewAsType(source, R.id.tvLegalRightHeader, "field 'tvLegalRightHeader'", TextView.class);
    target.tvLegalRightText = Utils.findRequiredViewAsType(source, R.id.tvLegalRightText, "field 'tvLegalRightText'", SmartTextView.class);
    target.tvProgramBearerHeader = Utils.findRequiredViewAsType(source, R.id.tvProgramBearerHeader, "field 'tvProgramBearerHeader'", TextView.class);
    target.tvProgramBearerText = Utils.findRequiredViewAsType(source, R.id.tvProgramBearerText, "field 'tvProgramBearerText'", SmartTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LicenseFragment target = this.target;
    // Clearing target first makes a second call fail fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the old views while the fragment
    // object itself lives on.
    target.tvLicenseHeader = null;
    target.tvLicense = null;
    target.tvLicenseProgramHeader = null;
    target.tvLicenseProgramText = null;
    target.tvLicenseVolume = null;
    target.tvLicenseVolumeText = null;
    target.tvRestrictionHeader = null;
    target.tvRestrictionText = null;
    target.tvLegalRightHeader = null;
    target.tvLegalRightText = null;
    target.tvProgramBearerHeader = null;
    target.tvProgramBearerText = null;
  }
}
