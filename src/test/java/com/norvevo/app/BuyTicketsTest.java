package com.norvevo.app;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.norvevo.app.ui.widgets.DateEditText;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: buying tickets from the trip list, signed in and as a guest. The test plays the browser
 * in the payment WebView (it hands the page's client the address the page goes on to) and the
 * billing (the service's pay call).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerThreadFilter.class)
public class BuyTicketsTest {

    private static final String FILL_ALL = "Заполните все поля";

    private TicketService service;
    private TripActivity activity;
    private PassengersInfoNewFragment screen;

    @Before
    public void setUp() throws IOException {
        service = Host.service();
    }

    /** Signed in: the profile's passenger plus a child with luggage, paid, sold in "Мои билеты". */
    @Test
    public void signedInBuysTicketsThatAreSoldInMyTickets() throws IOException {
        MainActivity main = Trips.signedIn("user@example.com");
        Trips.tapMenu(main, "Поиск рейсов");
        openTrip(main, "Москва", "Тверь", 1);
        assertEquals("512", text(R.id.tvTripNum));
        assertEquals("Москва — Тверь", text(R.id.tvTripName));
        assertEquals("Москва", text(R.id.tvDepartureStation));
        assertEquals("Тверь", text(R.id.tvArrivalStation));
        assertEquals(new DateTime().plusDays(1).toString("dd.MM.yyyy"), text(R.id.tvDepartureDate));
        assertEquals("08:00", text(R.id.tvDepartureTime));
        assertEquals("11:00", text(R.id.tvArrivalTime));
        assertEquals("03:00", text(R.id.tvTripTime));
        assertEquals("40 из 40", text(R.id.tvFreeSeats));
        assertEquals("Петров", rowText(0, R.id.etLastName));
        assertEquals("user@example.com", rowText(0, R.id.etEmail));
        assertEquals("4510", rowText(0, R.id.etSeries));

        Trips.tap(row(0).findViewById(R.id.rbOne));
        Trips.tap(row(0).findViewById(R.id.swAdd));
        fill(row(1), new DateTime().plusDays(1).minusYears(5));
        Trips.tap(row(1).findViewById(R.id.rbTwo));
        assertSummary("1", "750.00", "1", "375.00", "3", "300.00", "1425.00");

        WebView page = pay();
        String order = service.lastOrderId();
        assertEquals(service.paymentPageUrl(order), shadowOf(page).getLastLoadedUrl());
        // The service totals the order as the screen does.
        assertEquals("1425.00", amountDue(Trips.page(service.paymentPageUrl(order))));
        // Unpaid, the page stays, and the order makes no ticket.
        browse(page, service.nextUrl(order));
        assertTrue(Trips.current(activity) instanceof PaymentFragment);
        assertEquals(3, Trips.tickets(service, PreferencesApi.getInstance().getToken()));

        service.pay(order);
        browse(page, service.nextUrl(order));
        FinishBuyFragment finish = Trips.opened(activity, FinishBuyFragment.class);
        assertEquals(View.VISIBLE, finish.getView().findViewById(R.id.ibToMenu).getVisibility());

        main.onBackPressed();
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        MainActivity again = Trips.menu(Robolectric.buildActivity(MainActivity.class, next));
        Trips.tapMenu(again, "Мои билеты");
        Trips.opened(again, TicketsFragment.class);
        // Two passengers' tickets and three luggage tickets join the three sold before.
        assertEquals("/8", Trips.text(again, R.id.tvCount));

        Trips.tap(again.findViewById(R.id.ibBack));
        Trips.tapMenu(again, "Поиск рейсов");
        Trips.opened(again, TripSearchFragment.class);
        Trips.tap(again.findViewById(R.id.btnHistory));
        ListView history = Trips.opened(again, HistoryFragment.class).getView().findViewById(R.id.listView);
        Host.idleUntil("history", () -> history.getCount() == 8);
        Trips.frame();
        assertEquals("Москва", Trips.text(history.getChildAt(0), R.id.tvFrom));
        assertEquals("Тверь", Trips.text(history.getChildAt(0), R.id.tvTo));
    }

    /** A guest fills the first passenger with its e-mail, pays, and Back gives a fresh search. */
    @Test
    public void guestBuysTicketAndBackGivesFreshSearch() throws IOException {
        UnauthorizedActivity guest = Trips.guestSearch();
        openTrip(guest, "Москва", "Ярославль", 1);
        assertEquals("", rowText(0, R.id.etLastName));
        Trips.enter(row(0).findViewById(R.id.etEmail), "guest@example.com");
        fill(row(0), new DateTime().minusYears(30));
        assertSummary("1", "1200.00", "0", "0.00", "0", "0.00", "1200.00");

        WebView page = pay();
        String order = service.lastOrderId();
        assertEquals("1200.00", amountDue(Trips.page(shadowOf(page).getLastLoadedUrl())));
        service.pay(order);
        browse(page, service.nextUrl(order));
        FinishBuyFragment finish = Trips.opened(guest, FinishBuyFragment.class);
        assertEquals(View.GONE, finish.getView().findViewById(R.id.ibToMenu).getVisibility());

        guest.onBackPressed();
        Trips.opened(guest, TripSearchFragment.class);
        assertEquals("", Trips.text(guest, R.id.tvDeparture));
        assertEquals("", Trips.text(guest, R.id.tvDestination));
        guest.onBackPressed();
        Trips.opened(guest, ShortMenuFragment.class);
    }

    /** The switch adds and removes a passenger; birth date and luggage move the counts and sums. */
    @Test
    public void pricesFollowEveryChange() {
        openTrip(signedInSearch(), "Москва", "Тверь", 1);
        assertSummary("1", "750.00", "0", "0.00", "0", "0.00", "750.00");

        Trips.tap(row(0).findViewById(R.id.swAdd));
        assertSummary("2", "1500.00", "0", "0.00", "0", "0.00", "1500.00");
        DateTime departure = new DateTime().plusDays(1);
        // Twelve years old on the day of departure: still a child fare.
        pickDate(row(1).findViewById(R.id.etBirthday), departure.minusYears(12));
        assertSummary("1", "750.00", "1", "375.00", "0", "0.00", "1125.00");
        pickDate(row(1).findViewById(R.id.etBirthday), departure.minusYears(12).minusDays(2));
        assertSummary("2", "1500.00", "0", "0.00", "0", "0.00", "1500.00");
        Trips.tap(row(1).findViewById(R.id.rbTwo));
        assertSummary("2", "1500.00", "0", "0.00", "2", "200.00", "1700.00");
        Trips.tap(row(1).findViewById(R.id.rbNone));
        assertSummary("2", "1500.00", "0", "0.00", "0", "0.00", "1500.00");

        Trips.tap(row(0).findViewById(R.id.swAdd));
        assertEquals(1, list().getAdapter().getItemCount());
        assertSummary("1", "750.00", "0", "0.00", "0", "0.00", "750.00");
    }

    /** A trip without luggage (Москва — Клин) shows no luggage buttons. */
    @Test
    public void luggageButtonsOnlyForTripsWithLuggage() {
        openTrip(signedInSearch(), "Москва", "Клин", 1);
        assertEquals(View.GONE, row(0).findViewById(R.id.rbLuggage).getVisibility());
        assertSummary("1", "350.00", "0", "0.00", "0", "0.00", "350.00");
    }

    /** Incomplete passengers, the first one without its e-mail or an empty second: nothing sent. */
    @Test
    public void incompletePassengersGiveFillAllAndSendNothing() {
        openTrip(signedInSearch(), "Москва", "Тверь", 1);
        String lastOrder = service.lastOrderId();
        Trips.enter(row(0).findViewById(R.id.etEmail), "");
        Trips.tap(activity.findViewById(R.id.btnPayment));
        assertEquals(FILL_ALL, Trips.alert());

        Trips.enter(row(0).findViewById(R.id.etEmail), "user@example.com");
        Trips.tap(row(0).findViewById(R.id.swAdd));
        Trips.enter(row(1).findViewById(R.id.etLastName), "Петрова");
        Trips.tap(activity.findViewById(R.id.btnPayment));
        assertEquals(FILL_ALL, Trips.alert());
        assertTrue(Trips.current(activity) instanceof PassengersInfoNewFragment);
        assertEquals(lastOrder, service.lastOrderId());
    }

    private static MainActivity signedInSearch() {
        MainActivity main = Trips.signedIn("user@example.com");
        Trips.tapMenu(main, "Поиск рейсов");
        return main;
    }

    /** Searches and taps the first trip of the list: the passengers screen. */
    private void openTrip(TripActivity activity, String from, String to, int day) {
        this.activity = activity;
        Trips.search(activity, from, to, day);
        ListView trips = Trips.opened(activity, TripListFragment.class).getView().findViewById(R.id.listView);
        trips.performItemClick(trips.getChildAt(0), 0, 0);
        screen = Trips.opened(activity, PassengersInfoNewFragment.class);
        assertEquals("Покупка билета", Trips.text(activity, R.id.tvToolbarTitle));
    }

    private RecyclerView list() {
        return screen.getView().findViewById(R.id.listView);
    }

    private View row(int position) {
        Trips.frame();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowText(int position, int id) {
        return Trips.text(row(position), id);
    }

    private String text(int id) {
        return Trips.text(screen.getView(), id);
    }

    /** Fills a passenger's form as the user does: names, phone, gender, birth date, document. */
    private static void fill(View row, DateTime birth) {
        Trips.enter(row.findViewById(R.id.etLastName), "Петрова");
        Trips.enter(row.findViewById(R.id.etFirstName), "Анна");
        Trips.enter(row.findViewById(R.id.etMiddleName), "Ивановна");
        Trips.enter(row.findViewById(R.id.etPhone), "+79007654321");
        select(row.findViewById(R.id.spGender), 2);
        pickDate(row.findViewById(R.id.etBirthday), birth);
        select(row.findViewById(R.id.spDocType), 2);
        Trips.enter(row.findViewById(R.id.etSeries), "II-МЮ");
        Trips.enter(row.findViewById(R.id.etNumber), "654321");
        pickDate(row.findViewById(R.id.etIssueDate), birth.plusMonths(1));
        select(row.findViewById(R.id.spCitizenship), 1);
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        Trips.frame();
    }

    /** Taps the date field and sets the date in the picker it opens. */
    private static void pickDate(DateEditText field, DateTime date) {
        Trips.tap(field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        Trips.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void assertSummary(String adults, String adultSum, String children, String childSum,
                               String luggage, String luggageSum, String total) {
        Trips.frame();
        assertEquals(adults, text(R.id.tvFullCount));
        assertEquals(adultSum + " руб.", text(R.id.tvFullSum));
        assertEquals(children, text(R.id.tvChildCount));
        assertEquals(childSum + " руб.", text(R.id.tvChildSum));
        assertEquals(luggage, text(R.id.tvLuggageCount));
        assertEquals(luggageSum + " руб.", text(R.id.tvLuggageSum));
        assertEquals(total + " руб.", text(R.id.tvFullCost));
    }

    /** Taps pay: the payment page opens in the WebView. */
    private WebView pay() {
        Trips.tap(activity.findViewById(R.id.btnPayment));
        return Trips.opened(activity, PaymentFragment.class).getView().findViewById(R.id.webView);
    }

    /** The browser's part: the page goes on to the address, and the WebView asks its client. */
    private static void browse(WebView page, String url) {
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        Trips.frame();
    }

    private static String amountDue(String html) {
        Matcher m = Pattern.compile("К оплате: ([0-9.]+) руб").matcher(html);
        assertTrue(html, m.find());
        return m.group(1);
    }
}
