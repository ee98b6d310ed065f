package com.norvevo.app.communication.data;

import com.norvevo.app.utils.DateUtils;
import com.loopj.android.http.RequestParams;

import org.joda.time.DateTime;

/**
 * A trip search: departure, destination and day.
 */
public class TripRequestData extends BaseRequestData {

    private Item departure;
    private DestinationItem destination;
    /**
     * The search day. Only the part that PATTERN_TRIP_REQUEST keeps is sent.
     */
    private DateTime date;

    public TripRequestData(Item departure, DestinationItem destination, DateTime date) {
        this.departure = departure;
        this.destination = destination;
        this.date = date;
    }

    /**
     * Fills the shared params; put replaces a key, so calling this again does not repeat it.
     */
    @Override
    public RequestParams toRequestParams() {
        // Ids go as decimal text: id 42 is sent as "42".
        params.put("dep_id", String.valueOf(departure.getId()));
        params.put("dest_id", String.valueOf(destination.getId()));
        params.put("date", date.toString(DateUtils.PATTERN_TRIP_REQUEST));
        return params;
    }

    public Item getDeparture() {
        return departure;
    }

    public DestinationItem getDestination() {
        return destination;
    }

    public DateTime getDate() {
        return date;
    }
}
