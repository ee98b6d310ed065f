/*
 * Autocomplete adapter for the destinations reachable from the departure set by id. On a filtering
 * pass it fetches and caches destinations in StationManager when none are stored, then filters
 * them by prefix. It tells the listener that loading finished on both return paths.
 */
package com.norvevo.app.adapters;

import android.content.Context;

import com.norvevo.app.StationManager;
import com.norvevo.app.communication.data.Item;
import com.norvevo.app.interfaces.DestinationsLoadListener;

import java.util.List;

public class DestinationAutoCompleteAdapter extends BaseAutoCompleteAdapter {

    int departureId;
    private DestinationsLoadListener listener;

    public void setDepartureId(int departureId) {
        this.departureId = departureId;
    }

    public DestinationAutoCompleteAdapter(Context context, int resource,
                                          int departureId,
                                          DestinationsLoadListener listener) {
        super (context, resource);
        this.departureId = departureId;
        this.listener = listener;
    }

    @Override
    protected List<Item> findStation(String filterString) {
        // With no departure chosen, meaning an id of 0 or less, the pass ends with null and
        // therefore no matches.
        if (departureId <= 0) {
            listener.onLoadingFinished();
            return null;
        }
        // Cached destinations are reused even after setDepartureId changes the id, until
        // StationManager.clearDestinations empties the cache.
        if (StationManager.getInstance().getDestinationStations() == null)
            StationManager.getInstance().setDestinationStations(
                    StationManager.getInstance()
                            .loadDestinationStations(departureId)
                            .doOnError(throwable -> { })
                            .blockingGet());
        listener.onLoadingFinished();
        return StationManager.getInstance().filterDestination(filterString);
    }
}
