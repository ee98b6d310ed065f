/*
 * Dialog showing license text. onCreateView inflates the license layout, binds its header and body
 * views, and lets a touch outside the dialog close it. It extends DialogFragment directly, so none
 * of BaseFragment's request or progress handling applies. No text is set on the bound views in
 * this class.
 */
package com.norvevo.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.R;
import com.norvevo.app.ui.widgets.SmartTextView;

public class LicenseFragment extends DialogFragment {

    /**
     * The bound views are reachable by name, but none of them is read or changed in this class.
     */
    @BindView(R.id.tvLicense)
    SmartTextView tvLicense;
    @BindView(R.id.tvLicenseHeader)
    TextView tvLicenseHeader;
    @BindView(R.id.tvRestrictionHeader)
    TextView tvRestrictionHeader;
    @BindView(R.id.tvLicenseProgramHeader)
    TextView tvLicenseProgramHeader;
    @BindView(R.id.tvLicenseProgramText)
    SmartTextView tvLicenseProgramText;
    @BindView(R.id.tvLicenseVolume)
    TextView tvLicenseVolume;
    @BindView(R.id.tvLicenseVolumeText)
    SmartTextView tvLicenseVolumeText;
    @BindView(R.id.tvProgramBearerText)
    SmartTextView tvProgramBearerText;
    @BindView(R.id.tvRestrictionText)
    SmartTextView tvRestrictionText;
    @BindView(R.id.tvLegalRightHeader)
    TextView tvLegalRightHeader;
    @BindView(R.id.tvLegalRightText)
    SmartTextView tvLegalRightText;
    @BindView(R.id.tvProgramBearerHeader)
    TextView tvProgramBearerHeader;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_license, container, false);
        ButterKnife.bind(this, view);
        // getDialog() is non-null only when the fragment is shown as a dialog, for example through
        // show(); added as a plain fragment, it would make this line throw.
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Only delegates; this dialog has no request to cancel.
        super.onDestroyView();
    }
}
