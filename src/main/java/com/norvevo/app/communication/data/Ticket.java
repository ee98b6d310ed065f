/*
 * A sold ticket read from the tickets JSON and passed between screens as a Parcelable. It inherits
 * the route, sale date, status and luggage flag from HistoryTrip and adds the trip, passenger,
 * document, seat, price and luggage numbers. The parcel holds the inherited fields first and then
 * the ticket's own, 24 in all, and the constructor that takes a Parcel must read them in that same
 * order. The sale date is the inherited date, while the departure and arrival dates belong to this
 * class.
 */
package com.norvevo.app.communication.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvevo.app.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * One ticket from GET tickets. The same response is read as history, so a ticket carries the
 * HistoryTrip fields (route, sale_time, status, is_baggage) under the same names. A luggage ticket
 * (is_baggage) has up to two luggage numbers.
 */
public class Ticket extends HistoryTrip implements Parcelable {

    /**
     * JSON "id" is the ticket number and is held as a long, not as an int like Item's id.
     */
    @Expose
    @SerializedName("id")
    protected long ticketNumber;

    @Expose
    @SerializedName("name")
    protected String tripName;

    @Expose
    @SerializedName("reisid")
    protected int tripId;

    @Expose
    @SerializedName("departure")
    protected DateTime departureDate;

    @Expose
    @SerializedName("arrival")
    protected DateTime arrivalDate;

    @Expose
    @SerializedName("firstname")
    protected String firstName;

    @Expose
    @SerializedName("lastname")
    protected String lastName;

    @Expose
    @SerializedName("middlename")
    protected String middleName;

    @Expose
    @SerializedName("birthdate")
    protected DateTime birthDate;

    @Expose
    @SerializedName("document")
    protected String docTypeName;

    @Expose
    @SerializedName("doc_series")
    protected String series;

    @Expose
    @SerializedName("doc_number")
    protected String documentNumber;

    @Expose
    @SerializedName("doc_issue")
    protected DateTime issueDate;

    @Expose
    @SerializedName("seat")
    protected int seat;

    @Expose
    @SerializedName("price")
    protected long fullCost;

    /**
     * bag_number and bag_number_2 hold the two luggage numbers and are picked with
     * getLuggageNumber(boolean).
     */
    @Expose
    @SerializedName("bag_number")
    protected String luggageNumber;

    @Expose
    @SerializedName("bag_number_2")
    protected String secondLuggageNumber;

    public Ticket() {
    }

    private Ticket(Parcel in) {
        // The first seven reads fill the fields inherited from HistoryTrip, matching the first
        // seven writes.
        departureId = in.readInt();
        destinationId = in.readInt();
        date = (DateTime) in.readSerializable();
        destinationName = in.readString();
        departureName = in.readString();
        status = in.readString();
        // A boolean is carried as one byte: 1 for true, 0 for false. Any non-zero byte reads back
        // as true.
        isLuggage = in.readByte() != 0;
        ticketNumber = in.readLong();
        tripName = in.readString();
        tripId = in.readInt();
        departureDate = (DateTime) in.readSerializable();
        arrivalDate = (DateTime) in.readSerializable();
        firstName = in.readString();
        lastName = in.readString();
        middleName = in.readString();
        birthDate = (DateTime) in.readSerializable();
        docTypeName = in.readString();
        series = in.readString();
        documentNumber = in.readString();
        issueDate = (DateTime) in.readSerializable();
        seat = in.readInt();
        fullCost = in.readLong();
        luggageNumber = in.readString();
        secondLuggageNumber = in.readString();
    }

    public static final Creator<Ticket> CREATOR = new Creator<Ticket>() {
        @Override
        public Ticket createFromParcel(Parcel in) {
            return new Ticket(in);
        }

        @Override
        public Ticket[] newArray(int size) {
            return new Ticket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the constructor above: parent fields first, then the ticket
        // fields down to secondLuggageNumber.
        dest.writeInt(departureId);
        dest.writeInt(destinationId);
        dest.writeSerializable(date);
        dest.writeString(destinationName);
        dest.writeString(departureName);
        dest.writeString(status);
        dest.writeByte((byte) (isLuggage ? 1 : 0));
        dest.writeLong(ticketNumber);
        dest.writeString(tripName);
        dest.writeInt(tripId);
        dest.writeSerializable(departureDate);
        dest.writeSerializable(arrivalDate);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(middleName);
        dest.writeSerializable(birthDate);
        dest.writeString(docTypeName);
        dest.writeString(series);
        dest.writeString(documentNumber);
        dest.writeSerializable(issueDate);
        dest.writeInt(seat);
        dest.writeLong(fullCost);
        dest.writeString(luggageNumber);
        dest.writeString(secondLuggageNumber);
    }

    /**
     * A ticket counts as future while its departure is still ahead.
     */
    public boolean isFuture() {
        // Compares departureDate with the current clock, so the result changes over time.
        // departureDate must be non-null here.
        return departureDate.isAfterNow();
    }

    public DateTime getSaleDate() {
        return date;
    }

    /**
     * Sale day as "dd.MM.yyyy".
     */
    public String getFormattedSaleDate() {
        // Formats the inherited sale date, not departureDate.
        return DateUtils.formatDocumentDate(date);
    }

    /**
     * Sale time of day as "HH:mm".
     */
    public String getSaleTime() {
        return DateUtils.formatOnlyTime(date);
    }

    public long getTicketNumber() {
        return ticketNumber;
    }

    /**
     * The second luggage number when second is set, the first one otherwise.
     */
    public String getLuggageNumber(boolean second) {
        // getLuggageNumber(true) returns bag_number_2 and getLuggageNumber(false) returns
        // bag_number; either may be null if the JSON lacked it.
        return second ? secondLuggageNumber : luggageNumber;
    }

    public String getTripName() {
        return tripName;
    }

    public int getTripId() {
        return tripId;
    }

    public DateTime getDepartureDate() {
        return departureDate;
    }

    public DateTime getArrivalDate() {
        return arrivalDate;
    }

    /**
     * Last, first and middle name separated by spaces.
     */
    public String getFullName() {
        // String concatenation turns a null part into the text "null", so a ticket without a
        // middle name ends with "null".
        return lastName + " " + firstName + " " + middleName;
    }

    public DateTime getBirthDate() {
        return birthDate;
    }

    public String getDocTypeName() {
        return docTypeName;
    }

    public String getSeries() {
        return series;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public DateTime getIssueDate() {
        return issueDate;
    }

    public int getSeat() {
        return seat;
    }

    public long getFullCost() {
        return fullCost;
    }
}
