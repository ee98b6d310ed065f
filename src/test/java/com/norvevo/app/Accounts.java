package com.norvevo.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;

import com.norvevo.stub.TicketService;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user and the service show after an account step: whether a request was started (its
 * progress dialog), and calls made to the service beside the app.
 */
final class Accounts {

    private Accounts() {
    }

    /** Whether a request was started: each one shows the progress dialog first. */
    static boolean requestStarted() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every progress dialog shown so far counts, even one that has since been closed.
            if (dialog instanceof ProgressDialog) return true;
        }
        return false;
    }

    /**
     * Taps the view and idles the looper, which lets ButterKnife take the next tap (its debounce
     * is static and would otherwise drop the first tap of the next test).
     */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int code(TicketService service, String method, String call) throws IOException {
        // Only the status code is read; the body is left unread.
        return open(service, method, call).getResponseCode();
    }

    static boolean signsIn(TicketService service, String login, String password) throws IOException {
        // The login and password go into the query as given, so test values must need no URL
        // escaping.
        return code(service, "GET", "sessions?login=" + login + "&password=" + password) == 200;
    }

    /** A session token of the account, as a sign-in on another device would get. */
    static String token(TicketService service, String login, String password) throws IOException {
        return Trips.call(service, "GET", "sessions?login=" + login + "&password=" + password);
    }

    private static HttpURLConnection open(TicketService service, String method, String call) throws IOException {
        // service.url() must end with a slash, because the path is appended directly.
        HttpURLConnection c = (HttpURLConnection) new URL(service.url() + "api/1.3/" + call).openConnection();
        c.setRequestMethod(method);
        return c;
    }
}
