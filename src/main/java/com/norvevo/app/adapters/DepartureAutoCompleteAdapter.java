/*
 * Autocomplete adapter for departure stations that loads the full departure list once, on first
 * filtering, and caches it in StationManager.
 */
package com.norvevo.app.adapters;

import android.content.Context;

import com.norvevo.app.StationManager;
import com.norvevo.app.communication.data.Item;

import java.util.List;

public class DepartureAutoCompleteAdapter extends BaseAutoCompleteAdapter {

    public DepartureAutoCompleteAdapter(Context context, int resource) {
        super (context, resource);
    }

    @Override
    protected List<Item> findStation(String filterString) {
        // Runs inside performFiltering, so blockingGet waits on the filter's worker thread; later
        // passes reuse the stored list.
        if (StationManager.getInstance().getDepartureStations() == null)
            StationManager.getInstance().setDepartureStations(
                StationManager.getInstance()
                    .loadDepartureStations()
                    .doOnError(throwable -> { })
                    .blockingGet()
            );
        return StationManager.getInstance().filterDeparture(filterString);
    }
}
