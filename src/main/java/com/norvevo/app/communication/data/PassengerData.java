/*
 * Passenger details for a ticket sale: name, identity document, birth and issue dates, phone,
 * citizenship, gender, baggage count and login. An instance starts empty, is copied from another
 * passenger or is filled from a Profile, and is then edited through setters. isEmpty and
 * isIncomplete tell whether the form is blank or is missing required values. toRequestParams turns
 * the data into the sale request, and writeToParcel together with the private Parcel constructor
 * carries it between Android components. Unset ids and the unset gender selection are held as -1
 * rather than null.
 */
package com.norvevo.app.communication.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvevo.app.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

import org.joda.time.DateTime;

public class PassengerData extends BaseRequestData implements Parcelable {

    @Expose
    @SerializedName("firstname")
    protected String firstName;

    @Expose
    @SerializedName("middlename")
    protected String middleName;

    @Expose
    @SerializedName("lastname")
    protected String lastName;

    /**
     * -1 means no document type has been chosen. isEmpty and checkNessesary treat any value of 0
     * or below as unset, while toRequestParams omits doctype only for exactly -1.
     */
    @Expose
    @SerializedName("document")
    protected int docTypeId = -1;

    @Expose
    @SerializedName("doc_series")
    protected String docSeries;

    @Expose
    @SerializedName("doc_number")
    protected String docNumber;

    @Expose
    @SerializedName("doc_issue")
    protected DateTime issueDate;

    @Expose
    @SerializedName("birthdate")
    protected DateTime birthDate;

    /**
     * Carried through copies and parcels but never sent in the sale request.
     */
    protected String birthPlace;

    @Expose
    @SerializedName("phone")
    protected String phone;

    /**
     * Same -1 convention as docTypeId: the grajd parameter is left out only when the value is
     * exactly -1.
     */
    @Expose
    @SerializedName("nationality")
    protected int citizenshipId = -1;

    @Expose
    @SerializedName("gender")
    protected String gender;

    /**
     * Defaults to adult; its negation is sent as the ischild parameter.
     */
    private boolean isAdult = true;

    /**
     * selectedGender starts at -1, meaning no gender has been picked, which isEmpty checks.
     */
    public PassengerData() {
        selectedGender = -1;
    }

    /**
     * Reads nineteen values in exactly the order writeToParcel writes them. Adding a field means
     * changing both in step, or every later value is read from the wrong position.
     */
    private PassengerData(Parcel in) {
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        docTypeId = in.readInt();
        docSeries = in.readString();
        docNumber = in.readString();
        issueDate = (DateTime) in.readSerializable();
        birthDate = (DateTime) in.readSerializable();
        birthPlace = in.readString();
        phone = in.readString();
        citizenshipId = in.readInt();
        gender = in.readString();
        // The boolean travels as a byte: 1 for true, 0 for false.
        isAdult = in.readByte() != 0;
        formattedBirthday = in.readString();
        formattedIssueDate = in.readString();
        luggageCount = in.readByte();
        luggageChildCount = in.readByte();
        selectedGender = in.readInt();
        login = in.readString();
    }

    public static Creator<PassengerData> CREATOR = new Creator<PassengerData>() {
        @Override
        public PassengerData createFromParcel(Parcel in) {
            return new PassengerData(in);
        }

        @Override
        public PassengerData[] newArray(int size) {
            return new PassengerData[size];
        }
    };

    /**
     * Copies field by field. String and DateTime values are immutable, so sharing the references
     * is enough. A field added to the class has to be added here as well.
     */
    public PassengerData(PassengerData data) {
        selectedGender = -1;
        this.firstName = data.firstName;
        this.middleName = data.middleName;
        this.lastName = data.lastName;
        this.docTypeId = data.docTypeId;
        this.docSeries = data.docSeries;
        this.docNumber = data.docNumber;
        this.issueDate = data.issueDate;
        this.birthDate = data.birthDate;
        this.birthPlace = data.birthPlace;
        this.phone = data.phone;
        this.citizenshipId = data.citizenshipId;
        this.luggageCount = data.luggageCount;
        this.gender = data.gender;
        this.isAdult = data.isAdult;
        this.formattedBirthday = data.formattedBirthday;
        this.formattedIssueDate = data.formattedIssueDate;
        this.selectedGender = data.selectedGender;
        this.login = data.login;

    }

    /**
     * Fills the data from a profile: the issue date is parsed from the profile's string form, the
     * formatted birthday is derived with DateUtils, and the passenger is marked as an adult. Birth
     * place and baggage counts keep their defaults.
     */
    public PassengerData(Profile profile) {
        firstName = profile.getFirstName();
        middleName = profile.getMiddleName();
        lastName = profile.getLastName();
        login = profile.getLogin();
        docTypeId = profile.getDocTypeId();
        docSeries = profile.getSerie();
        docNumber = profile.getDocNumber();
        issueDate = DateUtils.getFromString(profile.getIssueDateStr());
        birthDate = profile.getBirthDate();
        phone = profile.getPhone();
        citizenshipId = profile.getCitizenshipId();
        gender = profile.getGender();
        isAdult= true;
        formattedBirthday = DateUtils.formatDocumentDate(birthDate);
        // formattedIssueDate stays null when no issue date could be parsed.
        if (issueDate != null) {
            formattedIssueDate = DateUtils.formatDocumentDate(issueDate);
        }
        // Any gender other than MALE in any letter case, null included, maps to 1; MALE maps to 0.
        selectedGender = !"MALE".equalsIgnoreCase(gender) ? 1 : 0;
    }

    /**
     * True only while nothing has been entered: every text and date field is null, the document
     * type is 0 or below and no gender is picked. Citizenship, the gender text, login and baggage
     * are not checked, so a passenger with only a citizenship set still counts as empty.
     */
    public boolean isEmpty() {
        return firstName == null &&
                middleName == null &&
                lastName == null &&
                docTypeId <= 0 &&
                docSeries == null &&
                docNumber == null &&
                issueDate == null &&
                birthDate == null &&
                phone == null &&
                selectedGender < 0;
    }

    /**
     * The purchase-approval case also requires a non-empty login; otherwise only the fields in
     * checkNessesary count.
     */
    public boolean isIncomplete(boolean forApprovePurchase) {
        boolean needToFillFields = checkNessesary();
        if (forApprovePurchase) {
            return needToFillFields || TextUtils.isEmpty(login);
        } else {
            return needToFillFields;
        }
    }

    /**
     * True when any required value is missing. TextUtils.isEmpty treats both null and "" as
     * missing, and ids of 0 or below count as unset, so the -1 defaults fail this check. Birth
     * place and baggage are not required.
     */
    private boolean checkNessesary() {
        return TextUtils.isEmpty(firstName) ||
                TextUtils.isEmpty(middleName) ||
                TextUtils.isEmpty(lastName) ||
                docTypeId <= 0 ||
                TextUtils.isEmpty(docSeries) ||
                TextUtils.isEmpty(docNumber) ||
                issueDate == null ||
                birthDate == null ||
                TextUtils.isEmpty(phone) ||
                citizenshipId <= 0 ||
                TextUtils.isEmpty(gender);
    }

    @Override
    public String toString() {
        // Joins the values with no separators; gender, login and baggage are not included.
        return " data " +
                firstName + middleName + lastName + docTypeId + docSeries + docNumber
                + issueDate + birthDate + phone + citizenshipId;


    }

    /**
     * Held as a byte, so the count ranges from -128 to 127. toRequestParams sends it as decimal
     * text, so 2 becomes "2".
     */
    @Expose
    @SerializedName("bags")
    protected byte luggageCount;
    /**
     * Carried through parcels but not sent in the sale request.
     */
    protected byte luggageChildCount;

    @Expose
    @SerializedName("login")
    protected String login;
    /**
     * Display strings kept next to the DateTime values; toRequestParams formats the dates afresh
     * instead of using these.
     */
    private String formattedBirthday;
    private String formattedIssueDate;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nineteen values in the order the Parcel constructor reads them; DateTime values go as
     * Serializable objects, and null is allowed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeInt(docTypeId);
        dest.writeString(docSeries);
        dest.writeString(docNumber);
        dest.writeSerializable(issueDate);
        dest.writeSerializable(birthDate);
        dest.writeString(birthPlace);
        dest.writeString(phone);
        dest.writeInt(citizenshipId);
        dest.writeString(gender);
        dest.writeByte((byte) (isAdult ? 1 : 0));
        dest.writeString(formattedBirthday);
        dest.writeString(formattedIssueDate);
        dest.writeByte(luggageCount);
        dest.writeByte(luggageChildCount);
        dest.writeInt(selectedGender);
        dest.writeString(login);
    }

    @Override
    public RequestParams toRequestParams() {
        // Builds a new map on each call with act=sell. Fields not yet filled are still added,
        // except doctype and grajd.
        RequestParams params = new RequestParams();
        String date;
        params.add("act", "sell");
        params.add("firstname", firstName);
        params.add("lastname", lastName);
        params.add("middlename", middleName);
        if (docTypeId != -1) {
            params.add("doctype", "" + docTypeId) ;
        }
        params.add("paspnumber", docNumber);
        params.add("paspseriya", docSeries);
        // Concatenating with "" makes the value a String in every case, so a null formatted result
        // would be sent as the text null.
        date = DateUtils.formatDocumentDate(birthDate);
        params.add("birthdate",  "" + date);
        date = DateUtils.formatDocumentDate(issueDate);
        params.add("vdate",  "" + date);
        params.add("phone", phone);
        params.add("bags", luggageCount + "");
        if (citizenshipId != -1) {
            params.add("grajd", "" + citizenshipId);
        }
        params.add("gender", gender);
        // Sent as "true" for a child and "false" for an adult.
        params.add("ischild", "" + (!isAdult));

        return params;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getDocTypeId() {
        return docTypeId;
    }

    public String getDocSeries() {
        return docSeries;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public DateTime getIssueDate() {
        return issueDate;
    }

    public DateTime getBirthDate() {
        return birthDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getPhone() {
        return phone;
    }

    public int getCitizenshipId() {
        return citizenshipId;
    }

    public byte getLuggageCount() {
        return luggageCount;
    }

    public String getGender() {
        return gender;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public String getFormattedBirthday() {
        return formattedBirthday;
    }

    public String getFormattedIssueDate() {
        return formattedIssueDate;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setDocSeries(String docSeries) {
        this.docSeries = docSeries;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public void setIssueDate(DateTime issueDate) {
        this.issueDate = issueDate;
    }

    public void setBirthDate(DateTime birthDate) {
        this.birthDate = birthDate;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLuggageCount(byte luggageCount) {
        this.luggageCount = luggageCount;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIsAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    public void setFormattedIssueDate(String formattedIssueDate) {
        this.formattedIssueDate = formattedIssueDate;
    }

    public void setFormattedBirthday(String formattedBirthday) {
        this.formattedBirthday = formattedBirthday;
    }

    public byte getLuggageChildCount() {
        return luggageChildCount;
    }

    public void setLuggageChildCount(byte luggageChildCount) {
        this.luggageChildCount = luggageChildCount;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setDocTypeId(int docTypeId) {
        this.docTypeId = docTypeId;
    }

    public void setCitizenshipId(int citizenshipId) {
        this.citizenshipId = citizenshipId;
    }

    /**
     * -1 means no gender has been chosen. The Profile constructor sets 0 for MALE and 1 otherwise,
     * and the value survives copies and parcels.
     */
    private int selectedGender;

    public void setSelectedGender(int selectedGender) {
        this.selectedGender = selectedGender;
    }

    public int getSelectedGender() {
        return selectedGender;
    }
}
