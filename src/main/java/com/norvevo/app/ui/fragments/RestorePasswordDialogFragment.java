/*
 * Dialog that asks for an email and requests a password reset for it. The button handler checks
 * the address locally, then sends the request off the main thread. On success it closes the dialog
 * and shows a confirmation alert; on failure it shows an error alert and leaves the dialog open
 * for another try. The stored subscription is disposed when the dialog's view is destroyed.
 */
package com.norvevo.app.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.R;
import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.utils.DataValidation;
import com.norvevo.app.utils.ErrorAlert;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class RestorePasswordDialogFragment extends DialogFragment {

    @BindView(R.id.etEmail)
    EditText etEmail;
    /**
     * Tag string that callers can pass when showing this dialog.
     */
    public static final String TAG = "dialog";

    private Disposable disposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_restore_pass, container, false);
        ButterKnife.bind(this, fragmentView);

        return fragmentView;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The no-title feature is requested before the dialog gets its content view. Android
        // requires requestFeature to come before the content is set.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        //hide the title bar
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @OnClick(R.id.btnRestore)
    public void restorePassword() {
        String email = etEmail.getText().toString();
        // An invalid address only shows a toast, and no request is sent.
        if (DataValidation.isEmailValid(email)) {
            askForPassword(email);
        } else {
            Toast.makeText(getActivity(), getString(R.string.email_incorrect), Toast.LENGTH_LONG).show();
        }
    }

    private void askForPassword(String email) {
        // The subscription is kept so that closing the dialog cancels it.
        disposable = NorvevoApi.getInstance()
                .restorePassword(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSuccess, this::onError);
    }

    private void onSuccess(Object response) {
        // The response body is not used. The dialog is dismissed first, and the success alert is
        // then shown through the activity.
        dismiss();
        ErrorAlert.showSuccessMessage(getActivity(), "Пароль восстановлен успешно");
    }

    private void onError(Throwable error) {
        // The error type is not checked, so every failure shows the same error_restore_password
        // message.
        ErrorAlert.showAlert(getActivity(), getString(R.string.error_restore_password));
    }

    @Override
    public void onDestroyView() {
        // Runs after the parent's teardown. Disposing drops a result that arrives after the view
        // is gone.
        super.onDestroyView();
        // A request still running when the screen goes must not call back into it.
        if (disposable != null) disposable.dispose();
    }
}
