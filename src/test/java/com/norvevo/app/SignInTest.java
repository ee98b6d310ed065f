/*
 * Signs in through LoginActivity against the ticket service, starting each test with the stored
 * token cleared. signIn fills the form and taps the button. The tests then follow the result: the
 * stored token, the MainActivity intent carrying it as "ssid", the service's view of that token,
 * and routing when the app is opened again. They also cover a rejected password, a malformed
 * e-mail caught before any request, and an activity destroyed while the answer is pending.
 */
package com.norvevo.app;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.fragments.NewMenuFragment;
import com.norvevo.stub.TicketService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, and the launcher's routing with the token it stores. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private TicketService service;

    @Before
    public void setUp() throws Exception {
        service = Host.service();
        // Without a stored token the launcher shows the form; a token left from another test would
        // make it route straight to the main screen.
        PreferencesApi.getInstance().clearToken();
    }

    private LoginActivity signIn(String email, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        Accounts.tap(activity.findViewById(R.id.btnSignIn));
        return activity;
    }

    /**
     * Each call pops the next started intent from the application's queue, so two calls return two
     * different launches, or null when none is left.
     */
    private static Intent nextActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void knownAccountStoresTokenAndOpensMainWithIt() throws Exception {
        signIn("user@example.com", "secret");
        // The token is stored only when the service answers, so the test waits for it to become
        // non-empty.
        Host.idleUntil("the token", () -> !PreferencesApi.getInstance().getToken().isEmpty());
        String token = PreferencesApi.getInstance().getToken();
        Intent main = nextActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(token, main.getStringExtra("ssid"));
        // The service answers 200 for the new token, so it is a live session and not only a local
        // value.
        assertEquals(200, Accounts.code(service, "GET", "user?access_token=" + token));

        // The app opened again goes straight to the main screen, which the service serves.
        Robolectric.setupActivity(LoginActivity.class);
        // The second launch, with the token now stored, starts MainActivity at once with the same
        // token.
        Intent again = nextActivity();
        assertEquals(token, again.getStringExtra("ssid"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        Trips.opened(activity, NewMenuFragment.class);
    }

    @Test
    public void wrongPasswordShowsAlertAndStoresNothing() {
        // The service rejects the pair, so the test waits for the dialog with its message.
        signIn("user@example.com", "wrong");
        Host.idleUntil("the alert", () -> "Неверный e-mail или пароль".equals(Trips.alert()));
        assertTrue(PreferencesApi.getInstance().getToken().isEmpty());
        // The rejection started no activity.
        assertNull(nextActivity());
    }

    @Test
    public void malformedEmailShowsMessageAndSendsNothing() {
        // An address without "@" is rejected on the device with a toast.
        signIn("user.example.com", "secret");
        assertEquals("Введите корректный e-mail", ShadowToast.getTextOfLatestToast());
        // No request reached the network, so nothing could have been stored.
        assertFalse(Accounts.requestStarted());
        assertTrue(PreferencesApi.getInstance().getToken().isEmpty());
    }

    /** The form's activity destroyed before the service answers: the answer opens nothing. */
    @Test
    public void destroyedBeforeAnswerOpensNothing() {
        // The controller is kept so the activity can be destroyed while the answer is still
        // pending.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        Host.answersWait();
        ((EditText) activity.findViewById(R.id.etEmail)).setText("user@example.com");
        ((EditText) activity.findViewById(R.id.etPassword)).setText("secret");
        activity.findViewById(R.id.btnSignIn).performClick();
        // Destroyed right after the click, before the held answer is delivered.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Host.crash);
        // The answer, delivered by idling, started no MainActivity.
        assertNull(nextActivity());
    }
}
