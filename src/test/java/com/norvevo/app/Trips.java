package com.norvevo.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.activities.UnauthorizedActivity;
import com.norvevo.app.ui.fragments.NewMenuFragment;
import com.norvevo.stub.TicketService;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** The user's and the system's part in the tests of trip search, history and buying. */
final class Trips {

    private Trips() {
    }

    /** One frame: the main looper runs what is due, and the screen is laid out again. */
    static void frame() {
        // About one frame at 60 Hz: 1000 / 60 ≈ 16.7 ms, rounded up to 17.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    static void tap(View view) {
        view.performClick();
        frame();
    }

    static void enter(TextView field, String text) {
        field.setText(text);
        frame();
    }

    /** From the sign-in form: continue without an account, to the short menu. */
    static UnauthorizedActivity guestMenu() {
        // Without a token the launcher shows the form instead of forwarding to the main screen.
        PreferencesApi.getInstance().clearToken();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        tap(login.findViewById(R.id.btnWithoutRegistration));
        // Robolectric only records the started intent; the next screen is built from it here.
        Intent next = shadowOf(login.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(UnauthorizedActivity.class, next).setup().get();
    }

    /** The short menu's trip search. */
    static UnauthorizedActivity guestSearch() {
        UnauthorizedActivity guest = guestMenu();
        tap(guest.findViewById(R.id.btnTripSearch));
        return guest;
    }

    /** The main screen of an account signed in through the service, on its menu. */
    static MainActivity signedIn(String login) {
        MainActivity activity = MainScreenTest.signedIn(login);
        opened(activity, NewMenuFragment.class);
        return activity;
    }

    /** A day relative to today, as the screens print it. */
    static String day(int fromToday) {
        return new DateTime().plusDays(fromToday).toString("dd.MM.yyyy");
    }

    /** Builds the main screen and waits for its menu. */
    static MainActivity menu(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.setup().get();
        opened(activity, NewMenuFragment.class);
        return activity;
    }

    static void tapMenu(MainActivity activity, String name) {
        tap(MainScreenTest.menuItem(activity, name));
    }

    /** Waits until the screen shows a fragment of the class, then gives it. */
    static <F extends Fragment> F opened(FragmentActivity activity, Class<F> type) {
        // A frame after the fragment appears, so its views are laid out before callers read them.
        Host.idleUntil(type.getSimpleName(), () -> shows(activity, type));
        frame();
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    static boolean shows(FragmentActivity activity, Class<? extends Fragment> type) {
        return type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /**
     * Types into the field; gives the suggestions once the filter (on its worker thread) is done.
     * They open the drop-down, as in a shown window (Robolectric keeps the window hidden).
     */
    static List<String> type(AutoCompleteTextView field, String text) {
        ListAdapter adapter = field.getAdapter();
        // The value is null until the adapter reports: true for onChanged (suggestions), false for
        // onInvalidated (none).
        Boolean[] found = {null};
        DataSetObserver results = new DataSetObserver() {
            @Override
            public void onChanged() {
                found[0] = true;
            }

            @Override
            public void onInvalidated() {
                found[0] = false;
            }
        };
        adapter.registerDataSetObserver(results);
        field.requestFocus();
        field.setText(text);
        Host.idleUntil("suggestions for " + text, () -> found[0] != null);
        // Unregistered before returning, so the observer does not outlive this call.
        adapter.unregisterDataSetObserver(results);
        List<String> names = new ArrayList<>();
        if (!found[0]) {
            // With no suggestions the drop-down is closed and the returned list is empty.
            field.dismissDropDown();
            return names;
        }
        field.showDropDown();
        frame();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).toString());
        }
        return names;
    }

    /** Taps the suggestion with the name: the drop-down list's click on its row. */
    static void pick(AutoCompleteTextView field, String name) {
        ListAdapter adapter = field.getAdapter();
        int row = 0;
        while (!name.equals(adapter.getItem(row).toString())) row++;
        field.onCommitCompletion(new CompletionInfo(row, row, name));
        frame();
    }

    static void choose(AutoCompleteTextView field, String typed, String name) {
        type(field, typed);
        pick(field, name);
    }

    /** Drags the bar's thumb from where it is to the step (days from today) and lets go. */
    static void dragTo(SeekBar bar, int progress) {
        // Pixels per step. For example, a width of 1000 with 20 px padding on each side and a
        // maximum of 30 gives 960 / 30 = 32 px.
        float step = (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / (float) bar.getMax();
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                bar.getPaddingLeft() + step * bar.getProgress(), y, 0));
        float to = bar.getPaddingLeft() + step * progress;
        // The move and the release come 50 and 100 ms after the press.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        frame();
    }

    /** Picks both stations by their first letter and the day, then taps search. */
    static void search(Activity activity, String departure, String destination, int day) {
        // The names must not be empty; their first letter is what gets typed.
        choose(activity.findViewById(R.id.tvDeparture), departure.substring(0, 1), departure);
        choose(activity.findViewById(R.id.tvDestination), destination.substring(0, 1), destination);
        dragTo(activity.findViewById(R.id.seekBar), day);
        tap(activity.findViewById(R.id.btnSearch));
    }

    /** The message of the dialog showing, or null. */
    static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that has already been dismissed counts as none.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A call to the service beside the app (another client): the answer's body. */
    static String call(TicketService service, String method, String call) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(service.url() + "api/1.3/" + call).openConnection();
        c.setRequestMethod(method);
        // A redirect comes back as the answer instead of being followed.
        c.setInstanceFollowRedirects(false);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            // Closing the output stream without writing sends a POST with an empty body.
            c.getOutputStream().close();
        }
        // For an error status getInputStream throws an IOException instead of returning the body.
        return read(c.getInputStream());
    }

    /** The page at the address, as a browser loads it. */
    static String page(String url) throws IOException {
        return read(new URL(url).openStream());
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            // "\\A" makes the whole stream a single token; an empty body makes next() throw
            // NoSuchElementException.
            return new Scanner(stream, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
