/*
 * Registration screen that collects an email, the password twice and license acceptance, checks
 * them locally and sends a register request. onCreateView binds the views, sets up the toolbar
 * through LoginActivity, makes Done on the confirmation field submit, and turns the end of the
 * license text into a link that opens LicenseFragment as a dialog. register runs validate, then
 * checkLicense, before calling doRequest. The reply shows either a success dialog whose button
 * pops the back stack, or an error message.
 */
package com.norvevo.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.LoginActivity;
import com.norvevo.app.R;
import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.communication.data.LoginData;
import com.norvevo.app.ui.widgets.ToggleableRadioButton;
import com.norvevo.app.utils.DataValidation;
import com.norvevo.app.utils.ErrorAlert;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class RegistrationFragment extends BaseFragment {

    @BindView(R.id.etEmail) EditText etEmail;
    @BindView(R.id.etPassword) EditText etPassword;
    @BindView(R.id.etPasswordConfirmation) EditText etPasswordConfirmation;
    @BindView(R.id.tgLicense) ToggleableRadioButton tgLicense;
    @BindView(R.id.tvLicense) TextView tvLicense;

    public static RegistrationFragment newInstance() {
        return new RegistrationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View fragmentView = inflater.inflate(R.layout.fragment_registration, container, false);
        ButterKnife.bind(this, fragmentView);
        buildUi();

        setupToolbar();
        initEditText();

        initLicenseView();
        showActionBar();
        // The license toggle starts checked each time the view is created, so checkLicense passes
        // unless the user unticks it.
        tgLicense.setChecked(true);

        return fragmentView;
    }

    private void initLicenseView() {
        String licenseText = getString(R.string.confirm_license);
        SpannableString spannable = new SpannableString(licenseText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                showLicense();
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // Both spans run from index 33 to the end of the string. The confirm_license text must
        // therefore be at least 33 characters long, or setSpan throws.
        spannable.setSpan(clickableSpan, 33, licenseText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_license)), 33, licenseText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvLicense.setText(spannable);
        // Without LinkMovementMethod the ClickableSpan gets no taps. The highlight colour is the
        // one shown while the link is pressed.
        tvLicense.setMovementMethod(LinkMovementMethod.getInstance());
        tvLicense.setHighlightColor(getResources().getColor(R.color.color_primary));
    }

    private void showLicense() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Any license dialog already showing under the tag is removed first, so a double tap does
        // not stack two of them. Adding the transaction to the back stack lets Back close the
        // dialog.
        Fragment prev = getFragmentManager().findFragmentByTag("dialogLicense");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        LicenseFragment dialogFragment = new LicenseFragment();
        dialogFragment.setCancelable(true);
        dialogFragment.setShowsDialog(true);
        dialogFragment.show(ft, "dialogLicense");
    }

    protected void showActionBar() {
        // Returns without effect if the activity is not an AppCompatActivity or has no support
        // action bar.
        if(!(getActivity() instanceof AppCompatActivity)) return;
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if(actionBar != null) {
            actionBar.show();
        }
    }

    private void setupToolbar() {
        getActivity().setTitle(R.string.registration);
        ((LoginActivity) getActivity()).showBackButton(true);
        ((LoginActivity) getActivity()).showActionButton(false);
    }

    public void register() {
        String email = etEmail.getText().toString();
        // The email is read up front but sent only if validation and the license check both pass.
        if(validate()) {
            if(checkLicense()) {
                doRequest(email, etPassword.getText().toString());
            } else {
                showAlert("Для продолжения необходимо принять условия лицензионного соглашения");
            }
        }
    }

    private boolean validate() {
        // Checks run in this order: email, then match, then empty. Passwords "a" and "b" fail on
        // the mismatch toast. Two empty passwords match, so they reach the length check and get
        // the password-too-short alert.
        if(!DataValidation.isEmailValid(etEmail.getText().toString())) {
            Toast.makeText(getActivity(), getString(R.string.email_incorrect), Toast.LENGTH_SHORT).show();
            return false;
        } else if(!etPassword.getText().toString().equals(etPasswordConfirmation.getText().toString())) {
            Toast.makeText(getActivity(), getString(R.string.passwords_do_not_match), Toast.LENGTH_LONG).show();
            return false;
        } else if(etPassword.getText().toString().length() == 0){
            ErrorAlert.showAlert(getActivity(), getString(R.string.password_too_short));
            return false;
        }
        return true;
    }

    private void doRequest(String email, String password) {
        onStartRequest();
        // The subscription is stored in the inherited request field. onFinishRequest runs first in
        // both callbacks, so the loading state ends whatever the outcome.
        request = NorvevoApi.getInstance()
                .register(new LoginData(email, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    onFinishRequest();
                    showSuccessMessage("Регистрация прошла успешно! Для подтверждения регистрации перейдите " +
                            "по ссылке, отправленной на Ваш е-mail");
                }, throwable -> {
                    onFinishRequest();
                    if(throwable instanceof HttpException) {
                        HttpException exception = (HttpException) throwable;
                        // Only a 403 with a body shows the server's own text, with double quotes
                        // removed. A body of "Email taken" in quotes is shown as Email taken.
                        // Every other failure shows the generic error_register string.
                        if(exception.code() == 403 && exception.response().errorBody() != null) {
                            showError(exception.response().errorBody().string().replace("\"", ""));
                            return;
                        }
                    }
                    showError(getString(R.string.error_register));
                });
    }

    private boolean checkLicense() {
        return tgLicense.isChecked();
    }

    private void showSuccessMessage(String message) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
        builder.setTitle(getString(R.string.registration_successful));

        builder.setCancelable(true).setPositiveButton(getString(R.string.back_to_login),
                (dialogInterface, i) -> {
                    dialogInterface.cancel();
                    getFragmentManager().popBackStack();
                });
        builder.setMessage(message);
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void initEditText() {
        // Done on the confirmation field submits the form. Any other action returns false, so the
        // default handling still happens.
        etPasswordConfirmation.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                register();
                return true;
            }
            return false;
        });
    }
}
