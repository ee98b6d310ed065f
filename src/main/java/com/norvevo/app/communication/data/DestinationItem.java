/*
 * A destination entry that extends Item with a regular end date and a list of departure dates.
 * Gson fills it from JSON, and Parceler can pack it into a Parcel. It can report the departure
 * date nearest to a given moment, or the last known date.
 */
package com.norvevo.app.communication.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@Parcel
public class DestinationItem extends Item {

    @Expose
    @SerializedName("regular_to")
    DateTime regularEndDate;

    public List<DateTime> getDates() {
        return dates;
    }

    /**
     * Expected in ascending order: getNearestDate and getLastDate take the last element as the
     * latest date.
     */
    @Expose
    @SerializedName("dep_dates")
    List<DateTime> dates;

    public DestinationItem() {
    }

    public DestinationItem(int id, String name) {
        super(id, name);
    }

    /**
     * Returns the first date that falls on fromDate's calendar day or later, or the last date when
     * fromDate is past all of them. A null or empty list gives null. With dates on days 1, 4 and
     * 7: a fromDate of day 4 at noon returns the day-4 entry even if its time is earlier, day 5
     * returns day 7, and day 9 also returns day 7.
     */
    public DateTime getNearestDate(DateTime fromDate) {
        if (dates == null || dates.isEmpty()) {
            return null;
        }

        DateTime lastDestDate = dates.get(dates.size() -1);
        if (fromDate.isAfter(lastDestDate)) {
            return lastDestDate;
        }

        for (DateTime date : dates) {
            if (isTheSameDay(fromDate, date)) {
                return date;
            }
            if (date.isAfter(fromDate)) {
                return date;
            }

        }
        return null;
    }

    /**
     * A non-null regular end date wins over the list; otherwise the last listed date is used, or
     * null when neither exists.
     */
    public DateTime getLastDate() {
        if (regularEndDate != null) {
            return regularEndDate;
        }
        if (dates != null && !dates.isEmpty()) {
            return dates.get(dates.size() - 1);
        }
        return null;
    }

    private boolean isTheSameDay(DateTime fromDate, DateTime date) {
        // Compares only the local calendar date, ignoring the time of day; each DateTime uses its
        // own zone.
        return fromDate.toLocalDate().equals(date.toLocalDate());
    }

    /**
     * The true/false flag is followed directly by the end date with no space, or by the list's
     * toString when there is no end date.
     */
    public String print() {
        String res = "Destination " + name + " (" + id + ") isRegular = ";
        boolean isRegular = regularEndDate != null;
        res += "" + isRegular;
        if (isRegular) {
            res += regularEndDate;
        } else {
            res += "" + dates;
        }
        return res;
    }

    /**
     * Builds ten dates, at 0, 3, … 27 days from now, each taken from a fresh current time.
     */
    public static DestinationItem createTestItem() {
        DestinationItem item = new DestinationItem(100500, "Тестовый город");
        List<DateTime> dates = new ArrayList<>();
        for (int i = 0; i < 30; i = i + 3) {
            DateTime now = new DateTime();
            dates.add(now.plusDays(i));
        }
        item.setDates(dates);
        return item;
    }

    public void setDates(List<DateTime> dates) {
        this.dates = dates;
    }
}
