/*
 * Signs in against the stub TicketService and opens MainActivity with the returned token. It
 * checks what the screen builds from the loaded profile and tickets: the menu rows and their tags,
 * the grid/list toggle, the error panel with reload, a refused token, and destruction mid-load.
 * The static helpers signedIn, open and menuItem are reused by MapFragmentTest and MyTicketsTest.
 * Every test gets a freshly seeded service, and tearDown clears MusicService's static running flag
 * so it does not carry into the next test.
 */
package com.norvevo.app;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.radio_service.MusicService;
import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.stub.TicketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen loads the user's data and shows the menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Seed accounts: USER has a full profile and three sold tickets, NEW_USER an incomplete
     * profile and none, as the tests below assert.
     */
    static final String USER = "user@example.com";
    static final String NEW_USER = "new@example.com";

    /**
     * Kept so the unreachable-service test can point the client back at it.
     */
    private TicketService service;

    @Before
    public void setUp() throws Exception {
        service = Host.service();
    }

    @After
    public void tearDown() {
        // The static flag is set by the radio test; resetting it keeps the radio tag hidden for
        // the tests after it.
        MusicService.IS_SERVICE_RUNNING = false;
    }

    /** Signs in on the service and opens MainActivity as sign-in does. */
    static MainActivity signedIn(String login) {
        // blockingGet waits on this thread for the token, so it is stored and passed only once it
        // exists.
        String token = NorvevoApi.getInstance().signIn(login, "secret").blockingGet();
        PreferencesApi.getInstance().setToken(token);
        return open(token);
    }

    static MainActivity open(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ssid", token);
        // setup() runs create, start and resume and idles once; the loads may still be under way,
        // which is why menuItem polls.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The menu row with this name, once the menu shows. */
    static View menuItem(MainActivity activity, String name) {
        // The menu appears only after the loads answer, so this idles the looper until the row
        // exists, failing after ten seconds.
        Host.idleUntil("menu item " + name, () -> row(activity, name) != null);
        return row(activity, name);
    }

    private static View row(MainActivity activity, String name) {
        RecyclerView menu = activity.findViewById(R.id.rvMenu);
        // rvMenu is absent while loading or on error, so a null menu yields null; only rows laid
        // out as children are searched.
        for (int i = 0; menu != null && i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            // contentEquals compares the shown CharSequence directly, whether or not it is a plain
            // String.
            if (name.contentEquals(((TextView) row.findViewById(R.id.tvName)).getText())) {
                return row;
            }
        }
        return null;
    }

    private static void point(String url) {
        System.setProperty(NorvevoApi.API_URL_PROPERTY, url);
        // Building a NorvevoApi rebuilds the shared client against the property just set, as
        // Host.service does.
        new NorvevoApi();
    }

    @Test
    public void loadsDataThenShowsMenuWhoseActionSwitchesGridAndList() {
        MainActivity activity = signedIn(USER);

        // Waiting for the tickets row first means the loads have finished before the profile and
        // list are read.
        View tickets = menuItem(activity, "Мои билеты");
        assertEquals(View.GONE, activity.findViewById(R.id.rlLoading).getVisibility());
        assertEquals("Петров", activity.getProfile().getLastName());
        assertEquals("Паспорт РФ", activity.getProfile().getDocument());
        assertEquals("Россия", activity.getProfile().getCitizenship());
        assertEquals(3, activity.getTicketList().size());
        // Three sold tickets, one of them still ahead.
        assertEquals("3/1", ((TextView) tickets.findViewById(R.id.tvTag)).getText().toString());
        // USER's profile is complete, so "Я" carries no tag; the radio tag stays hidden because
        // tearDown left the flag false.
        assertEquals(View.GONE, menuItem(activity, "Я").findViewById(R.id.ivTag).getVisibility());
        assertEquals(View.GONE, menuItem(activity, "AVT Радио").findViewById(R.id.ivTag).getVisibility());

        RecyclerView menu = activity.findViewById(R.id.rvMenu);
        assertTrue(menu.getLayoutManager() instanceof GridLayoutManager);
        // Each click toggles the layout; the switch is awaited by idling rather than asserted at
        // once.
        activity.findViewById(R.id.ibAction).performClick();
        Host.idleUntil("list", () -> !(menu.getLayoutManager() instanceof GridLayoutManager));
        assertEquals(View.GONE, activity.findViewById(R.id.logo).getVisibility());
        activity.findViewById(R.id.ibAction).performClick();
        Host.idleUntil("grid", () -> menu.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logo).getVisibility());
    }

    @Test
    public void incompleteProfileTagsMeAndNoTicketsShowNoCounter() {
        MainActivity activity = signedIn(NEW_USER);

        // NEW_USER's incomplete profile tags "Я", and with zero tickets the counter is hidden
        // rather than shown as empty.
        assertEquals(View.VISIBLE, menuItem(activity, "Я").findViewById(R.id.ivTag).getVisibility());
        assertEquals(View.GONE, menuItem(activity, "Мои билеты").findViewById(R.id.tvTag).getVisibility());
    }

    @Test
    public void radioTagShowsWhileRadioPlays() {
        // Set before the activity opens, so the flag already holds when the menu is built.
        MusicService.IS_SERVICE_RUNNING = true;
        MainActivity activity = signedIn(USER);

        assertEquals(View.VISIBLE, menuItem(activity, "AVT Радио").findViewById(R.id.ivTag).getVisibility());
    }

    @Test
    public void unreachableServiceShowsErrorPanelAndReloadLoadsAgain() throws Exception {
        // The token comes from the live service before the client is pointed away.
        String token = NorvevoApi.getInstance().signIn(USER, "secret").blockingGet();
        // Starting and stopping a service yields a URL with nothing listening, so the loads fail.
        TicketService gone = TicketService.start(0);
        gone.stop();
        point(gone.url());
        MainActivity activity = open(token);

        View error = activity.findViewById(R.id.rlError);
        Host.idleUntil("error panel", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rlLoading).getVisibility());
        // The menu was never inflated, so no rvMenu exists.
        assertNull(activity.findViewById(R.id.rvMenu));

        // Pointed back at the live service before the click, so the reload's requests succeed and
        // the menu appears.
        point(service.url());
        activity.findViewById(R.id.btnReload).performClick();
        menuItem(activity, "Мои билеты");
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void refusedTokenIsClearedAndSignInOpens() {
        PreferencesApi.getInstance().setToken("unknown-token");
        // The stub refuses a token it never issued; the activity then clears the stored token and
        // starts LoginActivity.
        MainActivity activity = open("unknown-token");

        Host.idleUntil("sign in", activity::isFinishing);
        // Cleared means the stored value reads as an empty string.
        assertEquals("", PreferencesApi.getInstance().getToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Closed while it loads, with a refused token: the refusal opens no sign-in form later. */
    @Test
    public void closedWhileLoadingOpensNothingLater() {
        PreferencesApi.getInstance().setToken("unknown-token");
        // Requests now finish on the calling thread and their answers wait on the main looper, so
        // they are still pending after resume.
        Host.answersWait();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("ssid", "unknown-token");
        // Resumed without setup()'s idle, so the loads are still under way.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent)
                .create().start().resume();
        // Destroyed before any idle, so the refused-token answers arrive only after the activity
        // is gone.
        controller.pause().stop().destroy();
        // This idle delivers the queued answers to the destroyed activity.
        shadowOf(Looper.getMainLooper()).idle();
        // Host.crash holds any error that RxJava's handler received; null means no callback threw
        // after destroy.
        assertNull(Host.crash);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
