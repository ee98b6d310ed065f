/*
 * Runs the settings screen of an account signed in through the ticket service, from the menu to
 * changing the password and logging out, and checks each outcome in the UI and against the
 * service. setUp gets a token from the service and stores it, then lets LoginActivity route to
 * MainActivity through the intent it starts. It then opens settings by tapping the menu row found
 * by its visible text, and row() does the same lookup for the settings list. The two back-press
 * tests call Host.answersWait before the click and press back at once. They then idle the main
 * looper so any late answer is delivered, and check it changed nothing.
 */
package com.norvevo.app;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.fragments.ChangePasswordFragment;
import com.norvevo.app.ui.fragments.LoginFragment;
import com.norvevo.app.ui.fragments.NewMenuFragment;
import com.norvevo.app.ui.fragments.SettingsFragment;
import com.norvevo.stub.TicketService;

import java.util.ArrayList;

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
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the main menu, changing the password and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Shared by every test: set in setUp and read again when a test checks which passwords or
     * token the service still accepts.
     */
    private TicketService service;
    private String token;
    private MainActivity activity;

    /** Signed in as user@example.com, the app opened on the settings screen. */
    @Before
    public void setUp() throws Exception {
        service = Host.service();
        token = Accounts.token(service, "user@example.com", "secret");
        // The token is stored before LoginActivity starts, so the launcher skips the form and
        // starts MainActivity.
        PreferencesApi.getInstance().setToken(token);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The launcher does not open MainActivity itself; the test takes the intent it started and
        // builds the activity from it.
        Intent main = shadowOf(login.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The menu rows exist only once NewMenuFragment is showing, so tapping earlier would find
        // no row.
        Host.idleUntil("the menu", () -> Trips.shows(activity, NewMenuFragment.class));
        tapRow(R.id.rvMenu, "Настройки");
        assertTrue(Trips.shows(activity, SettingsFragment.class));
    }

    private void tapRow(int list, String text) {
        Accounts.tap(row(list, text));
    }

    /**
     * Waits for the list to lay out at least one child, then returns the first attached child
     * whose subtree has a view with the text. Rows that are not attached are never searched.
     */
    private View row(int list, String text) {
        RecyclerView rows = activity.findViewById(list);
        Host.idleUntil("the rows", () -> rows.getChildCount() > 0);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            rows.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return rows.getChildAt(i);
            }
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("No row " + text);
        return null;
    }

    /**
     * Only fills the fields and taps; callers wait for whatever outcome they expect.
     */
    private void changePassword(String old, String password, String confirmation) {
        ((EditText) activity.findViewById(R.id.etOldPassword)).setText(old);
        ((EditText) activity.findViewById(R.id.etNewPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.etPasswordConfirmation)).setText(confirmation);
        Accounts.tap(activity.findViewById(R.id.btnChangePassword));
    }

    @Test
    public void changedPasswordIsTheOnlyOneTheServiceTakes() throws Exception {
        tapRow(R.id.rvSettings, "Изменение пароля");
        assertTrue(Trips.shows(activity, ChangePasswordFragment.class));
        changePassword("secret", "fresh1", "fresh1");
        // The service's answer arrives asynchronously, so the test waits for the dialog message
        // instead of asserting right away.
        Host.idleUntil("the success message", () -> "Пароль успешно изменен".equals(Trips.alert()));
        // Checks the service directly: the new password signs in and the old one no longer does.
        assertTrue(Accounts.signsIn(service, "user@example.com", "fresh1"));
        assertFalse(Accounts.signsIn(service, "user@example.com", "secret"));
    }

    @Test
    public void mismatchedOrEmptyPasswordShowsMessageAndSendsNothing() throws Exception {
        tapRow(R.id.rvSettings, "Изменение пароля");
        // Validation happens before any request: a mismatch gives a toast, and empty passwords
        // give a dialog.
        changePassword("secret", "fresh1", "fresh2");
        assertEquals("Пароли не совпадают", ShadowToast.getTextOfLatestToast());
        changePassword("secret", "", "");
        assertEquals("Пароль не может быть пустым", Trips.alert());
        // Neither attempt above may have started a request, so the old password still signs in on
        // the next line.
        assertFalse(Accounts.requestStarted());
        assertTrue(Accounts.signsIn(service, "user@example.com", "secret"));
    }

    /** Back before the service refuses the old password: the refusal reaches no screen. */
    @Test
    public void backBeforePasswordAnswerShowsNothing() {
        tapRow(R.id.rvSettings, "Изменение пароля");
        Host.answersWait();
        ((EditText) activity.findViewById(R.id.etOldPassword)).setText("wrong");
        ((EditText) activity.findViewById(R.id.etNewPassword)).setText("fresh1");
        ((EditText) activity.findViewById(R.id.etPasswordConfirmation)).setText("fresh1");
        // A plain performClick, with back pressed right after it, so the held answer can only
        // arrive once the settings screen is back.
        activity.findViewById(R.id.btnChangePassword).performClick();
        activity.onBackPressed();
        assertTrue(Trips.shows(activity, SettingsFragment.class));
        // Delivers what the main looper has queued, including the refusal, after the
        // change-password screen is gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Host.crash);
        // Any refusal alert would be the latest dialog, so none may be an AlertDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void logOutEndsSessionAndOpensSignIn() throws Exception {
        tapRow(R.id.rvSettings, "Выход");
        // Logging out finishes MainActivity, which is the signal that the sign-in form was
        // started.
        Host.idleUntil("the sign-in form", () -> activity.isFinishing());
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        // An empty token, not a missing one, marks the ended session.
        assertTrue(PreferencesApi.getInstance().getToken().isEmpty());
        // Built from the intent MainActivity started. With no token, LoginActivity shows its form
        // instead of routing on.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof LoginFragment);
        // The old token is rejected by the service with 401, so the session ended there too and
        // not only on the device.
        assertEquals(401, Accounts.code(service, "GET", "user?access_token=" + token));
    }

    /** Back before the service ends the session: the answer opens no sign-in form. */
    @Test
    public void backBeforeLogOutAnswerOpensNothing() {
        Host.answersWait();
        row(R.id.rvSettings, "Выход").performClick();
        activity.onBackPressed();
        // Back from settings returns to the menu before the log-out answer is delivered.
        assertTrue(Trips.shows(activity, NewMenuFragment.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Host.crash);
        // After idling, the late answer has started no activity.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
