/*
 * Shows the first step of editing a profile, covering name, phone, birth date and gender, for a
 * Profile handed in through the fragment arguments. buildUi reads the Profile and ssid, fills the
 * fields, shows a disclaimer when the profile is not filled, and selects the gender in the
 * spinner. When Next is pressed, saveChanges writes the non-empty fields and the gender back into
 * that same Profile object. It then opens ProfileEditSecondFragment with the profile and ssid. The
 * host activity must be a TripActivity, because the toolbar setup casts to it.
 */
package com.norvevo.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.R;
import com.norvevo.app.adapters.SpinnerHintAdapter;
import com.norvevo.app.communication.data.Profile;
import com.norvevo.app.ui.activities.TripActivity;
import com.norvevo.app.ui.widgets.DateEditText;

public class ProfileEditFirstFragment extends BaseFragment {

    public static final String TAG = "ProfileEditFirstFragment";
    /**
     * These argument keys are shared by newInstance and buildUi, so a change to one must be made
     * in the other too.
     */
    public static final String KEY_PROFILE = "profile";
    public static final String KEY_SSID = "ssid";

    @BindView(R.id.imageView2)
    ImageView ivDisclaimer;
    @BindView(R.id.tvDisclaimer)
    TextView tvDisclaimer;
    @BindView(R.id.etLastName)
    EditText etLastName;
    @BindView(R.id.etFirstName)
    EditText etFirstName;
    @BindView(R.id.etMiddleName)
    EditText etMiddleName;
    @BindView(R.id.spGender)
    AppCompatSpinner spGender;
    @BindView(R.id.etBirthday)
    DateEditText etBirthday;
    @BindView(R.id.etPhone)
    EditText etPhone;

    /**
     * Filled from the arguments in buildUi, then changed in place by saveChanges and passed on to
     * the next step.
     */
    private Profile profile;
    private String ssid;

    /**
     * Puts both values in the argument bundle rather than in fields, so the fragment can read them
     * back after the framework re-creates it.
     */
    public static ProfileEditFirstFragment newInstance(Profile profile, String ssid) {
        ProfileEditFirstFragment fragment = new ProfileEditFirstFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PROFILE, profile);
        args.putString(KEY_SSID, ssid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_edit_first, container, false);
        // Binding must come before buildUi, because buildUi writes into the bound views.
        ButterKnife.bind(this, view);
        buildUi();
        setupToolbar();
        return view;
    }

    @Override
    protected void buildUi() {
        Bundle args = getArguments();
        // This assumes the fragment was built through newInstance, because without arguments args
        // is null and this line throws.
        profile = args.getParcelable(KEY_PROFILE);
        ssid = args.getString(KEY_SSID);

        etFirstName.setText(profile.getFirstName());
        etLastName.setText(profile.getLastName());
        etMiddleName.setText(profile.getMiddleName());
        etPhone.setText(profile.getPhone());
        etBirthday.setDateTime(profile.getBirthDate());
        setNotFilledDisclaimer();
        // The adapter is set last and then selects the position that matches the profile's gender,
        // so it runs after the profile has been loaded.
        initAdapters();
    }

    private void setNotFilledDisclaimer() {
        // The disclaimer image and text are shown together, and only when the profile reports that
        // it is not filled.
        if (profile.isFilled()) {
            ivDisclaimer.setVisibility(View.GONE);
            tvDisclaimer.setVisibility(View.GONE);
        } else {
            ivDisclaimer.setVisibility(View.VISIBLE);
            tvDisclaimer.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolbar() {
        TripActivity activity = (TripActivity) getActivity();
        getActivity().setTitle(R.string.me);
        activity.showBackButton(true);
        activity.showActionButton(false);
    }

    @OnClick(R.id.btnNext)
    public void saveChanges() {
        // Empty fields are skipped rather than cleared, so erasing a field keeps its old profile
        // value. For example, deleting the whole phone number leaves profile.getPhone() unchanged.
        if (checkEditNotEmpty(etLastName)) {
            profile.setLastName(etLastName.getText().toString());
        }

        if (checkEditNotEmpty(etFirstName)) {
            profile.setFirstName(etFirstName.getText().toString());
        }

        if (checkEditNotEmpty(etMiddleName)) {
            profile.setMiddleName(etMiddleName.getText().toString());
        }

        if (checkEditNotEmpty(etPhone)) {
            profile.setPhone(etPhone.getText().toString());
        }

        if (checkEditNotEmpty(etBirthday)) {
            profile.setBirthDate(etBirthday.getDateTime());
        }

        // Spinner positions: 0 - male, 1 - female, 2 - not specified
        if (spGender.getSelectedItem() != null) {
            // This is the reverse of the mapping in initAdapters, so the gender round-trips. For
            // example, a stored "female" selects position 1, and saving writes back "FEMALE".
            profile.setGender((spGender.getSelectedItemPosition() == 2) ? null : ((spGender.getSelectedItemPosition() == 1)
                    ? "FEMALE" : "MALE"));
        }
        // The next step receives the same Profile instance with this step's changes already
        // applied.
        showFragment(ProfileEditSecondFragment.newInstance(profile, ssid));
    }

    private boolean checkEditNotEmpty(EditText editText) {
        // Only zero-length text counts as empty, so a field holding only spaces is treated as
        // filled and is saved.
        return !editText.getText().toString().isEmpty();
    }


    private boolean hasEmptyFields() {
        if (!etFirstName.getText().toString().isEmpty()
                && !etLastName.getText().toString().isEmpty()
                && !etMiddleName.getText().toString().isEmpty()
                && !etPhone.getText().toString().isEmpty()
                && !etBirthday.getText().toString().isEmpty()
                && spGender.getSelectedItem() != null) {
            return false;
        } else {
            Toast.makeText(getActivity(), getString(R.string.fill_all_input), Toast.LENGTH_LONG).show();
            return true;
        }
    }

    private void initAdapters() {
        // The order of the entries in R.array.genders must match the positions used here and in
        // saveChanges: 0 for male, 1 for female and 2 for not specified.
        SpinnerHintAdapter genderAdapter = new SpinnerHintAdapter(getActivity(), android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.genders));
        genderAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        spGender.setAdapter(genderAdapter);
        spGender.setPrompt(null);
        // A null gender selects 2, and "MALE" in any letter case selects 0. Any other non-null
        // value, such as "Female" or an unexpected string, selects 1.
        spGender.setSelection(profile.getGender() == null ? 2 : profile.getGender().equalsIgnoreCase("MALE") ? 0 : 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
