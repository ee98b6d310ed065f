/*
 * Static Joda-Time helpers that print DateTime values in fixed patterns and parse strings back.
 * getFromString tries a date-only pattern before a date-time-with-offset one, and getDaysBetween
 * counts whole calendar days. The formatting helpers that take a DateTime directly, except
 * toStringWithPattern, map null to null.
 */
package com.norvevo.app.utils;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {
    public static final String NEW_PATTERN_DATE_TIME = "dd.MM.yyyy HH:mm Z";
    public static final String PATTERN_SERVER_DATE = "yyyyMMdd";
    public static final String PATTERN_PICKER = "E dd.MM.yyyy";
    public static final String PATTERN_DATE_TIME = "dd MMM HH:mm";
    public static final String PATTERN_TRIPS = "MMM dd, yyyy hh:mm:ss a";
    public static final String PATTERN_BASE = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String PATTERN_NEW = "dd.mm.yyyy HH:mm 'MSK'";
    public static final String PATTERN_DATE = "dd MMM";
    public static final String PATTERN_TRIP_REQUEST = "dd.MM.yyyy";
    public static final String DD_MM_YYYY = "dd.MM.yyyy";
    public static final String NEW_PATTERN_DATE = "dd.MM.yyyy";
    public static final String PATTERN_TIME = "HH:mm";

    /**
     * Null maps to null, so optional dates can be passed straight through.
     */
    public static String formatDocumentDate(DateTime date) {
        if (date == null) {
            return null;
        } else {
            return date.toString(DD_MM_YYYY);
        }
    }

    /**
     * Tries "dd.MM.yyyy" first, then "dd.MM.yyyy HH:mm Z". It returns null for null, empty or
     * non-matching text.
     */
    public static DateTime getFromString(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        DateTimeFormatter mainFormatter = DateTimeFormat.forPattern(DD_MM_YYYY);
        DateTime result;
        try{
            result = mainFormatter.parseDateTime(text);
        }catch (IllegalArgumentException e0){
            try{
                result = DateTimeFormat.forPattern(NEW_PATTERN_DATE_TIME).parseDateTime(text);
            }catch (IllegalArgumentException e){
                e0.printStackTrace();
                return null;
            }
        }
        return result;
    }

    /**
     * Unlike getFromString, there is no empty check and no catch, so unparsable text throws
     * IllegalArgumentException to the caller.
     */
    public static DateTime getFromServerString(String serverString) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern(DD_MM_YYYY);
        return formatter.parseDateTime(serverString);
    }

    /**
     * Prints the date part only and is used by DateTimeJsonSerialaizer.
     */
    public static String toStringWithPattern(DateTime dateTime) {
        return DateTimeFormat.forPattern(NEW_PATTERN_DATE).print(dateTime);
    }

    public static String formatOnlyTime(DateTime dateTime) {
        if (dateTime == null) {
            return null;
        }
        return dateTime.toString(PATTERN_TIME);
    }

    public static String formatDateForBilling(DateTime dateTime) {
        if (dateTime == null) {
            return null;
        }
        return dateTime.toString(DD_MM_YYYY);
    }

    /**
     * Both values are reduced to LocalDate in their own zones, so time of day is ignored: 23:59 on
     * one day to 00:01 the next gives 1. The result is negative when lastDate is earlier, and both
     * arguments must be non-null.
     */
    public static int getDaysBetween(DateTime docDate, DateTime lastDate) {
        LocalDate docLocalDate = docDate.toLocalDate();
        LocalDate lastLocalDate = lastDate.toLocalDate();
        Days daysLeft = Days.daysBetween(docLocalDate, lastLocalDate);
        return daysLeft.getDays();
    }
}
