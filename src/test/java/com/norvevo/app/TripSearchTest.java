/*
 * Runs trip search as a guest, with no stored token, from the short menu. setUp opens the search
 * fragment and keeps its two station fields and the date bar, whose steps are days from today.
 * Tests type a prefix, read the suggestions the field's adapter filtered, pick one, drag the bar
 * and tap search, then check the trip list or the alert. Cases that depend on the weekday are
 * computed from today's date with the same rule the service's timetables follow. One test reserves
 * seats through a direct HTTP call, as another client would, before searching.
 */
package com.norvevo.app;

import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.JsonParser;
import com.norvevo.app.ui.activities.UnauthorizedActivity;
import com.norvevo.app.ui.fragments.TripListFragment;
import com.norvevo.app.ui.fragments.TripSearchFragment;
import com.norvevo.stub.TicketService;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.URLEncoder;

import static com.norvevo.app.Trips.day;
import static java.util.Collections.emptyList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trip search, from the guest menu (history and buying search from the signed-in menu). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerThreadFilter.class)
public class TripSearchTest {

    private TicketService service;
    private UnauthorizedActivity activity;
    private AutoCompleteTextView departure;
    private AutoCompleteTextView destination;
    private SeekBar bar;

    @Before
    public void setUp() throws IOException {
        // Kept for the direct calls and for stopping the service in the failure test.
        service = Host.service();
        activity = Trips.guestSearch();
        Trips.opened(activity, TripSearchFragment.class);
        departure = activity.findViewById(R.id.tvDeparture);
        destination = activity.findViewById(R.id.tvDestination);
        bar = activity.findViewById(R.id.seekBar);
    }

    /** Stations from the service's suggestions, tomorrow on the bar: that day's trips. */
    @Test
    public void guestFindsTripsOfChosenRouteAndDay() {
        // A guest has no history.
        assertEquals(View.GONE, activity.findViewById(R.id.btnHistory).getVisibility());
        // "м" matches only Москва among departures; the same check is repeated for destinations
        // after the departure is picked.
        assertEquals(singletonList("Москва"), Trips.type(departure, "м"));
        Trips.pick(departure, "Москва");
        assertEquals(singletonList("Тверь"), Trips.type(destination, "Т"));
        Trips.pick(destination, "Тверь");
        // Step 1 is tomorrow, and the date label ends with that day as dd.MM.yyyy.
        Trips.dragTo(bar, 1);
        assertTrue(Trips.text(activity, R.id.tvDate).endsWith(day(1)));
        Trips.tap(activity.findViewById(R.id.btnSearch));

        ListView rows = Trips.opened(activity, TripListFragment.class).getView().findViewById(R.id.listView);
        assertEquals("Список рейсов", Trips.text(activity, R.id.tvToolbarTitle));
        // Three trips of route 512 tomorrow, one per departure time below, each priced 375.00 and
        // enabled because it still has free seats.
        assertEquals(3, rows.getCount());
        String[] times = {"08:00", "14:30", "19:00"};
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            assertEquals("512", Trips.text(row, R.id.tvTripNum));
            assertEquals("Москва — Тверь", Trips.text(row, R.id.tvDirection));
            assertTrue(Trips.text(row, R.id.tvDeparture).endsWith(times[i]));
            assertEquals("375.00 руб.", Trips.text(row, R.id.tvPrice));
            assertTrue(row.isEnabled());
        }
    }

    /** Destinations are those of the chosen departure; another departure clears the choice. */
    @Test
    public void destinationsFollowChosenDeparture() {
        // From Москва, "к" suggests Клин.
        Trips.choose(departure, "м", "Москва");
        assertEquals(singletonList("Клин"), Trips.type(destination, "к"));
        Trips.pick(destination, "Клин");

        Trips.choose(departure, "т", "Тверь");
        // Picking another departure empties the chosen destination.
        assertEquals("", destination.getText().toString());
        assertEquals(singletonList("Москва"), Trips.type(destination, "м"));
        // From Тверь, "к" gives nothing, so Клин is no destination there.
        assertEquals(emptyList(), Trips.type(destination, "к"));
    }

    /** The bar ends at the destination's last trip date; a drag lands on the nearest trip date. */
    @Test
    public void destinationLimitsDateBarAndDragSnapsToTripDate() {
        Trips.choose(departure, "м", "Москва");
        Trips.choose(destination, "я", "Ярославль");
        // Москва — Ярославль runs on Tuesdays, Thursdays and Saturdays, for 30 days.
        int last = 30;
        while (!runsToYaroslavl(last)) last--;
        // last counts down from 30 to the latest Tuesday, Thursday or Saturday. If today is a
        // Monday, day 30 is a Wednesday and day 29 a Tuesday, so the bar's max is 29.
        assertEquals(last, bar.getMax());

        // day becomes the first day from tomorrow without a trip. On a Monday, day 1 is Tuesday
        // and runs, and day 2, Wednesday, does not, so day = 2.
        int day = 1;
        while (runsToYaroslavl(day)) day++;
        // next is the first trip day after it: on a Monday, day 3, Thursday.
        int next = day;
        while (!runsToYaroslavl(next)) next++;
        Trips.dragTo(bar, day);
        // The drag to a day without a trip snaps forward to next, as the label also shows.
        assertEquals(next, bar.getProgress());
        assertTrue(Trips.text(activity, R.id.tvDate).endsWith(day(next)));
    }

    /** A day the route does not run (Москва — Клин runs Monday to Friday): "not found". */
    @Test
    public void dayWithoutTripsShowsNotFound() {
        // The first Saturday from tomorrow, 6 in Joda's Monday = 1 numbering: from a Thursday,
        // saturday = 2.
        int saturday = 1;
        while (new DateTime().plusDays(saturday).getDayOfWeek() != 6) saturday++;
        // The bar is set before the stations are chosen, while it still spans the guest's default
        // range.
        Trips.dragTo(bar, saturday);
        Trips.choose(departure, "м", "Москва");
        Trips.choose(destination, "к", "Клин");
        Trips.tap(activity.findViewById(R.id.btnSearch));

        // No Москва — Клин trip that Saturday, so the alert appears and the form stays open.
        Host.idleUntil("alert", () -> "Рейсы на выбранную дату не найдены".equals(Trips.alert()));
        assertTrue(Trips.shows(activity, TripSearchFragment.class));
    }

    /** A departure or destination typed but not picked from the list: its alert, no search. */
    @Test
    public void stationNotChosenShowsItsAlert() {
        // Nothing chosen yet: the departure alert.
        Trips.tap(activity.findViewById(R.id.btnSearch));
        assertEquals("Выберите станцию отправления из списка", Trips.alert());
        // Typing the full name without picking it still counts as not chosen.
        Trips.type(departure, "Москва");
        Trips.tap(activity.findViewById(R.id.btnSearch));
        assertEquals("Выберите станцию отправления из списка", Trips.alert());

        Trips.pick(departure, "Москва");
        // With the departure picked, only the destination is missing, so its alert replaces the
        // departure one.
        Trips.type(destination, "Тверь");
        Trips.tap(activity.findViewById(R.id.btnSearch));
        assertEquals("Выберите станцию назначения из списка", Trips.alert());
        assertTrue(Trips.shows(activity, TripSearchFragment.class));
    }

    /** A trip whose seats other customers have taken is listed disabled; a tap opens nothing. */
    @Test
    public void tripThatCannotBeBoughtIsDisabled() throws IOException {
        // Another client reads tomorrow's trips for the station ids 4 and 5 and takes the first
        // trip's cache_key.
        String key = new JsonParser().parse(Trips.call(service, "GET", "passages?dep_id=4&dest_id=5&date=" + day(1)))
                .getAsJsonArray().get(0).getAsJsonObject().get("cache_key").getAsString();
        // Orders two passengers, given as empty objects and URL-encoded, on that trip; the list is
        // then expected to show no free seats.
        Trips.call(service, "POST", "orders?cache_key=" + key + "&passengers=" + URLEncoder.encode("[{},{}]", "UTF-8"));

        Trips.search(activity, "Санкт-Петербург", "Великий Новгород", 1);
        ListView rows = Trips.opened(activity, TripListFragment.class).getView().findViewById(R.id.listView);
        assertEquals(1, rows.getCount());
        // With no free seats the row is disabled and shows 0.
        assertFalse(rows.getChildAt(0).isEnabled());
        assertEquals("0", Trips.text(rows.getChildAt(0), R.id.tvFreeSeats));
        // The click on the disabled row is followed by a frame, and the list still shows.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Trips.frame();
        assertTrue(Trips.shows(activity, TripListFragment.class));
    }

    /** The screen destroyed before the search fails (the service is down): no alert on it. */
    @Test
    public void destroyedBeforeAnswerShowsNothing() {
        // A guest screen as the sign-in form starts it, with the controller that can destroy it.
        ActivityController<UnauthorizedActivity> controller = Robolectric.buildActivity(UnauthorizedActivity.class).setup();
        // Built directly, so its controller can destroy it later.
        UnauthorizedActivity guest = controller.get();
        Trips.tap(guest.findViewById(R.id.btnTripSearch));
        Trips.opened(guest, TripSearchFragment.class);
        Trips.choose(guest.findViewById(R.id.tvDeparture), "м", "Москва");
        Trips.choose(guest.findViewById(R.id.tvDestination), "т", "Тверь");
        // Answers are held, and the stopped service makes the search fail.
        Host.answersWait();
        service.stop();
        guest.findViewById(R.id.btnSearch).performClick();
        // Destroyed before the failure is delivered by idling.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Host.crash);
        // No dialog is showing after the late failure.
        assertNull(Trips.alert());
    }

    /**
     * Joda numbers weekdays from Monday = 1, so 2, 4 and 6 are Tuesday, Thursday and Saturday,
     * counted from today plus the given days.
     */
    private static boolean runsToYaroslavl(int day) {
        int weekday = new DateTime().plusDays(day).getDayOfWeek();
        return weekday == 2 || weekday == 4 || weekday == 6;
    }
}
