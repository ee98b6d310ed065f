/*
 * Opens the trip history of a signed-in account from its search form and checks the rows against
 * the sold tickets the service holds. Their times are fixed hours on days counted back from today.
 * Tapping a row fills the search form with its stations, and that search lists the route's trips.
 * The history helper waits for either rows or the empty text, so the same path serves an account
 * with tickets and one without.
 */
package com.norvevo.app;

import android.view.View;
import android.widget.ListView;

import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.fragments.HistoryFragment;
import com.norvevo.app.ui.fragments.TripListFragment;
import com.norvevo.app.ui.fragments.TripSearchFragment;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

/** Trip history, from the signed-in search form. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerThreadFilter.class)
public class TripHistoryTest {

    @Before
    public void setUp() throws IOException {
        // Started before each test; the signed-in helpers use the service without the test keeping
        // it.
        Host.service();
    }

    /** The sold trips newest first; tapping one fills the form, whose search then runs. */
    @Test
    public void historyTripFillsSearchForm() {
        MainActivity activity = Trips.signedIn("user@example.com");
        ListView rows = history(activity);
        assertEquals("Мои поездки", Trips.text(activity, R.id.tvToolbarTitle));
        // Тверь — Москва sold two days ago; Москва — Тверь (ticket and luggage ticket) 13 days ago.
        assertEquals(3, rows.getCount());
        // Newest first: two days ago at 16:00, formatted by assertRow the way the row prints it.
        assertRow(rows.getChildAt(0), "Тверь", "Москва", new DateTime().minusDays(2).withTime(16, 0, 0, 0));
        assertRow(rows.getChildAt(1), "Москва", "Тверь", new DateTime().minusDays(13).withTime(8, 0, 0, 0));
        // The ticket and the luggage ticket of the same trip are separate rows with equal stations
        // and time.
        assertRow(rows.getChildAt(2), "Москва", "Тверь", new DateTime().minusDays(13).withTime(8, 0, 0, 0));

        // Position 0 is the Тверь — Москва row, so those stations fill the form.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Trips.opened(activity, TripSearchFragment.class);
        assertEquals("Тверь", Trips.text(activity, R.id.tvDeparture));
        assertEquals("Москва", Trips.text(activity, R.id.tvDestination));

        Trips.tap(activity.findViewById(R.id.btnSearch));
        ListView trips = Trips.opened(activity, TripListFragment.class).getView().findViewById(R.id.listView);
        // The search runs for the row's stations and lists two trips, the first numbered 513.
        assertEquals(2, trips.getCount());
        assertEquals("513", Trips.text(trips.getChildAt(0), R.id.tvTripNum));
        assertEquals("Тверь — Москва", Trips.text(trips.getChildAt(0), R.id.tvDirection));
    }

    /** An account without sold tickets: the empty text in place of the list. */
    @Test
    public void noSoldTripsShowsEmptyText() {
        // An account with no sold tickets, for the empty case.
        MainActivity activity = Trips.signedIn("new@example.com");
        ListView rows = history(activity);
        Host.idleUntil("empty text", () ->
                activity.findViewById(R.id.tvNoTrips).getVisibility() == View.VISIBLE);
        // The list and its description are hidden entirely, not left empty on screen.
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvDescription).getVisibility());
    }

    /**
     * Goes from the menu to search and then to history. It waits until rows arrive or the empty
     * text shows, then runs one frame so the rows are laid out and getChildAt returns them.
     */
    private static ListView history(MainActivity activity) {
        Trips.tapMenu(activity, "Поиск рейсов");
        Trips.opened(activity, TripSearchFragment.class);
        Trips.tap(activity.findViewById(R.id.btnHistory));
        ListView rows = Trips.opened(activity, HistoryFragment.class).getView().findViewById(R.id.listView);
        Host.idleUntil("history", () -> rows.getCount() > 0
                || activity.findViewById(R.id.tvNoTrips).getVisibility() == View.VISIBLE);
        Trips.frame();
        return rows;
    }

    private static void assertRow(View row, String from, String to, DateTime sold) {
        assertEquals(from, Trips.text(row, R.id.tvFrom));
        assertEquals(to, Trips.text(row, R.id.tvTo));
        // The pattern gives day, short month name and time, as tvDate shows them, e.g. "05 Mar
        // 16:00" in an English default locale.
        assertEquals(sold.toString("dd MMM HH:mm"), Trips.text(row, R.id.tvDate));
    }
}
