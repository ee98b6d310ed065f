/*
 * Password-change screen for the host TripActivity. newInstance stores an ssid in the arguments,
 * and onCreateView binds the three password fields, reads the ssid back and configures the
 * toolbar. A click on the change button validates the input locally, then sends the ssid, new
 * password and old password to NorvevoApi on an io thread and handles the outcome on the main
 * thread. Progress is turned on before the call and off in both outcomes. The subscription sits in
 * the inherited request field, so BaseFragment.onDestroyView can cancel it.
 */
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

import com.norvevo.app.R;
import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.communication.data.ChangePasswordModel;
import com.norvevo.app.ui.activities.TripActivity;
import com.norvevo.app.utils.ErrorAlert;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the ssid and onCreateView reads it back.
     */
    public static final String KEY_SSID = "ssid";

    @BindView(R.id.etNewPassword)
    EditText etNewPassword;
    @BindView(R.id.etOldPassword)
    EditText etOldPassword;
    @BindView(R.id.etPasswordConfirmation)
    EditText etPasswordConfirmation;

    private String ssid;

    public static ChangePasswordFragment newInstance(String ssid){
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SSID, ssid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_change, container, false);
        ButterKnife.bind(this, view);
        // getArguments() is non-null only for an instance built with newInstance; reading it here
        // sets ssid before any button click can use it.
        ssid = getArguments().getString(KEY_SSID);
        setupToolbar();
        return view;
    }

    private void setupToolbar() {
        // The cast means this screen may only be hosted by a TripActivity; any other host throws
        // ClassCastException.
        TripActivity activity = (TripActivity) getActivity();
        activity.setTitle(R.string.change_password);
        activity.showBackButton(true);
        activity.showActionButton(false);
    }


    @OnClick(R.id.btnChangePassword)
    public void changePassword(){
        // The checks run in order. New password "abc" with confirmation "abd" fails the match and
        // shows the toast. Two empty fields match, then fail the length check, which rejects only
        // zero length.
        if (!etNewPassword.getText().toString().equals(etPasswordConfirmation.getText().toString())){
            Toast.makeText(getActivity(), getString(R.string.passwords_do_not_match), Toast.LENGTH_LONG).show();
            return;
        } else if (etNewPassword.getText().toString().length() == 0){
            ErrorAlert.showAlert(getActivity(), getString(R.string.password_too_short));
            return;
        }
        // Progress shows before subscribing, and each branch below hides it again.
        onStartRequest();
        request = NorvevoApi.getInstance()
                .changePassword(new ChangePasswordModel(ssid, etNewPassword.getText().toString(), etOldPassword.getText().toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            // Success shows a fixed message through ErrorAlert; the result value
                            // itself is not inspected.
                            onFinishRequest();
                            ErrorAlert.showSuccessMessage(getActivity(), "Пароль успешно изменен");
                        }, throwable -> {
                            // Any error, from the network or the server, maps to one generic
                            // message, and the throwable is discarded.
                            onFinishRequest();
                            showAlert(getString(R.string.error_change_password));
                        }
                );
    }

}
