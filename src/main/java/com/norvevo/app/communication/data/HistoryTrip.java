/*
 * One past ticket sale as read by Gson: departure and destination ids and names, the sale time, a
 * status text and a baggage flag. The station getters rebuild Item objects from the id and name
 * pairs, so a trip can be handed to code that works with stations.
 */
package com.norvevo.app.communication.data;

import com.norvevo.app.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class HistoryTrip {

    @Expose
    @SerializedName("dep_id")
    int departureId;

    @Expose
    @SerializedName("dest_id")
    int destinationId;

    @Expose
    @SerializedName("sale_time")
    DateTime date;

    @Expose
    @SerializedName("to")
    String destinationName;

    @Expose
    @SerializedName("from")
    String departureName;

    @Expose
    @SerializedName("status")
    String status;

    @Expose
    @SerializedName("is_baggage")
    boolean isLuggage;

    /**
     * A new DestinationItem is made on each call with only an id and a name, so it has no dates.
     */
    public DestinationItem getDestinationStation() {
        return new DestinationItem(destinationId, destinationName);
    }

    public Item getDepartureStation() {
        return new Item(departureId, departureName);
    }

    public DateTime getDate() {
        return date;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getDepartureName() {
        return departureName;
    }

    /**
     * Matches "Sold" in any letter case; status must be non-null, or this call throws.
     */
    public boolean isSold() {
        return status.equalsIgnoreCase("Sold");
    }

    /**
     * A missing sale time yields an empty string instead of a formatted one.
     */
    public String getFormattedDate() {
        if (date == null) {
            return "";
        }
        return date.toString(DateUtils.PATTERN_DATE_TIME);
    }

    public boolean isLuggage() {
        return isLuggage;
    }

    /**
     * Unlike getFormattedDate, this assumes date is set; a null sale time throws here.
     */
    public long getSaleDateMillis() {
        return date.getMillis();
    }
}
