/*
 * Checks both routes LoginActivity takes at startup, chosen by the token stored in PreferencesApi.
 * With no token, the sign-in form fills the fragment container and nothing is started. With a
 * token, MainActivity is started with that token in the "ssid" extra.
 */
package com.norvevo.app;

import android.content.Intent;
import android.view.View;

import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.fragments.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher routes by the stored token. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void withoutTokenShowsSignInForm() {
        // Cleared first so a token stored by an earlier test cannot send the launcher straight on.
        PreferencesApi.getInstance().clearToken();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof LoginFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.etEmail).getVisibility());
        assertNotNull(activity.findViewById(R.id.btnSignIn));
        // Null here means the launcher started no activity of its own.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withTokenOpensMainActivityWithIt() {
        // Any non-empty value serves, since the launcher only passes the token on.
        PreferencesApi.getInstance().setToken("stored-token");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);

        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The application's shadow gives the intent the launcher started.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The same extra name MainScreenTest.open uses to hand MainActivity its token.
        assertEquals("stored-token", next.getStringExtra("ssid"));
    }
}
