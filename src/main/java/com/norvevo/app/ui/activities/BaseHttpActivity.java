package com.norvevo.app.ui.activities;

import android.app.ProgressDialog;

import com.norvevo.app.communication.RequestListener;
import com.norvevo.app.utils.ErrorAlert;

import io.reactivex.disposables.Disposable;

/**
 * Activity that runs requests: one progress dialog while a request is running, and alerts for
 * its errors. Fragments route their request callbacks here (see BaseFragment).
 */
public abstract class BaseHttpActivity extends BaseFragmentActivity implements RequestListener {

    private ProgressDialog progressDialog;

    /** The screen's request while it runs; it ends with the activity. */
    protected Disposable request;

    public void showProgress() {
        // Created once and then reused, and shown only when not already showing, so repeated
        // starts never stack dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Загрузка...");
            // Not cancelable, so back cannot hide the dialog while the request runs.
            progressDialog.setCancelable(false);
        }
        // Showing a dialog on a finishing activity fails for lack of a valid window.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        // Works before showProgress has ever run and when nothing is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showAlert(String message) {
        ErrorAlert.showAlert(this, message);
    }

    @Override
    public void onStartRequest() {
        showProgress();
    }

    @Override
    public void onFinishRequest() {
        hideProgress();
    }

    @Override
    public void onFailureRequest(String message) {
        // The progress dialog goes first, so only the alert remains on screen.
        hideProgress();
        showAlert(message);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity goes would leak its window, and a request still
        // running must not call back into the activity.
        hideProgress();
        if (request != null) request.dispose();
        super.onDestroy();
    }
}
