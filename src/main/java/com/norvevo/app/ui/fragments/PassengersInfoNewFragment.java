/*
 * Shows a trip header and an editable list of passengers, keeps the fare totals current as
 * passengers change, and sends the list to the booking API to open payment. onCreateView either
 * restores from the saved bundle or reads the newInstance arguments; both paths then build the
 * adapter, fill the header and count the price, in that order. The passengers list is handed to
 * the adapter along with this fragment as change listener, so onDataChanged recounts from that
 * list. checkAndGoToPayment validates the same list before the purchase request, whose response
 * URL opens PaymentFragment.
 */
package com.norvevo.app.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.R;
import com.norvevo.app.adapters.NewPassengerAdapter;
import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.communication.LogUtils;
import com.norvevo.app.communication.data.PassengerData;
import com.norvevo.app.communication.data.Profile;
import com.norvevo.app.communication.data.Trip;
import com.norvevo.app.interfaces.PassengerInfoChangeListener;
import com.norvevo.app.utils.ErrorAlert;
import com.norvevo.app.utils.LuggageData;
import com.norvevo.app.utils.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class PassengersInfoNewFragment extends BaseFragment implements PassengerInfoChangeListener {

    /**
     * Bundle keys used both for the newInstance arguments and for saved instance state, so restore
     * and buildUi read the same names.
     */
    public static final String KEY_TRIP = "trip";
    public static final String KEY_DEP = "dep";
    public static final String KEY_DEST = "dest";
    public static final String KEY_PROFILE = "profile";
    public static final String KEY_SSID = "ssid";

    @BindView(R.id.listView)
    RecyclerView listView;

    @BindView(R.id.tvTripNum)
    TextView tvTripNum;

    @BindView(R.id.tvTripName)
    TextView tvTripName;

    @BindView(R.id.tvDepartureDate)
    TextView tvDepartureDate;

    @BindView(R.id.tvDepartureTime)
    TextView tvDepartureTime;

    @BindView(R.id.tvDepartureStation)
    TextView tvDepartureStation;

    @BindView(R.id.tvArrivalDate)
    TextView tvArrivalDate;

    @BindView(R.id.tvArrivalTime)
    TextView tvArrivalTime;

    @BindView(R.id.tvArrivalStation)
    TextView tvArrivalStation;

    @BindView(R.id.tvFreeSeats)
    TextView tvFreeSeats;

    @BindView(R.id.tvTripType)
    TextView tvTripType;

    @BindView(R.id.tvTripTime)
    TextView tvTripTime;

    @BindView(R.id.tvTicketsSeats)
    TextView tvTicketsSeats;

    @BindView(R.id.tvFullCount)
    TextView tvFullCount;

    @BindView(R.id.tvChildCount)
    TextView tvChildCount;

    @BindView(R.id.tvLuggageCount)
    TextView tvLuggageCount;

    @BindView(R.id.tvFullSum)
    TextView tvFullSum;

    @BindView(R.id.tvChildSum)
    TextView tvChildSum;

    @BindView(R.id.tvLuggageSum)
    TextView tvLuggageSum;

    @BindView(R.id.tvFullCost)
    TextView tvFullCost;

    @BindView(R.id.tvFull)
    TextView tvFull;

    @BindView(R.id.tvChild)
    TextView tvChild;

    @BindView(R.id.scroll)
    ScrollView scroll;

    /**
     * Built anew by createAdapter on every view creation, over the passengers list.
     */
    private NewPassengerAdapter newAdapter;
    private String ssid;
    private Trip trip;
    private String departureStation;
    private String destinationStation;
    Profile profile;

    /**
     * Passenger rows shown in the list and the single source for counts, prices, validation and
     * the purchase request; it outlives view recreation because it is a field.
     */
    List<PassengerData> passengers = new ArrayList<>();

    /**
     * Packs everything the screen needs into the arguments bundle; buildUi reads it back only when
     * there is no saved state.
     */
    public static PassengersInfoNewFragment newInstance(Trip trip, String dep, String dest,
                                                        Profile profile, String ssid) {
        PassengersInfoNewFragment fragment = new PassengersInfoNewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_TRIP, trip);
        bundle.putString(KEY_DEP, dep);
        bundle.putString(KEY_DEST, dest);
        bundle.putParcelable(KEY_PROFILE, profile);
        bundle.putString(KEY_SSID, ssid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into a new ArrayList because putParcelableArrayList takes an ArrayList; the key
        // "input" must match the one read in restore.
        outState.putParcelableArrayList("input", new ArrayList<>(passengers));
        outState.putParcelable(KEY_TRIP, trip);
        outState.putString(KEY_SSID, ssid);
        outState.putString(KEY_DEP, departureStation);
        outState.putString(KEY_DEST, destinationStation);
        outState.putParcelable(KEY_PROFILE, profile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passenger, container, false);
        ButterKnife.bind(this, view);
        // Exactly one of the two setup paths runs: saved state wins over the original arguments.
        if (savedInstanceState != null) restore(savedInstanceState);
        else buildUi(inflater);
        setActionBarTitle(getString(R.string.ticket));
        return view;
    }

    /**
     * Derives the adult flag from the birth date via isChild; a missing birth date counts as
     * adult.
     */
    private void setAdultFromBirthDate(PassengerData data) {
        boolean isChild = isChild(data.getBirthDate());
        data.setIsAdult(!isChild);
    }

    /**
     * Reloads every field written by onSaveInstanceState; the views, adapter and prices are
     * rebuilt only if a passenger list was saved.
     */
    private void restore(Bundle savedInstanceState) {
        ArrayList<PassengerData> savedPassengers = savedInstanceState.getParcelableArrayList("input");
        trip = savedInstanceState.getParcelable(KEY_TRIP);
        ssid = savedInstanceState.getString(KEY_SSID);
        departureStation = savedInstanceState.getString(KEY_DEP);
        destinationStation = savedInstanceState.getString(KEY_DEST);
        profile = savedInstanceState.getParcelable(KEY_PROFILE);
        if (savedPassengers != null) {
            List<PassengerData> passengersList = new ArrayList<>();
            // Each restored element is cast back to PassengerData to rebuild a typed list.
            for (Parcelable p: savedPassengers) {
                passengersList.add((PassengerData) p);
            }
            passengers = passengersList;
            // Initialise views
            createAdapter();
            // Header filling needs trip, so it runs after trip has been restored.
            updateHeader();
            // Count price
            try {
                countPrice(getSeatsAndLuggageCount(), passengers.size(), getLuggageList());
            } catch (NullPointerException e) {
                LogUtils.logError(e, e.getMessage());
            }
            // For rafting trips the adult and child fare labels get the raft_included note
            // appended to their current text.
            if (trip.isRaft()) {
                tvFull.setText(tvFull.getText() + " " + getString(R.string.raft_included));
                tvChild.setText(tvChild.getText() + " " + getString(R.string.raft_included));
            }
        }
    }

    /**
     * First-time setup from the newInstance arguments.
     */
    protected void buildUi(LayoutInflater inflater) {
        trip = getArguments().getParcelable(KEY_TRIP);
        ssid = getArguments().getString(KEY_SSID);
        departureStation = getArguments().getString(KEY_DEP);
        destinationStation = getArguments().getString(KEY_DEST);
        profile = getArguments().getParcelable(KEY_PROFILE);
        // Seeds one passenger only when the list is empty: from the profile with its adult flag
        // derived from the birth date, or blank when there is no profile. A non-empty list kept in
        // the field is left as is.
        if (passengers.isEmpty()) {
            if (profile != null) {
                PassengerData firstPassenger = new PassengerData(profile);
                setAdultFromBirthDate(firstPassenger);
                passengers.add(firstPassenger);
            } else {
                passengers.add(new PassengerData());
            }
        }
        // Initialise views
        createAdapter();
        updateHeader();
        // Count price
        try {
            countPrice(getSeatsAndLuggageCount(), passengers.size(), getLuggageList());
        } catch (NullPointerException e) {
            LogUtils.logError(e, e.getMessage());
        }
        if (trip.isRaft()) {
            tvFull.setText(tvFull.getText() + " " + getString(R.string.raft_included));
            tvChild.setText(tvChild.getText() + " " + getString(R.string.raft_included));
        }
    }

    /**
     * Wires the RecyclerView to the passenger list, passing this fragment as the change listener
     * so edits come back through onDataChanged.
     */
    private void createAdapter() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        newAdapter = new NewPassengerAdapter(getActivity(), passengers, this, trip);
        listView.setLayoutManager(layoutManager);
        // Auto-measure with nested scrolling off lets the list grow to its full height inside the
        // outer ScrollView instead of scrolling on its own.
        layoutManager.setAutoMeasureEnabled(true);
        listView.setNestedScrollingEnabled(false);
        listView.setAdapter(newAdapter);
        newAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the trip header from trip and the two station names, so both must be set first.
     */
    private void updateHeader() {
        tvTripName.setText(trip.getName());
        // Departure date
        tvDepartureDate.setText(trip.getOnlyDepartureDate());
        tvDepartureTime.setText(trip.getOnlyDepartureTime());
        // Arrival date
        tvArrivalDate.setText(trip.getOnlyArrivalDate());
        tvArrivalTime.setText(trip.getOnlyArrivalTime());
        // Free seats
        if (trip.getTotalSeats() != 0) {
            tvFreeSeats.setText(getString(R.string.seats_temp).replace("@FREE",
                    "" + trip.getFreeSeats()).replace("@ALL", "" + trip.getTotalSeats()));
        } else {
            tvFreeSeats.setText(getString(R.string.seats_no_all).replace("@FREE",
                    "" + trip.getFreeSeats()));
        }
        // Trip number and type
        tvTripNum.setText(trip.getId());
        // Non-transit trips hide the type label and use the tickets_auto text; transit trips show
        // it with tickets_without_numbers.
        if (!trip.isTransit()) {
            tvTripType.setVisibility(View.GONE);
            tvTicketsSeats.setText(getString(R.string.tickets_auto));
        } else {
            tvTripType.setVisibility(View.VISIBLE);
            tvTicketsSeats.setText(getString(R.string.tickets_without_numbers));
        }
        // Stations
        tvDepartureStation.setText(departureStation);
        tvArrivalStation.setText(destinationStation);
        // Trip duration
        long diff = trip.getArrivalDate().getMillis() - trip.getDepartureDate().getMillis();
        String duration = millisToMinutesFormatted(diff);
        tvTripTime.setText(duration);
    }

    // Formats as "HH:mm", or only "mm" when the duration is under an hour.
    public static String millisToMinutesFormatted(long millis) {
        // Minutes are the remainder after whole hours: 5,400,000 ms gives 1 hour and 90 - 60 = 30
        // minutes, so "01:30"; 2,700,000 ms gives "00:45", trimmed below to "45".
        String time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));
        if (TimeUnit.MILLISECONDS.toHours(millis) == 0) {
            time = time.substring(time.indexOf(":") + 1, time.length());
        }
        return time;
    }

    /**
     * Пересчитывает стоимость при изменении данных пассажиров.
     */
    @Override
    public void onDataChanged() {
        // Recomputes from scratch each time, so the totals always reflect the current list.
        countPrice(getSeatsAndLuggageCount(), passengers.size(), getLuggageList());
    }

    private void countPrice(int[] ticketsCount, int passengerCount,
                            List<LuggageData> luggageCounts) {
        updatePrice(ticketsCount, passengerCount, luggageCounts);
    }

    /**
     * count follows the layout of getSeatsAndLuggageCount: adults, children, adult luggage, child
     * luggage.
     */
    private void updatePrice(int[] count, int passengerCount, List<LuggageData> luggageCounts) {
        // getString needs an attached fragment, so nothing is drawn when it is detached.
        if(!isAdded())return;

        tvFullCount.setText(String.valueOf(count[0]));
        tvChildCount.setText(String.valueOf(count[1]));
        tvLuggageCount.setText(String.valueOf(count[2] + count[3]));

        // Luggage is priced per item across all passengers: at a luggage price of 100, two adult
        // bags and one child bag give 300.
        long luggageSum = trip.getLuggagePrice() * (count[2] + count[3]);

        long adultSum = 0L;
        long childSum = 0L;

        // Each passenger adds one fare from the trip, chosen by adult flag and given that
        // passenger's luggage count.
        for (LuggageData d : luggageCounts) {
            if (d.isAdult()) {
                adultSum += trip.getFullTicketTax(d.getLuggageCount());
            } else {
                childSum += trip.getChildTicketTax(d.getLuggageCount());
            }
        }

        setPriceToTextView(adultSum, tvFullSum);
        setPriceToTextView(childSum, tvChildSum);
        setPriceToTextView(luggageSum, tvLuggageSum);
        // The grand total is the sum of the three partial sums shown above it.
        setPriceToTextView(adultSum + childSum + luggageSum, tvFullCost);
    }

    /**
     * A passenger counts as a child while birth date plus 12 years plus one day is after
     * departure: with the 12th birthday on the departure day it is still a child, and with it the
     * day before it is an adult.
     */
    private boolean isChild(DateTime birthDate) {
        if (birthDate == null) return false;
        DateTime childFareUntil = birthDate.plusYears(12).plusDays(1);
        if (childFareUntil.isAfter(trip.getDepartureDate())) {
            return true;
        } else {
            return false;
        }
    }

    private void setPriceToTextView(long price, TextView textView) {
        String formattedPrice = getString(R.string.price_temp).replace("@PRICE",
                TextUtils.getFormattedPrice(price));
        textView.setText(formattedPrice);
    }

    /**
     * One LuggageData per passenger in list order, carrying the adult flag and luggage count that
     * updatePrice prices individually.
     */
    public List<LuggageData> getLuggageList() {
        List<LuggageData> luggageDataList = new ArrayList<>(passengers.size());
        for (PassengerData data : passengers) {
            luggageDataList.add(new LuggageData(data.isAdult(), data.getLuggageCount()));
        }
        return luggageDataList;
    }

    /**
     * Returns four totals in fixed slots: adults, children, adult luggage, child luggage; an empty
     * list gives all zeros.
     */
    public int[] getSeatsAndLuggageCount() {
        int adult = 0;
        int child = 0;
        int adultLuggage = 0;
        int childLuggage = 0;
        for (PassengerData data: passengers) {
            if (data.isAdult()) {
                adult++;
                adultLuggage += data.getLuggageCount();
            } else {
                child++;
                childLuggage += data.getLuggageCount();
            }
        }
        int[] count = new int[4];
        count[0] = adult;
        count[1] = child;
        count[2] = adultLuggage;
        count[3] = childLuggage;
        return count;
    }

    /**
     * Stops at the first incomplete passenger; only the first one is checked with true passed to
     * isIncomplete. An empty list passes.
     */
    public boolean checkInput(List<PassengerData> passengers) {
        for (int i = 0; i < passengers.size(); i++) {
            PassengerData data = passengers.get(i);
            LogUtils.logDebug(this, data.toString());
            if (data.isIncomplete(i == 0)) {
                return false;
            }
        }
        return true;
    }

    @OnClick(R.id.btnPayment)
    public void checkAndGoToPayment() {
        if (!checkInput(passengers)) {
            ErrorAlert.showAlert(getActivity(), getString(R.string.fill_all_input));
        } else {
            getPaymentLink(passengers);
        }
    }

    /**
     * onStartRequest is paired with onFinishRequest in both the success and the error callbacks;
     * the subscription is kept in request.
     */
    private void getPaymentLink(List<PassengerData> passengers) {
        onStartRequest();

        try {
            // The call runs on the IO scheduler and its results are delivered on the main thread,
            // where the fragment can touch views and show fragments.
            request = NorvevoApi.getInstance()
                    .buyTicket(ssid, trip.getCacheKey(), passengers)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseResult -> {
                        onFinishRequest();
                        if (!responseResult.isError()) {
                            // The payment page URL is taken from the request behind the raw HTTP
                            // response, not from the response body.
                            String url = responseResult.response().raw().request().url().toString();
                            // PaymentFragment is told the user is authorized whenever ssid is
                            // non-empty.
                            showFragment(PaymentFragment.newInstance(url, !TextUtils.isEmpty(ssid)),
                                    PaymentFragment.TAG);
                        } else {
                            showAlert("Возникла ошибка при покупке, попробуйте проверить соединение с интернетом и повторить");
                        }
                    }, throwable -> {
                        onFinishRequest();
                        showAlert(throwable.getMessage());
                    });
        } catch (UnsupportedEncodingException e) {
            showAlert("Возникла ошибка при покупке");
        }
    }
}
