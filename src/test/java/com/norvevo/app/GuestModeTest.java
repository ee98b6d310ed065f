/*
 * Walks the guest path under Robolectric. It starts a fresh stub ticket service, clears the stored
 * token so LoginActivity shows its form, and taps the without-registration button. It then builds
 * UnauthorizedActivity from the intent that tap started and checks which fragment fills the
 * fragment container after each menu tap.
 */
package com.norvevo.app;

import android.content.Intent;

import com.norvevo.app.ui.activities.UnauthorizedActivity;
import com.norvevo.app.ui.fragments.MapFragment;
import com.norvevo.app.ui.fragments.ShortMenuFragment;
import com.norvevo.app.ui.fragments.TripSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Continuing without an account opens the short menu, whose buttons open their screens. */
@RunWith(RobolectricTestRunner.class)
public class GuestModeTest {

    @Test
    public void shortMenuOpensTripSearchAndStations() throws Exception {
        // Must run before any activity is built, since it points NorvevoApi at a fresh stub and
        // rebuilds the shared client.
        Host.service();
        // Without a token LoginActivity stays on its own form instead of routing to MainActivity,
        // so the button exists.
        PreferencesApi.getInstance().clearToken();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Accounts.tap(login.findViewById(R.id.btnWithoutRegistration));
        // Robolectric only records the started intent, so the guest activity is built by hand from
        // that same intent below.
        Intent next = shadowOf(login.getApplication()).getNextStartedActivity();
        assertEquals(UnauthorizedActivity.class.getName(), next.getComponent().getClassName());

        UnauthorizedActivity guest = Robolectric.buildActivity(UnauthorizedActivity.class, next).setup().get();
        assertTrue(guest.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof ShortMenuFragment);
        Accounts.tap(guest.findViewById(R.id.btnTripSearch));
        assertTrue(guest.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof TripSearchFragment);

        // Back is tapped first so the short menu, which holds btnStations, fills the container
        // again.
        Accounts.tap(guest.findViewById(R.id.ibBack));
        Accounts.tap(guest.findViewById(R.id.btnStations));
        assertTrue(guest.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof MapFragment);
    }
}
