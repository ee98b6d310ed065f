/*
 * A trip found by a search, read from JSON and passed to later screens as a Parcelable. It has
 * dates, seat counts, four flags, a cache key and three prices in hundredths. The constructor that
 * takes a Parcel and writeToParcel handle the same 14 fields in the same order. Date and price
 * getters only format the stored values through DateUtils and TextUtils. The fare methods return a
 * per-passenger fare, and luggage is priced apart through getLuggagePrice.
 */
package com.norvevo.app.communication.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvevo.app.utils.DateUtils;
import com.norvevo.app.utils.TextUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * One trip from GET passages. Prices are in hundredths; cache_key is sent back with the order.
 */
public class Trip implements Parcelable {

    /**
     * Unlike Item, the trip id is kept as a String.
     */
    @Expose
    @SerializedName("id")
    protected String id;

    @Expose
    @SerializedName("name")
    protected String name;

    @Expose
    @SerializedName("departure")
    protected DateTime departureDate;

    @Expose
    @SerializedName("arrival")
    protected DateTime arrivalDate;

    @Expose
    @SerializedName("total_seats")
    protected int totalSeats;

    @Expose
    @SerializedName("free_seats")
    protected int freeSeats;

    @Expose
    @SerializedName("is_sale_available")
    protected boolean isSaleAvailable;

    @Expose
    @SerializedName("is_baggage")
    protected boolean isBaggage;

    @Expose
    @SerializedName("is_transit")
    protected boolean isTransit;

    @Expose
    @SerializedName("is_raft")
    protected boolean isRaft;

    /**
     * Opaque to this class; it is only stored, carried through the parcel and returned by
     * getCacheKey.
     */
    @Expose
    @SerializedName("cache_key")
    protected String cacheKey;

    /**
     * In hundredths of the currency unit, so 12345 stands for 123.45.
     */
    @Expose
    @SerializedName("price_adult")
    protected long priceAdult;

    @Expose
    @SerializedName("price_child")
    protected long priceChild;

    @Expose
    @SerializedName("price_bag")
    protected long priceBag;

    public Trip() {
    }

    /**
     * Reads must match writeToParcel field for field; the four flags come as single bytes in the
     * order sale, baggage, transit, raft.
     */
    private Trip(Parcel in) {
        id = in.readString();
        name = in.readString();
        departureDate = (DateTime) in.readSerializable();
        arrivalDate = (DateTime) in.readSerializable();
        totalSeats = in.readInt();
        freeSeats = in.readInt();
        // Non-zero reads back as true; writeToParcel writes only 1 or 0.
        isSaleAvailable = in.readByte() != 0;
        isBaggage = in.readByte() != 0;
        isTransit = in.readByte() != 0;
        isRaft = in.readByte() != 0;
        cacheKey = in.readString();
        priceAdult = in.readLong();
        priceChild = in.readLong();
        priceBag = in.readLong();
    }

    public static final Creator<Trip> CREATOR = new Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel in) {
            return new Trip(in);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeSerializable(departureDate);
        dest.writeSerializable(arrivalDate);
        dest.writeInt(totalSeats);
        dest.writeInt(freeSeats);
        dest.writeByte((byte) (isSaleAvailable ? 1 : 0));
        dest.writeByte((byte) (isBaggage ? 1 : 0));
        dest.writeByte((byte) (isTransit ? 1 : 0));
        dest.writeByte((byte) (isRaft ? 1 : 0));
        dest.writeString(cacheKey);
        dest.writeLong(priceAdult);
        dest.writeLong(priceChild);
        dest.writeLong(priceBag);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public DateTime getDepartureDate() {
        return departureDate;
    }

    public DateTime getArrivalDate() {
        return arrivalDate;
    }

    /**
     * Date only, through DateUtils.formatDocumentDate; getOnlyDepartureTime gives the time of the
     * same instant.
     */
    public String getOnlyDepartureDate() {
        return DateUtils.formatDocumentDate(departureDate);
    }

    public String getOnlyDepartureTime() {
        return DateUtils.formatOnlyTime(departureDate);
    }

    public String getOnlyArrivalDate() {
        return DateUtils.formatDocumentDate(arrivalDate);
    }

    public String getOnlyArrivalTime() {
        return DateUtils.formatOnlyTime(arrivalDate);
    }

    /**
     * Uses DateUtils.PATTERN_DATE_TIME for date and time together; a null departureDate would
     * throw here.
     */
    public String getFormattedDepartureDate() {
        return departureDate.toString(DateUtils.PATTERN_DATE_TIME);
    }

    public String getFormattedArrivalDate() {
        return arrivalDate.toString(DateUtils.PATTERN_DATE_TIME);
    }

    /**
     * The lower of the adult and child fares, as "123.45".
     */
    public String getFormattedMinPrice() {
        // For example, an adult fare of 12345 and a child fare of 9900 pass 9900 to the formatter.
        return TextUtils.getFormattedPrice(Math.min(priceAdult, priceChild));
    }

    public int getTotalSeats() {
        return totalSeats;
    }

    public int getFreeSeats() {
        return freeSeats;
    }

    /**
     * Returns the is_sale_available flag as read, without looking at freeSeats.
     */
    public boolean isAvaibleForBuy() {
        return isSaleAvailable;
    }

    /**
     * Comes from is_baggage; when it is false no luggage should be offered, and getLuggagePrice
     * has no meaning.
     */
    public boolean isAvailableLuggage() {
        return isBaggage;
    }

    public boolean isTransit() {
        return isTransit;
    }

    public boolean isRaft() {
        return isRaft;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public long getLuggagePrice() {
        return priceBag;
    }

    /**
     * The adult fare for one passenger. Luggage is not part of it: the passengers screen adds
     * getLuggagePrice() for every piece on its own line, so an order totals the fares plus
     * price_bag per piece.
     */
    public long getFullTicketTax(byte luggage) {
        return priceAdult;
    }

    /**
     * The child fare for one passenger; luggage is charged apart, as in getFullTicketTax.
     */
    public long getChildTicketTax(byte luggage) {
        return priceChild;
    }
}
