package com.norvevo.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.LoginActivity;
import com.norvevo.app.PreferencesApi;
import com.norvevo.app.R;
import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.ui.activities.UnauthorizedActivity;
import com.norvevo.app.utils.DataValidation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The sign-in form, and the way to registration, password restore and the guest screens. The
 * toolbar is hidden here; RegistrationFragment shows it again.
 */
public class LoginFragment extends BaseFragment {

    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must come before anything touches etEmail or etPassword; it also wires the four
        // @OnClick buttons.
        ButterKnife.bind(this, view);
        hideActionBar();
        return view;
    }

    @OnClick(R.id.btnSignIn)
    public void signIn() {
        // The email is checked exactly as typed, so leading or trailing spaces fail the check.
        String login = etEmail.getText().toString();
        // An invalid email sends no request, as in the registration form.
        if (!DataValidation.isEmailValid(login)) {
            Toast.makeText(getActivity(), getString(R.string.email_incorrect), Toast.LENGTH_SHORT).show();
            return;
        }
        // The password is not checked here, so an empty one still sends a request.
        doRequest(login, etPassword.getText().toString());
    }

    private void doRequest(String login, String password) {
        // Every outcome below calls onFinishRequest first, pairing it with this call.
        onStartRequest();
        // The network call runs on the io scheduler; both callbacks run on the main thread, where
        // the views and dialogs may be touched.
        request = NorvevoApi.getInstance()
                .signIn(login, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> {
                    onFinishRequest();
                    // The token is stored first, so the next start of the app skips this form.
                    PreferencesApi.getInstance().setToken(token);
                    LoginActivity.launchMainActivity(getActivity(), token);
                }, throwable -> {
                    onFinishRequest();
                    // Every failure gives this one message, whether the network failed or the
                    // credentials were wrong; the throwable itself is not shown.
                    showAlert(getString(R.string.error_sign_in));
                });
    }

    @OnClick(R.id.btnRegistration)
    public void showRegistration() {
        // Added to the back stack, so RegistrationFragment's popBackStack returns here.
        showFragment(RegistrationFragment.newInstance());
    }

    @OnClick(R.id.btnRestorePassword)
    public void showRestorePassword() {
        new RestorePasswordDialogFragment().show(getFragmentManager(), RestorePasswordDialogFragment.TAG);
    }

    @OnClick(R.id.btnWithoutRegistration)
    public void continueWithoutRegistration() {
        // Goes to the guest flow without storing any token.
        UnauthorizedActivity.start(getActivity());
    }
}
