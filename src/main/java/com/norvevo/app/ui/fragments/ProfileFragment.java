/*
 * Displays a profile read-only from a Profile passed in the arguments, with a placeholder shown
 * for each missing value. buildUi fills every text view and then sets up the toolbar. The toolbar
 * shows an edit action that opens ProfileEditFirstFragment with the same profile and ssid. The
 * host must be a TripActivity, and also a ProfileActionListener, because both are reached by
 * casting the activity.
 */
package com.norvevo.app.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.R;
import com.norvevo.app.communication.data.Profile;
import com.norvevo.app.interfaces.MenuActionListener;
import com.norvevo.app.interfaces.ProfileActionListener;
import com.norvevo.app.ui.activities.TripActivity;
import com.norvevo.app.utils.DateUtils;

public class ProfileFragment extends BaseFragment {

    public static final String TAG = "ProfileFragment";
    public static final String KEY_PROFILE = "profile";
    public static final String KEY_SSID = "ssid";

    private Profile profile;
    private String ssid;
    /**
     * Set in onAttach by casting the host activity.
     */
    private ProfileActionListener listener;

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.tvSurname)
    TextView tvSurname;
    @BindView(R.id.tvDateBirthValue)
    TextView tvDateBirthValue;
    @BindView(R.id.tvPhoneValue)
    TextView tvPhoneValue;
    @BindView(R.id.tvGenderValue)
    TextView tvGenderValue;
    @BindView(R.id.tvDocumentKindValue)
    TextView tvDocumentKindValue;
    @BindView(R.id.tvNumberValue)
    TextView tvNumberValue;
    @BindView(R.id.tvSeriaValue)
    TextView tvSeriaValue;
    @BindView(R.id.tvIssueDateValue)
    TextView tvIssueDateValue;
    @BindView(R.id.tvCitizenShipValue)
    TextView tvCitizenShipValue;

    public static ProfileFragment newInstance(Profile profile, String ssid) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PROFILE, profile);
        args.putString(KEY_SSID, ssid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must happen before buildUi, which writes into every bound text view.
        ButterKnife.bind(this, view);
        buildUi();
        return view;
    }

    @Override
    protected void buildUi() {
        Bundle args = getArguments();
        // Requires arguments set through newInstance, because otherwise args is null and this line
        // throws.
        profile = args.getParcelable(KEY_PROFILE);
        ssid = args.getString(KEY_SSID);

        // The first name is always followed by a space, and each part is replaced by its
        // placeholder string when null. For example, first name "Ann" with a null middle name
        // gives "Ann " followed by the middle_name string.
        String name = (profile.getFirstName() == null) ? getString(R.string.first_name) + " " : profile.getFirstName() + " ";
        name = (profile.getMiddleName() == null) ? name + getString(R.string.middle_name) : name + profile.getMiddleName();
        tvName.setText(name);
        // The login is shown as it is, with no placeholder.
        tvEmail.setText(profile.getLogin());
        tvSurname.setText((profile.getLastName() != null) ? profile.getLastName() : getString(R.string.last_name));
        // A non-null birth date is formatted with DateUtils.formatDocumentDate, and a null one
        // shows the not_filled string.
        tvDateBirthValue.setText((profile.getBirthDate() != null) ? DateUtils.formatDocumentDate(profile.getBirthDate()) : getString(R.string.not_filled));
        tvPhoneValue.setText((profile.getPhone() != null) ? profile.getPhone() : getString(R.string.not_filled));
        // The null check is on getGender, but the text shown comes from getGenderStr.
        tvGenderValue.setText((profile.getGender() != null) ? profile.getGenderStr() : getString(R.string.not_filled));
        tvDocumentKindValue.setText((profile.getDocument() != null) ? profile.getDocument() : getString(R.string.not_filled));
        tvNumberValue.setText((profile.getDocNumber() != null) ? profile.getDocNumber() : getString(R.string.not_filled));
        tvSeriaValue.setText((profile.getSerie() != null) ? profile.getSerie() : getString(R.string.not_filled));
        tvIssueDateValue.setText((profile.getIssueDateStr() != null) ? profile.getIssueDateStr() : getString(R.string.not_filled));
        tvCitizenShipValue.setText((profile.getCitizenship() != null) ? profile.getCitizenship() : getString(R.string.not_filled));
        // The toolbar is set up here, at the end of buildUi, rather than in onCreateView as in the
        // edit fragments.
        setupToolbar();
    }

    private void setupToolbar() {
        TripActivity activity = (TripActivity) getActivity();
        activity.setTitle(R.string.me);
        activity.showBackButton(true);
        // Unlike the edit steps, this screen turns the action button on and gives it the edit
        // icon.
        activity.showActionButton(true);
        activity.setActionButtonImage(R.drawable.ic_edit);
        activity.setMenuActionListener(new MenuActionListener() {
            @Override
            public void onAction() {
                // The edit flow starts from the profile and ssid stored by buildUi.
                showFragment(ProfileEditFirstFragment.newInstance(profile, ssid));
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws a ClassCastException if the host activity does not implement
        // ProfileActionListener.
        listener = (ProfileActionListener) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

}
