/*
 * Lists the trips passed in through the fragment arguments and reports a tapped trip to the host
 * activity if it is available for purchase. The trip list goes in through newInstance and is read
 * back in buildUI, which reuses one adapter for the whole life of the fragment instance. The host
 * is cast to TripsListener when the fragment attaches and to TripActivity when the toolbar is set
 * up, so it must be both. A tap on an unavailable trip disables that row instead of calling the
 * listener.
 */
package com.norvevo.app.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.R;
import com.norvevo.app.adapters.TripListAdapter;
import com.norvevo.app.communication.data.Trip;
import com.norvevo.app.interfaces.TripsListener;
import com.norvevo.app.ui.activities.TripActivity;

import java.util.ArrayList;

public class TripListFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static final String KEY_TRIPS = "trips";
    @BindView(R.id.listView) ListView listView;
    /**
     * Nullable because the layout may not contain this view; the binding then leaves it null.
     */
    @Nullable @BindView(R.id.layoutTop) View layoutTop;


    TripsListener listener;
    TripListAdapter adapter;
    public TripListFragment() {
    }

    public static TripListFragment newInstance(ArrayList<Trip> trips) {
        TripListFragment fragment = new TripListFragment();
        Bundle args = new Bundle();
        // Stored in the arguments so the list is restored along with the fragment when it is
        // recreated.
        args.putParcelableArrayList(KEY_TRIPS, trips);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trip_list, container, false);
        ButterKnife.bind(this, view);
        buildUI();
        setupToolbar();
        return view;
    }

    private void setupToolbar() {
        getActivity().setTitle(R.string.list_of_trips);
        ((TripActivity) getActivity()).showBackButton(true);
        ((TripActivity) getActivity()).showActionButton(false);
    }


    protected void buildUI() {
        // Without arguments the adapter receives a null list.
        final ArrayList<Trip> trips = (getArguments() != null) ? getArguments().getParcelableArrayList(KEY_TRIPS) : null;
        // When the view is recreated on the same fragment instance, the existing adapter and its
        // data are reused.
        if (adapter == null) {
            adapter = new TripListAdapter(getActivity(), R.layout.trip_list_item, trips);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Trip trip = (Trip) parent.getItemAtPosition(position);
        if (trip.isAvaibleForBuy()) {
            if (listener != null) {
                listener.onTripSelected(trip);
            }
        } else {
            // Disables only this row view; the trip stays unselectable for the user.
            view.setEnabled(false);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement TripsListener.
        listener = (TripsListener) activity;
    }

}
