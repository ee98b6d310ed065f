/*
 * Holds departure and destination station lists for the autocomplete adapters in one shared
 * instance. The load methods only fetch from NorvevoApi on the IO scheduler and observe on the
 * main thread. Callers must store the results through the setters, after which the filter and
 * lookup methods work on the cached lists. Destinations are kept until clearDestinations or
 * another setter call replaces them, whichever departure they came from.
 */
package com.norvevo.app;

import android.support.annotation.Nullable;

import com.norvevo.app.communication.NorvevoApi;
import com.norvevo.app.communication.data.DestinationItem;
import com.norvevo.app.communication.data.Item;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StationManager {

    private static StationManager instance;

    private List<Item> departureStations;
    private List<DestinationItem> destinationStations;

    private StationManager() {
    }

    public static StationManager getInstance() {
        if (instance == null) {
            synchronized (StationManager.class) {
                if (instance == null) {
                    instance = new StationManager();
                }
            }
        }
        return instance;
    }

    public Single<List<Item>> loadDepartureStations() {
        return NorvevoApi.getInstance().getDepartures()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The callers make it blocking with blockingGet.
     */
    public Single<List<DestinationItem>> loadDestinationStations(int departureId) {
        return NorvevoApi.getInstance().getDestinations(departureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Nullable
    public List<Item> filterDeparture(String keyword) {
        // null means not loaded yet, which differs from an empty list meaning that no name
        // matched.
        if (this.departureStations == null) return null;

        List<Item> filteredList = new ArrayList<>();
        for (Item item : departureStations) {
            // Case-insensitive prefix match: for keyword "ber", the names "Berlin" and "bergen"
            // match but "Aberdeen" does not.
            if (item.getName().toLowerCase().startsWith(keyword.toLowerCase()))
                filteredList.add(item);
        }

        return filteredList;
    }

    @Nullable
    public List<Item> filterDestination(String keyword) {
        if (this.destinationStations == null) return null;

        List<Item> filteredList = new ArrayList<>();
        // DestinationItem is used through its Item type, so the result holds the same objects as
        // the cache.
        for (Item item : destinationStations) {
            if (item.getName().toLowerCase().startsWith(keyword.toLowerCase()))
                filteredList.add(item);
        }
        return filteredList;
    }

    public List<DestinationItem> getDestinationStations() {
        return this.destinationStations;
    }

    public void setDepartureStations(List<Item> stations) {
        this.departureStations = stations;
    }

    public void setDestinationStations(List<DestinationItem> stations) {
        this.destinationStations = stations;
    }

    public List<Item> getDepartureStations() {
        return departureStations;
    }

    public void clearDestinations() {
        // Resetting to null makes the destination adapter fetch again on its next filtering pass.
        destinationStations = null;
    }

    @Nullable
    public DestinationItem getDestinationById(int destinationId) {
        // Returns null both when nothing is loaded and when no destination has the id.
        if (destinationStations == null || destinationStations.isEmpty())
            return null;

        for (DestinationItem item : destinationStations) {
            if (item.getId() == destinationId)
                return item;
        }
        return null;
    }
}
