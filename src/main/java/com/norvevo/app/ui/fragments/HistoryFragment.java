/*
 * Lists the sold trips for an ssid, with the newest sale first. newInstance stores the ssid.
 * onCreateView binds the views, builds an empty adapter and sets the toolbar, and only then does
 * onViewCreated start loadHistory, which needs that adapter and ssid. The history response is
 * flattened into items, and only sold items are kept, sorted and added to the adapter on the main
 * thread; when none remain, a no-trips text replaces the list. Tapping a row hands its HistoryTrip
 * to the host activity's TripsListener.
 */
package com.norvevo.app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvevo.app.R;
import com.norvevo.app.adapters.HistoryAdapter;
import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.communication.data.HistoryTrip;
import com.norvevo.app.interfaces.TripsListener;
import com.norvevo.app.ui.activities.TripActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String KEY_SSID = "ssid";

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tvNoTrips)
    TextView tvNoTrips;
    @BindView(R.id.tvDescription)
    TextView tvDescription;

    private HistoryAdapter adapter;
    /**
     * The host activity, cast in onAttach; the host must implement TripsListener and, for
     * initToolbar, also be a TripActivity.
     */
    private TripsListener listener;
    private String ssid;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (TripsListener) context;
    }

    public static HistoryFragment newInstance(String ssid){
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString(KEY_SSID, ssid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ButterKnife.bind(this, view);
        buildUi();
        initToolbar();
        return view;
    }

    private void initToolbar() {
        getActivity().setTitle(R.string.my_trips);
        ((TripActivity) getActivity()).showBackButton(true);
        ((TripActivity) getActivity()).showActionButton(false);
    }

    @Override
    protected void buildUi() {
        super.buildUi();
        // Reading ssid here makes it ready before onViewCreated calls loadHistory.
        ssid = getArguments().getString(KEY_SSID);
        // The adapter starts empty, and rows appear only once loadHistory adds them.
        adapter = new HistoryAdapter(getActivity(), R.layout.layout_item_history, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists, because the result handler writes to the
        // bound views.
        loadHistory();
    }


    private void loadHistory(){
        // The call runs on an io thread, and everything after observeOn runs on the main thread.
        // concatMapIterable turns the single response into a stream of its items and filter keeps
        // the sold ones. toList gathers them back into one list, empty if none passed, and map
        // then sorts that list.
        request = NorvevoApi.getInstance()
                .getHistory(ssid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .concatMapIterable(historyResult -> historyResult.getItems())
                .filter(trip -> trip.isSold())
                .toList()
                .map(this::sortHistoryTrips)
                .subscribe(
                        trips -> {
                            // An empty list swaps the list and description for the no-trips text;
                            // nothing here switches them back.
                            if (trips.isEmpty()){
                                tvNoTrips.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                tvDescription.setVisibility(View.GONE);
                                return;
                            }
                            // addAll appends to whatever the adapter already holds.
                            adapter.addAll(trips);
                            adapter.notifyDataSetChanged();
                        }, throwable -> {
                            // An error only shows a generic message through ErrorAlert and leaves
                            // the views as they are.
                            showError(getString(R.string.loading_error));
                        }
                );
    }

    @NonNull
    private List<HistoryTrip> sortHistoryTrips(List<HistoryTrip> items) {
        List<HistoryTrip> sortedTrips = new ArrayList<>(items);
        Collections.sort(sortedTrips, createDescendingComparator());
        return sortedTrips;
    }

    @NonNull
    //неочевидная сортировка, но она все сортирует вроде как надо
    // если дата покупки позже то перемещаем выше
    // если даты одинаковые, то багаж перемещаем выше
    private Comparator<HistoryTrip> createDescendingComparator() {
        // compare returns 1 when left must come after right. Example: trips sold at 100, at 300
        // without luggage and at 300 with luggage end up as 300 luggage, 300 non-luggage, then
        // 100.
        return new Comparator<HistoryTrip>() {
            @Override
            public int compare(HistoryTrip left, HistoryTrip right) {
                if (left.getSaleDateMillis() < right.getSaleDateMillis()) {
                    return 1;
                } else if (left.getSaleDateMillis() > right.getSaleDateMillis()) {
                    return -1;
                } else if (!left.isLuggage() && right.isLuggage()){
                    // Two items with the same date and the same luggage flag are equal, so the
                    // sort keeps their received order.
                    return 1;
                } else if (left.isLuggage() && right.isLuggage()){
                    return 0;
                } else if (left.isLuggage() && !right.isLuggage()) {
                    return -1;
                } else {
                    // Reached only when neither item is luggage.
                    return 0;
                }
            }
        };
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter by position, which matches the sorted order that
        // loadHistory added.
        HistoryTrip historyTrip = (HistoryTrip)parent.getAdapter().getItem(position);
        listener.onHistoryItemSelected(historyTrip);
    }

    @Override
    public void onDestroyView() {
        // Only delegates; the base class cancels a history request that is still running.
        super.onDestroyView();
    }
}
