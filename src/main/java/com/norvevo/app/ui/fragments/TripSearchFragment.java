/*
 * Lets the user pick a departure station, a destination from an adapter keyed to that departure's
 * id, and a travel date as a day offset from today on a seek bar, then hands all three to the
 * host's TripsListener on search. Picking a departure rekeys the destination adapter and clears
 * any destination. Picking a destination sets the seek bar's range, and the destination's nearest
 * date snaps user moves of the bar. Both stations are kept in the saved-state bundle and restored
 * in onCreate, before buildUI runs from onActivityCreated. When destination loading ends, the
 * selected destination is swapped for StationManager's entry with the same id.
 */
package com.norvevo.app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvevo.app.R;
import com.norvevo.app.StationManager;
import com.norvevo.app.adapters.DepartureAutoCompleteAdapter;
import com.norvevo.app.adapters.DestinationAutoCompleteAdapter;
import com.norvevo.app.communication.LogUtils;
import com.norvevo.app.communication.data.DestinationItem;
import com.norvevo.app.communication.data.HistoryTrip;
import com.norvevo.app.communication.data.Item;
import com.norvevo.app.communication.data.TripRequestData;
import com.norvevo.app.interfaces.DestinationsLoadListener;
import com.norvevo.app.interfaces.TripsListener;
import com.norvevo.app.ui.activities.TripActivity;
import com.norvevo.app.utils.DateUtils;
import com.norvevo.app.utils.ErrorAlert;
import com.norvevo.app.utils.SimpleSeekBarListener;

import org.joda.time.DateTime;
import org.parceler.Parcels;

public class TripSearchFragment extends BaseFragment implements DestinationsLoadListener {

    /**
     * Argument key under which newInstance stores the ssid string that buildUI reads back.
     */
    public static final String KEY_SSID = "ssid";
    /**
     * Seek bar maximum, in days, used when the chosen destination reports no last date.
     */
    private static final int DEFAULT_MAX = 30;

    @BindView(R.id.seekBar)
    SeekBar dateSeekBar;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvDeparture)
    AutoCompleteTextView tvDeparture;
    @BindView(R.id.tvDestination)
    AutoCompleteTextView tvDestination;
    @BindView(R.id.btnHistory)
    Button btnHistory;

    /**
     * Date last shown in tvDate; buildUI sets it to now, and search sends it as the trip date.
     */
    private DateTime selectedDate;

    /**
     * The host context, cast in onAttach; a host that does not implement TripsListener makes that
     * cast throw ClassCastException.
     */
    private TripsListener listener;

    private DestinationAutoCompleteAdapter destinationAdapter;

    /**
     * Current selections, null until chosen or restored; search stops with an alert while either
     * is null.
     */
    private Item departureStation;
    private DestinationItem destinationStation;
    private String ssid;

    /**
     * The value goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static TripSearchFragment newInstance(String ssid) {
        TripSearchFragment fragment = new TripSearchFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SSID, ssid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, root);

        setupToolbar();

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (TripsListener) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // buildUI needs the views bound in onCreateView and the stations restored in onCreate, and
        // both have run by now.
        buildUI();
        // StationManager's shared destinations are cleared only on a fresh start; after recreation
        // they are left in place.
        if (savedInstanceState == null) {
            StationManager.getInstance().clearDestinations();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys must match those written in onSaveInstanceState, which writes a station only
        // when it is non-null.
        if (savedInstanceState != null) {
            departureStation = Parcels.unwrap(savedInstanceState.getParcelable("departure"));

            destinationStation = Parcels.unwrap(savedInstanceState.getParcelable("destination"));
        }
    }

    protected void buildUI() {
        initAutocompleteViews();

        dateSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is a day count from now; for example, progress 5 on a Monday gives
                // Saturday.
                DateTime newDate = new DateTime().plusDays(progress);
                //correcting date
                if (fromUser) {
                    // Only user drags are snapped, because setProgress reports fromUser false, so
                    // any nested callback shows the date without snapping again. For example,
                    // progress 3 with the nearest trip 2 days later moves the bar to 5.
                    int offset = getOffsetToNearestTripDate(newDate);
                    dateSeekBar.setProgress(progress + offset);
                    newDate = newDate.plusDays(offset);

                    LogUtils.logDebug(this, "new datetime is " + newDate);
                }

                updateDate(newDate);
            }
        });
        // Shows today before the bar moves, so selectedDate holds today until then.
        updateDate(new DateTime());

        Bundle args = getArguments();
        // Without arguments, or with an empty ssid, the history button is hidden, because
        // showHistory passes ssid to the history screen.
        if (args == null) {
            btnHistory.setVisibility(View.GONE);
            return;
        }

        ssid = args.getString(KEY_SSID);
        if (TextUtils.isEmpty(ssid)) {
            btnHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Casts the activity to TripActivity, so hosting this fragment in any other activity throws.
     */
    private void setupToolbar() {
        getActivity().setTitle(R.string.trip_search);
        ((TripActivity) getActivity()).showBackButton(true);
        ((TripActivity) getActivity()).showActionButton(false);
    }

    /**
     * Returns the signed day count from the chosen date to the destination's nearest trip date. It
     * returns 0 when no destination is selected or the destination has no nearest date.
     */
    private int getOffsetToNearestTripDate(DateTime selected) {
        if (destinationStation == null) {
            LogUtils.logDebug(this, "dest station is null");
            return 0;
        }
        DateTime nearest = destinationStation.getNearestDate(selected);
        LogUtils.logDebug(this, "nearestDate is " + nearest);
        if (nearest == null) {
            return 0;
        }
        int days = DateUtils.getDaysBetween(selected, nearest);
        LogUtils.logDebug(this, "days = " + days);

        return days;
    }

    private void updateDate(DateTime date) {
        // The pattern gives a short weekday, then day, month and year, and the result's first
        // letter is upper-cased.
        String dateText = com.norvevo.app.utils.TextUtils.capitalizeFirstLetter(date.toString("E dd.MM.yyyy"));
        tvDate.setText(dateText);

        selectedDate = date;
    }

    private void initAutocompleteViews() {
        // Passes -1 when no departure has been chosen; a departure restored in onCreate supplies
        // its id here.
        destinationAdapter = new DestinationAutoCompleteAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, departureStation != null ? departureStation.getId() : -1, this);
        DepartureAutoCompleteAdapter departureAdapter = new DepartureAutoCompleteAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);

        tvDeparture.setAdapter(departureAdapter);
        tvDestination.setAdapter(destinationAdapter);

        // A new departure invalidates any destination, so the destination list is rekeyed and the
        // destination cleared before focus moves to it.
        tvDeparture.setOnItemClickListener((parent, view, position, id) -> {
            departureStation = (Item) parent.getItemAtPosition(position);
            destinationAdapter.setDepartureId(departureStation.getId());
            resetDestination();
            tvDestination.requestFocus();
        });
        tvDestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The seek bar's range then follows the chosen destination.
                destinationStation = (DestinationItem) parent.getItemAtPosition(position);
                LogUtils.logDebug(this, "selected " + destinationStation.print());
                updateSeekBarMax();
            }
        });
    }

    private void updateSeekBarMax() {
        DateTime lastDate = destinationStation.getLastDate();
        // For example, a last date 12 days out gives a max of 12; an unknown last date gives
        // DEFAULT_MAX.
        int max = lastDate != null ? DateUtils.getDaysBetween(new DateTime(), lastDate) : DEFAULT_MAX;
        dateSeekBar.setMax(max);
    }

    /**
     * Clears the selection, the field text and the shared destination cache together, so search
     * asks for a destination again.
     */
    private void resetDestination() {
        destinationStation = null;
        tvDestination.setText("");
        StationManager.getInstance().clearDestinations();
    }

    @OnClick(R.id.btnSearch)
    public void search() {
        if (departureStation == null) {
            ErrorAlert.showAlert(getActivity(), getString(R.string.departure_not_selected));
            return;
        }
        if (destinationStation == null) {
            ErrorAlert.showAlert(getActivity(), getString(R.string.destination_not_selected));
            return;
        }

        // Both stations are non-null here, and selectedDate is the date tvDate last showed.
        listener.searchTrip(new TripRequestData(departureStation, destinationStation, selectedDate));
    }

    @OnClick(R.id.btnHistory)
    public void showHistory() {
        showFragment(HistoryFragment.newInstance(ssid));
    }

    /**
     * Wraps the assignment in onStartRequest and onFinishRequest. The text updates are posted to
     * the current thread's looper, so the fields change only after this call returns.
     */
    public void setStationsFromHistory(HistoryTrip trip) {
        onStartRequest();
        departureStation = trip.getDepartureStation();
        destinationStation = trip.getDestinationStation();

        Handler handler = new Handler();
        handler.post(() -> tvDeparture.setText(departureStation.toString()));
        handler.post(() -> tvDestination.setText(destinationStation.getName()));

        onFinishRequest();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (departureStation != null) {
            outState.putParcelable("departure", Parcels.wrap(departureStation));
        }
        if (destinationStation != null) {
            outState.putParcelable("destination", Parcels.wrap(destinationStation));
        }
    }

    @Override
    public void onLoadingFinished() {
        onFinishRequest();
        if (destinationStation != null) {
            DestinationItem current = StationManager.getInstance().getDestinationById(destinationStation.getId());
            if (current != null) {
                destinationStation = current;
            }
        }
    }
}
