/*
 * Shows a ticket-purchase screen: a ListView of passenger rows with a trip-summary header above
 * and a price footer below. It recomputes the footer totals whenever a passenger changes, and on
 * payment it validates the entries and asks the API for a payment link. newInstance packs the
 * trip, station names, optional profile and ssid into arguments, which buildUi and updateHeader
 * read each time the view is built. Entered passengers saved in onSaveInstanceState are restored
 * in onCreate before onCreateView runs. In buildUi and onDataChanged, the counts and prices come
 * from the passengers list, while payment reads the adapter's data.
 */
package com.norvevo.app.ui.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.R;
import com.norvevo.app.adapters.PassengerAdapter;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PassengersInfoFragment extends BaseFragment implements PassengerInfoChangeListener {

    /**
     * Argument keys written by newInstance. They are read back in onCreate, buildUi and
     * updateHeader.
     */
    public static final String KEY_TRIP = "trip";
    public static final String KEY_DEP = "dep";
    public static final String KEY_DEST = "dest";
    public static final String KEY_PROFILE = "profile";
    public static final String KEY_SSID = "ssid";

    @BindView(R.id.listView) ListView listView;

    private Trip trip;
    private PassengerAdapter adapter;

    /**
     * Filled either from saved state in onCreate or with one default passenger in buildUi. The
     * luggage list and seat counts are computed by walking this list.
     */
    List<PassengerData> passengers = new ArrayList<>();

    /**
     * Holds the trip-summary rows of the first list header, written once per view by updateHeader.
     */
    class HeaderViewHolder {

        @BindView(R.id.tvTripNum) TextView tvTripNum;
        @BindView(R.id.tvTripName) TextView tvTripName;
        @BindView(R.id.tvDepartureDate) TextView tvDepartureDate;
        @BindView(R.id.tvDepartureTime) TextView tvDepartureTime;
        @BindView(R.id.tvDepartureStation) TextView tvDepartureStation;
        @BindView(R.id.tvArrivalDate) TextView tvArrivalDate;
        @BindView(R.id.tvArrivalTime) TextView tvArrivalTime;
        @BindView(R.id.tvArrivalStation) TextView tvArrivalStation;
        @BindView(R.id.tvFreeSeats) TextView tvFreeSeats;
        @BindView(R.id.tvTripType) TextView tvTripType;
        @BindView(R.id.tvTripTime) TextView tvTripTime;
        @BindView(R.id.tvTicketsSeats) TextView tvTicketsSeats;

        public HeaderViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the count, sum and label views of the list footer, written by updatePrice and by the
     * raft suffix in buildUi.
     */
    class FooterViewHolder {

        @BindView(R.id.tvFullCount) TextView tvFullCount;
        @BindView(R.id.tvChildCount) TextView tvChildCount;
        @BindView(R.id.tvLuggageCount) TextView tvLuggageCount;
        @BindView(R.id.tvFullSum) TextView tvFullSum;
        @BindView(R.id.tvChildSum) TextView tvChildSum;
        @BindView(R.id.tvLuggageSum) TextView tvLuggageSum;
        @BindView(R.id.tvFullCost) TextView tvFullCost;
        @BindView(R.id.tvFull) TextView tvFull;
        @BindView(R.id.tvChild) TextView tvChild;

        public FooterViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.btnPayment)
        public void checkAndGoToPayment() {
            // Validates the adapter's own passenger data, not the fragment's list. Only a fully
            // valid list leads to a payment request.
            List<PassengerData> summary = adapter.getPassengerData();
            if (checkInput(summary)) {
                getPaymentLink(summary);
            } else {
                ErrorAlert.showAlert(getActivity(), getString(R.string.fill_all_input));
            }
        }
    }

    private HeaderViewHolder headerViewHolder;
    private FooterViewHolder footerViewHolder;
    private String ssid;

    public static PassengersInfoFragment newInstance(Trip trip, String departure, String dest, Profile profile, String ssid) {
        Bundle args = new Bundle();
        PassengersInfoFragment fragment = new PassengersInfoFragment();
        args.putParcelable(KEY_TRIP, trip);
        args.putString(KEY_DEP, departure);
        args.putString(KEY_DEST, dest);
        args.putParcelable(KEY_PROFILE, profile);
        args.putString(KEY_SSID, ssid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The adapter exists only after onCreate restored data or buildUi ran, so nothing is saved
        // before that.
        if(adapter != null) {
            Map<Integer, PassengerData> input = adapter.getInputValues();
            ArrayList<PassengerData> res = new ArrayList<>();

            // Only the map's values are kept and its integer keys are dropped, so the restored
            // order follows the map's iteration order.
            for(Map.Entry<Integer, PassengerData> entry : input.entrySet()) {
                res.add(entry.getValue());
            }
            outState.putParcelableArrayList("input", res);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            // The "input" key must match the one written in onSaveInstanceState.
            ArrayList<Parcelable> results = savedInstanceState.getParcelableArrayList("input");
            if(results != null) {
                ArrayList<PassengerData> data = new ArrayList<>();
                for (Parcelable res : results) {
                    // The cast holds because onSaveInstanceState stores only PassengerData values
                    // under this key.
                    data.add((PassengerData) res);
                }
                // The restored entries become the passengers; trip is read in buildUi only, so the
                // adapter takes it from the arguments here.
                passengers.addAll(data);
                // Creating the adapter here lets the price calculation below read counts from it
                // before any view exists. buildUi then reuses it instead of creating another.
                if(adapter == null) {
                    adapter = new PassengerAdapter(getActivity(), R.layout.layout_passenger, passengers, this, getArguments().getParcelable(KEY_TRIP));
                }
                // Any NullPointerException thrown while computing or showing prices at this early
                // stage is logged rather than failing creation.
                try {
                    countPrice(adapter.getSeatsAndLuggageCount(), adapter.getCount(), adapter.getLuggageList());
                } catch (NullPointerException e) {
                    LogUtils.logError(e, e.getMessage());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_passenger, container, false);
        // Binding must come before buildUi, which adds headers and the adapter to listView.
        ButterKnife.bind(this, rootView);
        buildUi(inflater);
        setActionBarTitle(getString(R.string.ticket));
        return rootView;
    }

    protected void buildUi(LayoutInflater inflater) {
        // Trip and ssid are reread from the arguments on each view build. updateHeader,
        // updatePrice and getPaymentLink depend on trip being set here.
        trip = getArguments().getParcelable(KEY_TRIP);
        ssid = getArguments().getString(KEY_SSID);
        //Initialize header
        View header = inflater.inflate(R.layout.layout_trip_info, listView, false);
        headerViewHolder = new HeaderViewHolder(header);
        // Both headers and the footer are added before setAdapter, so the ListView wraps the
        // adapter with them.
        listView.addHeaderView(header);

        //Initialize passengers header
        View passengersHeader = inflater.inflate(R.layout.layout_header_passengers_info, listView, false);
        listView.addHeaderView(passengersHeader);

        //Initialize footer
        View footer = inflater.inflate(R.layout.layout_ticket_details, listView, false);
        footerViewHolder = new FooterViewHolder(footer);
        listView.addFooterView(footer);

        Profile profile = getArguments().getParcelable(KEY_PROFILE);
        // The first passenger is pre-filled from the profile when one was passed; otherwise it
        // starts empty. Passengers kept from an earlier view or restored are not added again.
        if(passengers.isEmpty()) {
            if(profile != null) {
                passengers.add(new PassengerData(profile));
            } else {
                passengers.add(new PassengerData());
            }
        }

        // A new adapter gets the current list. An existing one is kept, and because the footer was
        // just inflated empty, its prices are filled right away from the passengers list.
        if(adapter == null) {
            adapter = new PassengerAdapter(getActivity(), R.layout.layout_passenger, passengers, this, trip);
        } else {
            countPrice(getSeatsAndLuggageCount(), passengers.size(), getLuggageList());
        }
        listView.setAdapter(adapter);

        updateHeader();

        // The raft note is appended to the layout's default label text. Since the footer is
        // inflated fresh on each build, the suffix appears once per view.
        if(trip.isRaft()) {
            footerViewHolder.tvFull.setText(footerViewHolder.tvFull.getText() + " " + getString(R.string.raft_included));
            footerViewHolder.tvChild.setText(footerViewHolder.tvChild.getText() + " " + getString(R.string.raft_included));
        }
    }

    @Override
    public void onDataChanged() {
        countPrice(getSeatsAndLuggageCount(), passengers.size(), getLuggageList());
    }

    private void countPrice(int[] seatsAndLuggage, int passengersCount, List<LuggageData> luggage) {
        updatePrice(seatsAndLuggage, passengersCount, luggage);
    }

    public List<LuggageData> getLuggageList() {
        // One entry per passenger, in list order, carrying the adult flag and that passenger's
        // luggage count. updatePrice uses it for per-ticket pricing.
        List<LuggageData> result = new ArrayList<>(passengers.size());
        for(PassengerData data : passengers) {
            result.add(new LuggageData(data.isAdult(), data.getLuggageCount()));
        }
        return result;
    }

    public int[] getSeatsAndLuggageCount() {
        // Index 0 counts adults, 1 counts children, 2 sums adult luggage and 3 sums child luggage.
        // For example, adults with 1 and 2 bags plus a child with 1 bag give [2, 1, 3, 1].
        int[] res = new int[4];
        for (PassengerData passenger : passengers) {
            if (passenger.isAdult()) {
                res[0]++;
                res[2] += passenger.getLuggageCount();
            } else {
                res[1]++;
                res[3] += passenger.getLuggageCount();
            }
        }
        return res;
    }

    private void getPaymentLink(List<PassengerData> data) {
        // onStartRequest is paired with onFinishRequest, which both the success and error handlers
        // call.
        onStartRequest();
        try {
            // The subscription is stored in the inherited request field. The network call runs on
            // the io scheduler and its result is handled on the main thread.
            request = NorvevoApi.getInstance().buyTicket(ssid, trip.getCacheKey(), data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        onFinishRequest();
                        // The payment address is the URL of the HTTP request behind the raw
                        // response, not a value from the response body.
                        String href = result.response().raw().request().url().toString();
                        // The second argument is true only when a non-empty ssid was passed in.
                        showFragment(PaymentFragment.newInstance(href, !TextUtils.isEmpty(ssid)));
                    },
                            e -> {
                        onFinishRequest();
                                showAlert(e.getMessage());
                     });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void updateHeader() {
        headerViewHolder.tvTripName.setText(trip.getName());
        headerViewHolder.tvDepartureDate.setText(trip.getOnlyDepartureDate());
        headerViewHolder.tvDepartureTime.setText(trip.getOnlyDepartureTime());
        headerViewHolder.tvArrivalDate.setText(trip.getOnlyArrivalDate());
        headerViewHolder.tvArrivalTime.setText(trip.getOnlyArrivalTime());
        // The template's @FREE and @ALL placeholders are replaced with the free and total seat
        // counts.
        headerViewHolder.tvFreeSeats.setText(getString(R.string.seats_temp)
                        .replace("@FREE", "" + trip.getFreeSeats())
                        .replace("@ALL", "" + trip.getTotalSeats()));
        headerViewHolder.tvTripNum.setText(trip.getId());
        // Non-transit trips hide the trip-type row and show the tickets_auto text. Transit trips
        // show the row and the tickets_without_numbers text.
        if(!trip.isTransit()) {
            headerViewHolder.tvTripType.setVisibility(View.GONE);
            headerViewHolder.tvTicketsSeats.setText(getString(R.string.tickets_auto));
        } else {
            headerViewHolder.tvTripType.setVisibility(View.VISIBLE);
            headerViewHolder.tvTicketsSeats.setText(getString(R.string.tickets_without_numbers));
        }

        headerViewHolder.tvDepartureStation.setText(getArguments().getString(KEY_DEP));
        headerViewHolder.tvArrivalStation.setText(getArguments().getString(KEY_DEST));
        // The trip duration is arrival minus departure in milliseconds, formatted as hours and
        // minutes.
        long diff = trip.getArrivalDate().getMillis() - trip.getDepartureDate().getMillis();
        headerViewHolder.tvTripTime.setText(millisToMinutesFormatted(diff));
    }


    private void updatePrice(int[] seatsAndLuggage, int all, List<LuggageData> luggage) {
        // Returns without doing anything when the fragment is not attached, since getString needs
        // an attached fragment.
        if(!isAdded()) return;
        footerViewHolder.tvFullCount.setText(String.valueOf(seatsAndLuggage[0]));
        footerViewHolder.tvChildCount.setText(String.valueOf(seatsAndLuggage[1]));
        footerViewHolder.tvLuggageCount.setText(String.valueOf(seatsAndLuggage[2] + seatsAndLuggage[3]));

        // Luggage is priced per bag across all passengers. For example, 3 bags at 100 each give
        // 300.
        long luggagePrice = trip.getLuggagePrice() * (seatsAndLuggage[2] + seatsAndLuggage[3]);

        long fullPrice = 0;
        long childPrice = 0;
        // Each passenger's ticket price depends on that passenger's own luggage count. Adult and
        // child prices are summed separately.
        for(LuggageData lug : luggage) {
            if(lug.isAdult()) {
                fullPrice += trip.getFullTicketTax(lug.getLuggageCount());
            } else {
                childPrice += trip.getChildTicketTax(lug.getLuggageCount());
            }
        }
        setPriceToTextView(fullPrice, footerViewHolder.tvFullSum);
        setPriceToTextView(childPrice, footerViewHolder.tvChildSum);
        setPriceToTextView(luggagePrice, footerViewHolder.tvLuggageSum);
        // The grand total is adult tickets plus child tickets plus luggage, so the three displayed
        // sums always add up to it.
        long summ = fullPrice + childPrice + luggagePrice;
        setPriceToTextView(summ, footerViewHolder.tvFullCost);
    }

    private void setPriceToTextView(long price, TextView target) {
        // The formatted price replaces the @PRICE placeholder in the price_temp string.
        target.setText(getString(R.string.price_temp).replace("@PRICE", TextUtils.getFormattedPrice(price)));
    }

    public static String millisToMinutesFormatted(long millis) {
        // Hours are not wrapped at 24. For example, 5,400,000 ms gives "01:30", and 2,700,000 ms
        // first gives "00:45".
        String res = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));
        // Under one hour, the hour part is cut off, so "00:45" becomes "45".
        if (TimeUnit.MILLISECONDS.toHours(millis) == 0) {
            res = res.substring(res.indexOf(":") + 1, res.length());
        }
        return res;
    }

    public boolean checkInput(List<PassengerData> data) {
        // Only the first passenger is checked with isIncomplete(true), and the others with false.
        // The loop stops at the first incomplete entry, and an empty list counts as valid.
        for (int i = 0; i < data.size(); i++) {
            PassengerData passengerData = data.get(i);
            LogUtils.logDebug(this, passengerData.toString());
            if (passengerData.isIncomplete(i == 0)) {
                return false;
            }
        }

        return true;
    }
}
