package com.norvevo.app;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.activities.UnauthorizedActivity;
import com.norvevo.app.ui.fragments.NewMenuFragment;
import com.norvevo.stub.TicketService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the trip jobs' tests do as the user and as the system: open the search from either menu,
 * type into and pick from the station fields, drag the date bar, and read what the screen shows.
 */
final class Trips {

    private Trips() {
    }

    /** One frame: the main looper runs what is due, and the screen is laid out again. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    static void tap(View view) {
        view.performClick();
        frame();
    }

    /** From the sign-in form: continue without an account, then the short menu's trip search. */
    static UnauthorizedActivity guestSearch() {
        PreferencesApi.getInstance().clearToken();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        tap(login.findViewById(R.id.btnWithoutRegistration));
        Intent next = shadowOf(login.getApplication()).getNextStartedActivity();
        UnauthorizedActivity guest = Robolectric.buildActivity(UnauthorizedActivity.class, next).setup().get();
        tap(guest.findViewById(R.id.btnTripSearch));
        return guest;
    }

    /** The main screen of an account signed in through the service, on its menu. */
    static MainActivity signedIn(String login) {
        String token = NorvevoApi.getInstance().signIn(login, "secret").blockingGet();
        PreferencesApi.getInstance().setToken(token);
        return menu(Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("ssid", token)));
    }

    /** Shows the main screen and waits for its menu. */
    static MainActivity menu(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.setup().get();
        opened(activity, NewMenuFragment.class);
        return activity;
    }

    static void tapMenu(MainActivity activity, String name) {
        RecyclerView menu = activity.findViewById(R.id.rvMenu);
        Host.idleUntil("menu rows", () -> menu.getChildCount() > 0);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tvName)).getText())) {
                tap(row);
                return;
            }
        }
        throw new AssertionError("no menu row " + name);
    }

    /** Waits until the container shows a fragment of the class, then gives it. */
    static <F extends Fragment> F opened(FragmentActivity activity, Class<F> type) {
        Host.idleUntil(type.getSimpleName(), () -> type.isInstance(
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        frame();
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    static Fragment current(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Types the text into the field and gives the suggestions it then shows (none: empty). The
     * filter runs on its worker thread and may wait there for the service; its results open the
     * drop-down, as the field does in a shown window (Robolectric keeps the window hidden).
     */
    static List<String> type(AutoCompleteTextView field, String text) {
        ListAdapter adapter = field.getAdapter();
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
        adapter.unregisterDataSetObserver(results);
        List<String> names = new ArrayList<>();
        if (found[0]) {
            field.showDropDown();
            frame();
            for (int i = 0; i < adapter.getCount(); i++) {
                names.add(adapter.getItem(i).toString());
            }
        } else {
            field.dismissDropDown();
        }
        return names;
    }

    /** Taps the suggestion row with the name. */
    static void pick(AutoCompleteTextView field, String name) {
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i).toString())) {
                // The drop-down list's own click on its row i, as a tap (or an IME) makes it.
                field.onCommitCompletion(new CompletionInfo(i, i, name));
                frame();
                return;
            }
        }
        throw new AssertionError("no suggestion " + name);
    }

    static void choose(AutoCompleteTextView field, String typed, String name) {
        type(field, typed);
        pick(field, name);
    }

    static void enter(TextView field, String text) {
        field.setText(text);
        frame();
    }

    /** Drags the bar's thumb from where it is to the given step and lets go. */
    static void dragTo(SeekBar bar, int progress) {
        float step = (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / (float) bar.getMax();
        float from = bar.getPaddingLeft() + step * bar.getProgress();
        float to = bar.getPaddingLeft() + step * progress;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        frame();
    }

    /** Picks both stations and the day (days from today), then taps search. */
    static void search(Activity activity, String departure, String destination, int day) {
        choose(activity.findViewById(R.id.tvDeparture), departure.substring(0, 1), departure);
        choose(activity.findViewById(R.id.tvDestination), destination.substring(0, 1), destination);
        dragTo(activity.findViewById(R.id.seekBar), day);
        tap(activity.findViewById(R.id.btnSearch));
    }

    /** The message of the latest dialog, or null. */
    static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The service's trips of a route on a day (dd.MM.yyyy), as any client gets them. */
    static JsonArray trips(TicketService service, int from, int to, String date) throws IOException {
        HttpURLConnection c = open(service, "GET", "passages?dep_id=" + from + "&dest_id=" + to + "&date=" + date);
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonArray();
        }
    }

    /** How many tickets the service lists for the session's account. */
    static int tickets(TicketService service, String token) throws IOException {
        HttpURLConnection c = open(service, "GET", "tickets?access_token=" + token);
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getAsJsonObject().getAsJsonArray("items").size();
        }
    }

    /** Other customers order seats of a trip (unpaid orders hold their seats too). */
    static void order(TicketService service, String cacheKey, int seats) throws IOException {
        StringBuilder passengers = new StringBuilder("[");
        for (int i = 0; i < seats; i++) passengers.append(i == 0 ? "{}" : ",{}");
        HttpURLConnection c = open(service, "POST", "orders?cache_key=" + cacheKey
                + "&passengers=" + URLEncoder.encode(passengers + "]", "UTF-8"));
        c.setInstanceFollowRedirects(false);
        if (c.getResponseCode() != 302) throw new AssertionError("order " + c.getResponseCode());
    }

    /** The page at the address, as a browser would load it. */
    static String page(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static HttpURLConnection open(TicketService service, String method, String call) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(service.url() + "api/1.3/" + call).openConnection();
        c.setRequestMethod(method);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.flush();
            }
        }
        return c;
    }
}
