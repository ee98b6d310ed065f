package com.norvevo.app;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.JsonArray;
import com.norvevo.app.ui.activities.UnauthorizedActivity;
import com.norvevo.app.ui.fragments.TripListFragment;
import com.norvevo.app.ui.fragments.TripSearchFragment;
import com.norvevo.stub.TicketService;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 8: trip search, from the guest menu (the signed-in menu's search is used by jobs 9 and 10). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerThreadFilter.class)
public class TripSearchTest {

    private static final String NOT_FOUND = "Рейсы на выбранную дату не найдены";

    private TicketService service;
    private UnauthorizedActivity activity;
    private AutoCompleteTextView departure;
    private AutoCompleteTextView destination;
    private SeekBar bar;

    @Before
    public void setUp() throws IOException {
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
        assertEquals(Collections.singletonList("Москва"), Trips.type(departure, "м"));
        Trips.pick(departure, "Москва");
        assertEquals("Москва", departure.getText().toString());
        assertEquals(Collections.singletonList("Тверь"), Trips.type(destination, "Т"));
        Trips.pick(destination, "Тверь");
        Trips.dragTo(bar, 1);
        assertTrue(Trips.text(activity, R.id.tvDate).endsWith(new DateTime().plusDays(1).toString("dd.MM.yyyy")));

        Trips.tap(activity.findViewById(R.id.btnSearch));

        TripListFragment list = Trips.opened(activity, TripListFragment.class);
        assertEquals("Список рейсов", Trips.text(activity, R.id.tvToolbarTitle));
        ListView rows = list.getView().findViewById(R.id.listView);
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
        Trips.choose(departure, "м", "Москва");
        assertEquals(Collections.singletonList("Тверь"), Trips.type(destination, "т"));
        assertEquals(Collections.singletonList("Клин"), Trips.type(destination, "к"));
        Trips.pick(destination, "Клин");

        Trips.choose(departure, "т", "Тверь");
        assertEquals("", destination.getText().toString());
        assertEquals(Collections.singletonList("Москва"), Trips.type(destination, "м"));
        assertEquals(Collections.emptyList(), Trips.type(destination, "к"));
    }

    /** The bar ends at the destination's last trip date; a drag lands on the nearest trip date. */
    @Test
    public void destinationLimitsDateBarAndDragSnapsToTripDate() {
        Trips.choose(departure, "м", "Москва");
        Trips.choose(destination, "я", "Ярославль");
        // Москва — Ярославль runs on Tuesdays, Thursdays and Saturdays for 30 days.
        int last = 30;
        while (!runsToYaroslavl(last)) last--;
        assertEquals(last, bar.getMax());

        int day = 1;
        while (runsToYaroslavl(day)) day++;
        int next = day;
        while (!runsToYaroslavl(next)) next++;
        Trips.dragTo(bar, day);

        assertEquals(next, bar.getProgress());
        assertTrue(Trips.text(activity, R.id.tvDate).endsWith(new DateTime().plusDays(next).toString("dd.MM.yyyy")));
    }

    /** A day the route does not run (Москва — Клин runs Monday to Friday): "not found". */
    @Test
    public void dayWithoutTripsShowsNotFound() {
        int saturday = 1;
        while (new DateTime().plusDays(saturday).getDayOfWeek() != 6) saturday++;
        Trips.dragTo(bar, saturday);
        Trips.choose(departure, "м", "Москва");
        Trips.choose(destination, "к", "Клин");
        Trips.tap(activity.findViewById(R.id.btnSearch));

        Host.idleUntil("alert", () -> NOT_FOUND.equals(Trips.alert()));
        assertTrue(Trips.current(activity) instanceof TripSearchFragment);
    }

    /** Searching without a picked departure or destination: its alert, no search. */
    @Test
    public void stationNotChosenShowsItsAlert() {
        Trips.tap(activity.findViewById(R.id.btnSearch));
        assertEquals("Выберите станцию отправления из списка", Trips.alert());

        // Typed in full but not picked from the list.
        Trips.type(departure, "Москва");
        Trips.tap(activity.findViewById(R.id.btnSearch));
        assertEquals("Выберите станцию отправления из списка", Trips.alert());

        Trips.pick(departure, "Москва");
        Trips.type(destination, "Тверь");
        Trips.tap(activity.findViewById(R.id.btnSearch));
        assertEquals("Выберите станцию назначения из списка", Trips.alert());
        assertTrue(Trips.current(activity) instanceof TripSearchFragment);
    }

    /** A trip with no free seats left is listed disabled, and tapping it opens nothing. */
    @Test
    public void tripThatCannotBeBoughtIsDisabled() throws IOException {
        String tomorrow = new DateTime().plusDays(1).toString("dd.MM.yyyy");
        JsonArray trips = Trips.trips(service, 4, 5, tomorrow);
        Trips.order(service, trips.get(0).getAsJsonObject().get("cache_key").getAsString(), 2);

        Trips.search(activity, "Санкт-Петербург", "Великий Новгород", 1);

        ListView rows = Trips.opened(activity, TripListFragment.class).getView().findViewById(R.id.listView);
        assertEquals(1, rows.getCount());
        View row = rows.getChildAt(0);
        assertFalse(row.isEnabled());
        assertEquals("0", Trips.text(row, R.id.tvFreeSeats));
        rows.performItemClick(row, 0, 0);
        Trips.frame();
        assertTrue(Trips.current(activity) instanceof TripListFragment);
    }

    private static boolean runsToYaroslavl(int day) {
        int weekday = new DateTime().plusDays(day).getDayOfWeek();
        return weekday == 2 || weekday == 4 || weekday == 6;
    }
}
