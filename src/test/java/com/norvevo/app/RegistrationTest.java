/*
 * Starts LoginActivity with no stored token and opens its registration form. register fills email,
 * password and confirmation, then fires Done on the confirmation field, which is what sends the
 * form. The tests cover a new account that then signs in to MainActivity, an email the service
 * already has, invalid forms that send nothing, back before the answer, and the licence link. All
 * tests share the service and activity set in setUp.
 */
package com.norvevo.app;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.fragments.LicenseFragment;
import com.norvevo.app.ui.fragments.LoginFragment;
import com.norvevo.app.ui.fragments.NewMenuFragment;
import com.norvevo.app.ui.fragments.RegistrationFragment;
import com.norvevo.stub.TicketService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration from the sign-in form, sent with Done on the confirmation field. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Used to check sign-in directly against the stub service.
     */
    private TicketService service;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        service = Host.service();
        // Clears any token from an earlier test; the sign-in test waits for the token to become
        // non-empty, which needs this starting point.
        PreferencesApi.getInstance().clearToken();
        activity = Robolectric.setupActivity(LoginActivity.class);
        Accounts.tap(activity.findViewById(R.id.btnRegistration));
        // Confirms the tap left the sign-in form for the registration form.
        assertTrue(Trips.shows(activity, RegistrationFragment.class));
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * No send button is tapped: the Done editor action on the confirmation field is the trigger.
     */
    private void register(String email, String password, String confirmation) {
        type(R.id.etEmail, email);
        type(R.id.etPassword, password);
        type(R.id.etPasswordConfirmation, confirmation);
        ((EditText) activity.findViewById(R.id.etPasswordConfirmation)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void newEmailCreatesAccountThatSignsIn() {
        register("anna@example.com", "pass1", "pass1");
        // String.valueOf turns a missing alert into "null", so startsWith does not throw while no
        // dialog has appeared yet.
        Host.idleUntil("the success dialog", () -> String.valueOf(Trips.alert())
                .startsWith("Регистрация прошла успешно!"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Accounts.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        // The success dialog's positive button returns to the sign-in form.
        assertTrue(Trips.shows(activity, LoginFragment.class));

        type(R.id.etEmail, "anna@example.com");
        type(R.id.etPassword, "pass1");
        Accounts.tap(activity.findViewById(R.id.btnSignIn));
        // A non-empty token marks the sign-in as done.
        Host.idleUntil("the token", () -> !PreferencesApi.getInstance().getToken().isEmpty());
        // Robolectric records the started MainActivity intent without launching it, so the test
        // builds the activity from that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
        Trips.opened(main, NewMenuFragment.class);
    }

    @Test
    public void takenEmailShowsServiceTextWithoutQuotes() {
        register("user@example.com", "other", "other");
        // The service's message must appear exactly, without surrounding quotes.
        Host.idleUntil("the service's text",
                () -> "Пользователь с таким e-mail уже зарегистрирован".equals(Trips.alert()));
    }

    @Test
    public void invalidFormShowsItsMessageAndSendsNothing() throws Exception {
        // Checks run in order: a bad email and a password mismatch show toasts, while an empty
        // password and an unaccepted licence show alerts.
        register("anna.example.com", "pass1", "pass1");
        assertEquals("Введите корректный e-mail", ShadowToast.getTextOfLatestToast());
        register("anna@example.com", "pass1", "pass2");
        assertEquals("Пароли не совпадают", ShadowToast.getTextOfLatestToast());
        register("anna@example.com", "", "");
        assertEquals("Пароль не может быть пустым", Trips.alert());
        // After this tap the form treats the licence as not accepted, as the alert below shows.
        Accounts.tap(activity.findViewById(R.id.tgLicense));
        register("anna@example.com", "pass1", "pass1");
        assertEquals("Для продолжения необходимо принять условия лицензионного соглашения", Trips.alert());

        // None of the four forms started a request, and the account does not exist on the service.
        assertFalse(Accounts.requestStarted());
        assertFalse(Accounts.signsIn(service, "anna@example.com", "pass1"));
    }

    /** Back while the service has not answered yet: the answer no longer reaches the left form. */
    @Test
    public void backBeforeAnswerShowsNothing() {
        // Answers are held, so back happens before the service replies.
        Host.answersWait();
        register("anna@example.com", "pass1", "pass1");
        activity.onBackPressed();
        assertTrue(Trips.shows(activity, LoginFragment.class));
        // Idling delivers the pending answer, which must neither crash nor open a support
        // AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Host.crash);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void licenceLinkOpensLicenceDialog() {
        TextView license = activity.findViewById(R.id.tvLicense);
        Spanned text = (Spanned) license.getText();
        // The licence text holds a clickable span over the phrase; calling its onClick stands in
        // for a tap.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("лицензионного соглашения",
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(license);
        // The licence dialog is a fragment added under the tag "dialogLicense".
        Host.idleUntil("the licence", () -> activity.getSupportFragmentManager()
                .findFragmentByTag("dialogLicense") instanceof LicenseFragment);
        Dialog dialog = ((LicenseFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("dialogLicense")).getDialog();
        assertTrue(dialog.isShowing());
    }
}
