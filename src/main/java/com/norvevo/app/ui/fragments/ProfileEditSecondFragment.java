/*
 * Shows the second step of editing a profile, covering document series, number, issue date,
 * document type and citizenship. buildUi reads the Profile and ssid from the arguments, fills the
 * fields, and fills both spinners from lists supplied by DocumentInfoManager. When Save is
 * pressed, saveChanges copies the entered values into the Profile and makeRequest sends it with
 * the ssid through NorvevoApi.updateUser. The call runs on the io scheduler and returns on the
 * main thread. On success it shows a dialog and notifies the ProfileActionListener, and on failure
 * it shows an error alert. The host must be a TripActivity and a ProfileActionListener, and it
 * must be a MainActivity when the dialog button is pressed.
 */
package com.norvevo.app.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.DocumentInfoManager;
import com.norvevo.app.R;
import com.norvevo.app.adapters.NothingSelectedSpinnerAdapter;
import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.communication.data.Item;
import com.norvevo.app.communication.data.Profile;
import com.norvevo.app.interfaces.ProfileActionListener;
import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.activities.TripActivity;
import com.norvevo.app.ui.widgets.DateEditText;
import com.norvevo.app.utils.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProfileEditSecondFragment extends BaseFragment {

    public static final String TAG = "ProfileEditSecondFragment";
    public static final String KEY_PROFILE = "profile";
    public static final String KEY_SSID = "ssid";

    @BindView(R.id.tvDisclaimer)
    TextView tvDisclaimer;
    @BindView(R.id.spDocType)
    AppCompatSpinner spDocType;
    @BindView(R.id.etSeries)
    EditText etSeries;
    @BindView(R.id.etNumber)
    EditText etNumber;
    @BindView(R.id.etIssueDate)
    DateEditText etIssueDate;
    @BindView(R.id.spCitizenship)
    AppCompatSpinner spCitizenship;
    @BindView(R.id.imageView2)
    ImageView ivDisclaimer;

    /**
     * This is the Profile that was changed in the first step, and it is changed further here
     * before being sent.
     */
    private Profile profile;
    private String ssid;
    /**
     * Set in onAttach from the host activity, and called only after a successful update.
     */
    private ProfileActionListener listener;

    public static ProfileEditSecondFragment newInstance(Profile profile, String ssid) {
        ProfileEditSecondFragment fragment = new ProfileEditSecondFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PROFILE, profile);
        args.putString(KEY_SSID, ssid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_edit_second, container, false);
        ButterKnife.bind(this, view);
        buildUi();
        setupToolbar();
        return view;
    }

    @Override
    protected void buildUi() {
        Bundle args = getArguments();
        profile = args.getParcelable(KEY_PROFILE);
        ssid = args.getString(KEY_SSID);

        etSeries.setText(profile.getSerie());
        etNumber.setText(profile.getDocNumber());
        // The issue date is loaded from its string form, while saveChanges stores it back through
        // getDateTime.
        etIssueDate.setDateString(profile.getIssueDateStr());
        setNotFilledDisclaimer();
        initAdapters();
    }

    private void setNotFilledDisclaimer() {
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

    private void initAdapters() {
        // Each list adapter is wrapped in NothingSelectedSpinnerAdapter with its own row layout.
        // ViewUtils.getIndex later resolves an id against this wrapped adapter.
        ArrayAdapter<Item> citizenshipAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, DocumentInfoManager.getInstance().getCitizenships());
        citizenshipAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        spCitizenship.setPrompt(null);
        spCitizenship.setAdapter(new NothingSelectedSpinnerAdapter(citizenshipAdapter, R.layout.spinner_citizenship_item, getActivity()));

        ArrayAdapter<Item> docTypeAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, DocumentInfoManager.getInstance().getDocumentTypes());
        docTypeAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        spDocType.setPrompt(null);
        spDocType.setAdapter(new NothingSelectedSpinnerAdapter(docTypeAdapter, R.layout.spinner_row_item, getActivity()));

        // Only ids above zero are restored. The -1 that saveChanges writes when nothing is
        // selected, or a 0, leaves the spinner at its default position.
        if (profile.getDocTypeId() > 0) {
            spDocType.setSelection(ViewUtils.getIndex(spDocType, profile.getDocTypeId()));
        }

        if (profile.getCitizenshipId() > 0) {
            spCitizenship.setSelection(ViewUtils.getIndex(spCitizenship, profile.getCitizenshipId()));
        }
    }

    @OnClick(R.id.btnSave)
    public void saveChanges() {

        // As in the first step, empty text fields are skipped, so clearing one keeps the profile's
        // previous value.
        if (checkEditNotEmpty(etSeries)) {
            profile.setSerie(etSeries.getText().toString());
        }

        if (checkEditNotEmpty(etNumber)) {
            profile.setDocNumber(etNumber.getText().toString());
        }

        if (checkEditNotEmpty(etIssueDate)) {
            profile.setIssueDate(etIssueDate.getDateTime());
        }

        // When no document type is selected, the id becomes -1 but the document name set earlier
        // stays in the profile.
        if (spDocType.getSelectedItem() != null) {
            Item item = (Item) spDocType.getSelectedItem();
            profile.setDocument(item.getName());
            profile.setDocTypeId(item.getId());
        } else {
            profile.setDocTypeId(-1);
        }

        // The same rule as for the document type: no selection sets the citizenship id to -1 and
        // keeps the old citizenship name.
        if (spCitizenship.getSelectedItem() != null) {
            Item item = (Item) spCitizenship.getSelectedItem();
            profile.setCitizenship(item.getName());
            profile.setCitizenshipId(item.getId());
        } else {
            profile.setCitizenshipId(-1);
        }

        // The profile is already changed locally at this point, whether or not the request later
        // succeeds.
        makeRequest(profile);
    }

    private boolean checkEditNotEmpty(EditText editText) {
        return !editText.getText().toString().isEmpty();
    }

    private boolean hasEmptyFields() {
        if (!etSeries.getText().toString().isEmpty()
                && !etNumber.getText().toString().isEmpty()
                && !etIssueDate.getText().toString().isEmpty()
                && spCitizenship.getSelectedItem() != null
                && spDocType.getSelectedItem() != null) {
            return false;
        } else {
            Toast.makeText(getActivity(), getString(R.string.fill_all_input), Toast.LENGTH_LONG).show();
            return true;
        }
    }

    private void makeRequest(Profile profile) {
        // onStartRequest runs before the subscription, and both the success and error callbacks
        // call onFinishRequest, so every request started here is finished in both cases.
        onStartRequest();
        request = NorvevoApi
                .getInstance()
                .updateUser(ssid, profile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            onFinishRequest();
                            // getActivity() may be null if the fragment has been detached by the
                            // time the result arrives, and showSuccessMessage then returns without
                            // showing anything.
                            showSuccessMessage(getActivity());
                            if (listener != null) {
                                listener.onProfileChanged(profile);
                            }
                        },
                        throwable -> {
                            onFinishRequest();
                            showAlert(getString(R.string.error_update_profile));
                        });
    }

    /**
     * Returns early for a null or finishing activity, so no dialog is built for a screen that is
     * closing.
     */
    public void showSuccessMessage(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        builder.setTitle("Профиль сохранен");

        builder
                .setCancelable(true)
                .setPositiveButton("Вернуться в профиль", (dialog, id) -> {
                    // The button handler casts to MainActivity, so pressing it in any other kind
                    // of host throws a ClassCastException.
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.goBack(2);
                    dialog.cancel();
                });
        builder.setMessage("Данные пользователя успешно сохранены");
        AlertDialog alert = builder.create();
        alert.show();
        // The dialog's buttons exist only after show(), which is why the text color is set after
        // the dialog is shown.
        Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setTextColor(activity.getResources().getColor(R.color.color_accent));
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
