/*
 * Holds the user profile read from JSON and moves it between screens as a Parcelable. The
 * constructor that takes a Parcel and writeToParcel handle the same 14 fields in the same order,
 * and any field added to one must be added to the other at the same place. isFilled decides
 * whether the profile has everything a purchase needs. The issue date goes in as a DateTime and is
 * stored only as its formatted string.
 */
package com.norvevo.app.communication.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvevo.app.utils.DateUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * The signed-in user's data from GET user. -1 in docTypeId and citizenshipId means not set;
 * document and citizenship hold the names of those ids and are filled on the client.
 */
public class Profile implements Parcelable {

    @Expose
    @SerializedName("login")
    protected String login;

    @Expose
    @SerializedName("firstname")
    protected String firstName;

    @Expose
    @SerializedName("lastname")
    protected String lastName;

    @Expose
    @SerializedName("middlename")
    protected String middleName;

    /**
     * The initializer runs because the class has a public no-argument constructor, so a response
     * without "document" leaves -1 rather than 0.
     */
    @Expose
    @SerializedName("document")
    protected int docTypeId = -1;

    @Expose
    @SerializedName("doc_series")
    protected String serie;

    @Expose
    @SerializedName("doc_number")
    protected String docNumber;

    /**
     * Kept as the server's string, "dd.MM.yyyy".
     */
    @Expose
    @SerializedName("doc_issue")
    protected String issueDateStr;

    @Expose
    @SerializedName("phone")
    protected String phone;

    @Expose
    @SerializedName("birthdate")
    protected DateTime birthDate;

    /**
     * "MALE", "FEMALE" or null.
     */
    @Expose
    @SerializedName("gender")
    protected String gender;

    @Expose
    @SerializedName("nationality")
    protected int citizenshipId = -1;

    protected String document;

    protected String citizenship;

    public Profile() {
    }

    /**
     * The reads must follow writeToParcel exactly: login first and citizenship last. A shift reads
     * one field's bytes as another's.
     */
    private Profile(Parcel in) {
        login = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        middleName = in.readString();
        docTypeId = in.readInt();
        serie = in.readString();
        docNumber = in.readString();
        issueDateStr = in.readString();
        phone = in.readString();
        // The Joda DateTime goes through Java serialization, so the cast must match what
        // writeSerializable stored.
        birthDate = (DateTime) in.readSerializable();
        gender = in.readString();
        citizenshipId = in.readInt();
        document = in.readString();
        citizenship = in.readString();
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(login);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(middleName);
        dest.writeInt(docTypeId);
        dest.writeString(serie);
        dest.writeString(docNumber);
        dest.writeString(issueDateStr);
        dest.writeString(phone);
        dest.writeSerializable(birthDate);
        dest.writeString(gender);
        dest.writeInt(citizenshipId);
        dest.writeString(document);
        dest.writeString(citizenship);
    }

    /**
     * True when every field that a passenger needs for a purchase is set, the same fields that
     * PassengerData.isIncomplete(true) checks.
     */
    public boolean isFilled() {
        // An id of -1 or 0 counts as unset. For example, a profile with every text field set but
        // docTypeId still -1 returns false.
        return !(TextUtils.isEmpty(login) ||
                TextUtils.isEmpty(firstName) ||
                TextUtils.isEmpty(middleName) ||
                TextUtils.isEmpty(lastName) ||
                docTypeId <= 0 ||
                TextUtils.isEmpty(serie) ||
                TextUtils.isEmpty(docNumber) ||
                TextUtils.isEmpty(issueDateStr) ||
                birthDate == null ||
                TextUtils.isEmpty(phone) ||
                citizenshipId <= 0 ||
                TextUtils.isEmpty(gender));
    }

    public String getGenderStr() {
        // The comparison ignores case and is made on the literal, so a null gender does not throw.
        // Any value other than MALE, null included, gives the second label.
        return "MALE".equalsIgnoreCase(gender) ? "Мужской" : "Женский";
    }

    public String getLogin() {
        return login;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public int getDocTypeId() {
        return docTypeId;
    }

    public void setDocTypeId(int docTypeId) {
        this.docTypeId = docTypeId;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public String getIssueDateStr() {
        return issueDateStr;
    }

    /**
     * Takes a DateTime but keeps only the text from DateUtils.formatDocumentDate, so
     * getIssueDateStr returns a string and the time part is dropped.
     */
    public void setIssueDate(DateTime issueDate) {
        this.issueDateStr = DateUtils.formatDocumentDate(issueDate);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public DateTime getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(DateTime birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getCitizenshipId() {
        return citizenshipId;
    }

    /**
     * No range check is made; isFilled later treats values of 0 or below as not set.
     */
    public void setCitizenshipId(int citizenshipId) {
        this.citizenshipId = citizenshipId;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getCitizenship() {
        return citizenship;
    }

    public void setCitizenship(String citizenship) {
        this.citizenship = citizenship;
    }
}
