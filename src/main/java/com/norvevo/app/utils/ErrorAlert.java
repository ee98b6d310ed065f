package com.norvevo.app.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.norvevo.app.R;

/**
 * Message dialogs with a single button that closes them. Nothing is shown for an activity that is
 * gone or finishing, as happens when a request returns after the screen was left.
 */
public class ErrorAlert {

    public static void showAlert(Activity activity, String message) {
        showMessage(activity, "Ошибка", message);
    }

    public static void showSuccessMessage(Activity activity, String message) {
        // A null title leaves the dialog without a title.
        showMessage(activity, null, message);
    }

    private static void showMessage(Activity activity, String title, String message) {
        // isFinishing covers the case of a screen that was left while its request was still
        // running.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", (dialog, id) -> dialog.cancel());
        builder.create().show();
    }
}
