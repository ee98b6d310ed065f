package com.norvevo.app;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonParser;
import com.norvevo.app.ui.activities.MainActivity;
import com.norvevo.app.ui.activities.TripActivity;
import com.norvevo.app.ui.activities.UnauthorizedActivity;
import com.norvevo.app.ui.fragments.FinishBuyFragment;
import com.norvevo.app.ui.fragments.HistoryFragment;
import com.norvevo.app.ui.fragments.PassengersInfoNewFragment;
import com.norvevo.app.ui.fragments.PaymentFragment;
import com.norvevo.app.ui.fragments.ShortMenuFragment;
import com.norvevo.app.ui.fragments.TicketsFragment;
import com.norvevo.app.ui.fragments.TripListFragment;
import com.norvevo.app.ui.fragments.TripSearchFragment;
import com.norvevo.stub.TicketService;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying tickets, signed in and as a guest. The test plays the browser in the payment
 * WebView (the page goes on to the address the service gives) and the billing (service.pay).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerThreadFilter.class)
public class BuyTicketsTest {

    private TicketService service;
    private TripActivity activity;
    private RecyclerView passengers;

    @Before
    public void setUp() throws IOException {
        service = Host.service();
    }

    /** The profile's passenger and a child, with luggage: paid, sold in "Мои билеты" and history. */
    @Test
    public void signedInBuysTicketsSoldInMyTicketsAndHistory() throws IOException {
        MainActivity main = signedInSearch();
        openTrip("Москва", "Тверь");
        // The first trip the service offers on this route is number 512, leaving tomorrow at
        // 08:00.
        assertEquals("512 " + tomorrow() + " 08:00", text(R.id.tvTripNum) + " " + text(R.id.tvDepartureDate)
                + " " + text(R.id.tvDepartureTime));
        // The first row comes pre-filled from the signed-in profile.
        assertEquals("Петров user@example.com", Trips.text(row(0), R.id.etLastName) + " "
                + Trips.text(row(0), R.id.etEmail));
        // One piece of luggage for the first passenger; swAdd then adds a second row.
        Trips.tap(row(0).findViewById(R.id.rbOne));
        Trips.tap(row(0).findViewById(R.id.swAdd));
        // Five years old on the day of departure, so this passenger is a child.
        fill(row(1), new DateTime().plusDays(1).minusYears(5));
        Trips.tap(row(1).findViewById(R.id.rbTwo));
        // 1 adult at 750.00, 1 child at 375.00 and 3 luggage at 100.00 each (300.00): 750 + 375 +
        // 300 = 1425.00.
        assertSummary("1 750.00 1 375.00 3 300.00 1425.00");

        WebView page = pay();
        String order = service.lastOrderId();
        // The WebView loads exactly the service's page for the order just created.
        assertEquals(service.paymentPageUrl(order), shadowOf(page).getLastLoadedUrl());
        // The order is for the trip picked, and the service totals it as the screen does.
        String html = Trips.page(service.paymentPageUrl(order));
        assertTrue(html, html.contains("рейс 512, " + tomorrow() + " 08:00"));
        assertTrue(html, html.contains("К оплате: 1425.00 руб."));
        // Unpaid, the page stays and no ticket is sold.
        browse(page, service.nextUrl(order));
        assertTrue(Trips.shows(main, PaymentFragment.class));
        String token = PreferencesApi.getInstance().getToken();
        // The service, not the screen, still lists only the three tickets the account had before.
        assertEquals(3, new JsonParser().parse(Trips.call(service, "GET", "tickets?access_token=" + token))
                .getAsJsonObject().getAsJsonArray("items").size());

        service.pay(order);
        browse(page, service.nextUrl(order));
        FinishBuyFragment finish = Trips.opened(main, FinishBuyFragment.class);
        // A signed-in buyer is offered the way back to the menu.
        assertEquals(View.VISIBLE, finish.getView().findViewById(R.id.ibToMenu).getVisibility());
        main.onBackPressed();
        MainActivity menu = Trips.menu(Robolectric.buildActivity(MainActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity()));
        Trips.tapMenu(menu, "Мои билеты");
        Trips.opened(menu, TicketsFragment.class);
        // Two passengers' tickets and three luggage tickets join the three sold before.
        assertEquals("/8", Trips.text(menu, R.id.tvCount));
        Trips.tap(menu.findViewById(R.id.ibBack));
        Trips.tapMenu(menu, "Поиск рейсов");
        Trips.tap(Trips.opened(menu, TripSearchFragment.class).getView().findViewById(R.id.btnHistory));
        ListView history = Trips.opened(menu, HistoryFragment.class).getView().findViewById(R.id.listView);
        // The history list is polled until it shows all eight tickets.
        Host.idleUntil("history", () -> history.getCount() == 8);
    }

    /** A guest fills the first passenger and its e-mail, pays; Back gives a fresh search. */
    @Test
    public void guestBuysTicketAndBackGivesFreshSearch() throws IOException {
        UnauthorizedActivity guest = Trips.guestSearch();
        activity = guest;
        openTrip("Москва", "Клин");
        // A guest has no profile, so the first row starts empty.
        assertEquals("", Trips.text(row(0), R.id.etLastName));
        // Москва — Клин carries no luggage: no luggage buttons.
        assertEquals(View.GONE, row(0).findViewById(R.id.rbLuggage).getVisibility());
        Trips.enter(row(0).findViewById(R.id.etEmail), "guest@example.com");
        fill(row(0), new DateTime().minusYears(30));
        // One adult on this route costs 350.00, which is also the total.
        assertSummary("1 350.00 0 0.00 0 0.00 350.00");

        WebView page = pay();
        String order = service.lastOrderId();
        assertTrue(Trips.page(shadowOf(page).getLastLoadedUrl()).contains("К оплате: 350.00 руб."));
        service.pay(order);
        browse(page, service.nextUrl(order));
        FinishBuyFragment finish = Trips.opened(guest, FinishBuyFragment.class);
        // A guest gets no button back to the menu.
        assertEquals(View.GONE, finish.getView().findViewById(R.id.ibToMenu).getVisibility());

        guest.onBackPressed();
        Trips.opened(guest, TripSearchFragment.class);
        // Back opens the search with the departure and destination fields empty.
        assertEquals("", Trips.text(guest, R.id.tvDeparture) + Trips.text(guest, R.id.tvDestination));
        guest.onBackPressed();
        Trips.opened(guest, ShortMenuFragment.class);
    }

    /** The switch adds and removes a passenger; birth date and luggage move counts and sums. */
    @Test
    public void pricesFollowEveryChange() {
        signedInSearch();
        openTrip("Москва", "Тверь");
        // One adult: 750.00.
        assertSummary("1 750.00 0 0.00 0 0.00 750.00");
        Trips.tap(row(0).findViewById(R.id.swAdd));
        // A second adult doubles the sum: 2 × 750.00 = 1500.00.
        assertSummary("2 1500.00 0 0.00 0 0.00 1500.00");
        DateTime departure = new DateTime().plusDays(1);
        // Twelve years old on the day of departure: still a child.
        pickDate(row(1), R.id.etBirthday, departure.minusYears(12));
        // The second passenger now pays half: 750.00 + 375.00 = 1125.00.
        assertSummary("1 750.00 1 375.00 0 0.00 1125.00");
        // Two days older than that, the passenger counts as an adult again.
        pickDate(row(1), R.id.etBirthday, departure.minusYears(12).minusDays(2));
        assertSummary("2 1500.00 0 0.00 0 0.00 1500.00");
        Trips.tap(row(1).findViewById(R.id.rbTwo));
        // Two pieces of luggage at 100.00 each: 1500.00 + 200.00 = 1700.00.
        assertSummary("2 1500.00 0 0.00 2 200.00 1700.00");
        Trips.tap(row(1).findViewById(R.id.rbNone));
        assertSummary("2 1500.00 0 0.00 0 0.00 1500.00");
        // Turning off the first row's switch removes the row after it.
        Trips.tap(row(0).findViewById(R.id.swAdd));
        assertEquals(1, passengers.getAdapter().getItemCount());
        assertSummary("1 750.00 0 0.00 0 0.00 750.00");
    }

    /** With the second of three passengers taken out, each switch shows whether a row follows. */
    @Test
    public void switchesShowWhetherARowFollows() {
        // A phone's screen is in touch mode: a tapped switch takes no focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        signedInSearch();
        openTrip("Москва", "Тверь");
        Trips.tap(row(0).findViewById(R.id.swAdd));
        fill(row(1), new DateTime().minusYears(30));
        // A third row is added after the second.
        Trips.tap(row(1).findViewById(R.id.swAdd));
        // Turning off the first row's switch takes the second row out, and the former third moves
        // up to position 1.
        Trips.tap(row(0).findViewById(R.id.swAdd));
        assertEquals(2, passengers.getAdapter().getItemCount());
        // The first row is followed by another, so its switch stays on; the last row's switch is
        // off.
        assertTrue(((SwitchCompat) row(0).findViewById(R.id.swAdd)).isChecked());
        assertFalse(((SwitchCompat) row(1).findViewById(R.id.swAdd)).isChecked());
    }

    /** The first passenger without its e-mail, or an incomplete second one: nothing is sent. */
    @Test
    public void incompletePassengersGiveFillAllAndSendNothing() {
        signedInSearch();
        openTrip("Москва", "Тверь");
        // Read beforehand, so an unchanged id at the end shows that no order was created.
        String lastOrder = service.lastOrderId();
        Trips.enter(row(0).findViewById(R.id.etEmail), "");
        Trips.tap(activity.findViewById(R.id.btnPayment));
        assertEquals("Заполните все поля", Trips.alert());

        Trips.enter(row(0).findViewById(R.id.etEmail), "user@example.com");
        // The second passenger gets only a last name and stays incomplete.
        Trips.tap(row(0).findViewById(R.id.swAdd));
        Trips.enter(row(1).findViewById(R.id.etLastName), "Петрова");
        Trips.tap(activity.findViewById(R.id.btnPayment));
        assertEquals("Заполните все поля", Trips.alert());
        assertTrue(Trips.shows(activity, PassengersInfoNewFragment.class));
        assertEquals(lastOrder, service.lastOrderId());
    }

    private MainActivity signedInSearch() {
        MainActivity main = Trips.signedIn("user@example.com");
        activity = main;
        Trips.tapMenu(main, "Поиск рейсов");
        return main;
    }

    /** Searches tomorrow's trips (or the next day the route runs) and taps the first. */
    private void openTrip(String from, String to) {
        Trips.search(activity, from, to, 1);
        ListView trips = Trips.opened(activity, TripListFragment.class).getView().findViewById(R.id.listView);
        // The list must already have laid out at least one row to click.
        trips.performItemClick(trips.getChildAt(0), 0, 0);
        passengers = Trips.opened(activity, PassengersInfoNewFragment.class).getView().findViewById(R.id.listView);
        assertEquals("Покупка билета", Trips.text(activity, R.id.tvToolbarTitle));
    }

    private View row(int position) {
        Trips.frame();
        // A holder exists only for a row that has been laid out; otherwise the lookup returns null
        // and this line throws.
        return passengers.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return Trips.text(activity, id);
    }

    /** Fills a passenger's form: names, phone, gender, birth date, document, citizenship. */
    private static void fill(View row, DateTime birth) {
        Trips.enter(row.findViewById(R.id.etLastName), "Петрова");
        Trips.enter(row.findViewById(R.id.etFirstName), "Анна");
        Trips.enter(row.findViewById(R.id.etMiddleName), "Ивановна");
        Trips.enter(row.findViewById(R.id.etPhone), "+79007654321");
        select(row, R.id.spGender, 2);
        pickDate(row, R.id.etBirthday, birth);
        select(row, R.id.spDocType, 2);
        Trips.enter(row.findViewById(R.id.etSeries), "II-МЮ");
        Trips.enter(row.findViewById(R.id.etNumber), "654321");
        // The document's issue date is one month after birth, so it never comes before the birth
        // date.
        pickDate(row, R.id.etIssueDate, birth.plusMonths(1));
        select(row, R.id.spCitizenship, 1);
    }

    private static void select(View row, int spinner, int position) {
        ((Spinner) row.findViewById(spinner)).setSelection(position);
        // A frame is let through so the spinner can report the selection before the next step.
        Trips.frame();
    }

    /** Taps the date field and sets the date in the picker it opens. */
    private static void pickDate(View row, int field, DateTime date) {
        Trips.tap(row.findViewById(field));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from 0, Joda from 1.
        picker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        // The chosen date reaches the field only through the positive button's listener.
        Trips.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Adults, sum, children, sum, luggage, sum, total. */
    private void assertSummary(String expected) {
        Trips.frame();
        int[] ids = {R.id.tvFullCount, R.id.tvFullSum, R.id.tvChildCount, R.id.tvChildSum,
                R.id.tvLuggageCount, R.id.tvLuggageSum, R.id.tvFullCost};
        StringBuilder shown = new StringBuilder();
        // The " руб." suffix is removed, so the expected string holds bare numbers.
        for (int id : ids) shown.append(shown.length() == 0 ? "" : " ").append(text(id).replace(" руб.", ""));
        assertEquals(expected, shown.toString());
    }

    /** Taps pay: the payment page opens in the WebView. */
    private WebView pay() {
        Trips.tap(activity.findViewById(R.id.btnPayment));
        return Trips.opened(activity, PaymentFragment.class).getView().findViewById(R.id.webView);
    }

    /** The browser's part: the page goes on to the address, and the WebView asks its client. */
    private static void browse(WebView page, String url) {
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        // The client's return value is ignored; the test checks only what the app shows next.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        Trips.frame();
    }

    private static String tomorrow() {
        // This is the format the screen uses for the departure date, so the two strings compare
        // equal.
        return new DateTime().plusDays(1).toString("dd.MM.yyyy");
    }
}
