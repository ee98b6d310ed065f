/*
 * Opens the restore dialog from LoginActivity's sign-in form. restore types an email into the
 * dialog's field and taps its restore button. The tests check that a known email gets a mailed
 * password that signs in, that an unknown email shows an error and keeps the dialog, that
 * dismissing before the answer shows nothing, and that a malformed email sends nothing.
 */
package com.norvevo.app;

import android.os.Looper;
import android.widget.EditText;

import com.norvevo.app.ui.fragments.RestorePasswordDialogFragment;
import com.norvevo.stub.TicketService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The restore dialog of the sign-in form. */
@RunWith(RobolectricTestRunner.class)
public class RestorePasswordTest {

    private TicketService service;
    private LoginActivity activity;
    /**
     * Found by its TAG in setUp; the tests reach the dialog's views through getDialog.
     */
    private RestorePasswordDialogFragment dialog;

    @Before
    public void setUp() throws Exception {
        service = Host.service();
        PreferencesApi.getInstance().clearToken();
        activity = Robolectric.setupActivity(LoginActivity.class);
        Accounts.tap(activity.findViewById(R.id.btnRestorePassword));
        // The fragment is looked up after the tap, so the tap must add it at once.
        dialog = (RestorePasswordDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(RestorePasswordDialogFragment.TAG);
        assertTrue(dialog.getDialog().isShowing());
    }

    private void restore(String email) {
        ((EditText) dialog.getDialog().findViewById(R.id.etEmail)).setText(email);
        Accounts.tap(dialog.getDialog().findViewById(R.id.btnRestore));
    }

    @Test
    public void knownEmailGetsNewPasswordAndDialogCloses() throws Exception {
        restore("user@example.com");
        Host.idleUntil("the success message", () -> "Пароль восстановлен успешно".equals(Trips.alert()));
        // Success removes the dialog fragment.
        assertFalse(dialog.isAdded());
        // The new password is read from the stub's last mail to the address, keeping digits only
        // (\\D strips everything else).
        String password = service.lastMail("user@example.com").replaceAll("\\D", "");
        assertTrue(Accounts.signsIn(service, "user@example.com", password));
        // Signing in with "secret" must fail once the password has been restored.
        assertFalse(Accounts.signsIn(service, "user@example.com", "secret"));
    }

    @Test
    public void unknownEmailShowsError() {
        restore("nobody@example.com");
        Host.idleUntil("the error", () -> "Не удалось восстановить пароль".equals(Trips.alert()));
        // On an error the dialog stays open so the email can be corrected.
        assertTrue(dialog.isAdded());
    }

    /** The dialog closed before the service refuses the email: the refusal reaches no screen. */
    @Test
    public void closedBeforeAnswerShowsNothing() {
        // Answers are held, so the dismiss happens before the refusal arrives.
        Host.answersWait();
        ((EditText) dialog.getDialog().findViewById(R.id.etEmail)).setText("nobody@example.com");
        dialog.getDialog().findViewById(R.id.btnRestore).performClick();
        // Back would close it a looper turn later, after the answer; the fragment's dismiss is at once.
        dialog.dismiss();
        // Runs the removal now, so isAdded is false before the looper is idled.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());
        // Idling delivers the refusal, which must neither crash nor show an alert.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Host.crash);
        assertNull(Trips.alert());
    }

    @Test
    public void malformedEmailShowsToastAndSendsNothing() throws Exception {
        // The service would take "%40" for "@" and restore user@example.com's password.
        restore("user%40example.com");
        // The check is local: a toast appears and the dialog stays open.
        assertEquals("Введите корректный e-mail", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        // A request would reach the local service well within this time.
        Thread.sleep(300);
        // No mail was sent to the account named by the decoded address.
        assertNull(service.lastMail("user@example.com"));
    }
}
