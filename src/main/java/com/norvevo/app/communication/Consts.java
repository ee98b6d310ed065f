/*
 * Holds the string constants shared by the network code: parameter and JSON key names, and the
 * endpoint paths that NorvevoHttpClient appends to its base URL and NorvevoInterface uses as
 * Retrofit paths. Several constants share one value, so a single key or path serves more than one
 * request, and those requests differ only in the HTTP method or the parameters they send.
 */
package com.norvevo.app.communication;

public class Consts {
    /**
     * Key values are the literal field names used in requests and responses, so changing one here
     * changes every request or parsed field that uses it.
     */
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String COUNT = "count";
    public static final String DATE = "date";

    public static final String DEPARTURE = "departure";
    public static final String ARRIVAL = "arrival";

    public static final String FIRST_NAME = "firstname";
    public static final String LAST_NAME = "lastname";
    public static final String MIDDLE_NAME = "middlename";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String PRICE = "price";
    public static final String STATEMENT = "statement";

    public static final String DOCUMENT = "document";
    public static final String SERIES = "paspseriya";
    public static final String DOCUMENT_NUMBER = "paspnumber";
    public static final String DOCUMENT_TYPE = "doctype";
    public static final String BIRTH_DATE = "birthdate";


    /**
     * All three user constants point at one path: NorvevoHttpClient and NorvevoInterface create a
     * user with POST, read it with GET and update it, including a password change, with PUT.
     */
    public static final String POST_NEW_USER = "/api/1.3/user";
    public static final String GET_USER = "/api/1.3/user";
    public static final String UPDATE_USER = "/api/1.3/user";
    public static final String GET_DOCS = "/api/1.3/docs";
    public static final String GET_NATIONS = "/api/1.3/nations";
    public static final String GET_DEPARTURES = "/api/1.3/deps";
    public static final String GET_DESTINATIONS = "/api/1.3/dests";
    public static final String GET_TRIPS = "/api/1.3/passages";
    /**
     * SIGN_IN and EXIT share the sessions path: a GET with login and password opens a session, and
     * NorvevoInterface.exit sends DELETE there to close it.
     */
    public static final String SIGN_IN = "/api/1.3/sessions";
    public static final String GET_TICKETS = "/api/1.3/tickets";
    public static final String REGISTER = "register";
    public static final String CHANGE_PASS = "changepass";
    public static final String RESTORE = "/api/1.3/restore";
    /**
     * Same path as GET_TICKETS, and both are read with GET; in NorvevoHttpClient, getHistory sends
     * the token under SSID while getTickets sends it under ACCESS_TOKEN.
     */
    public static final String GET_HISTORY = "/api/1.3/tickets";
    public static final String BUY_TICKET = "/api/1.3/orders";
    public static final String EXIT = "/api/1.3/sessions";
    public static final String GET_RADIOS = "/api/1.3/radios";
    public static final String STATIONS = "/api/1.3/locations";
    public static final String STUB = "/TODO";
    public static final String ICON = "icon";
    public static final String NAME = "name";
    /**
     * LUGGAGE and BAGS hold the same key, so either name reads or writes the same field.
     */
    public static final String LUGGAGE = "bags";
    public static final String BAGS = "bags";
    public static final String ISSUE_DATE = "vdate";
    public static final String CITIZENSHIP = "grajd";

    public static final String REIS_ID = "reisid";
    public static final String PASSAGE_ID = "psgid";
    public static final String SALE_TIME = "sale_time";
    public static final String ID = "id";
    public static final String SELL = "sell";
    public static final String REGULAR_TO = "regular_to";
    public static final String IS_BAGGAGE = "is_baggage";
    public static final String SUCCESS_URL = "success_url";

    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String LOCALITY = "locality";

    public static final String LOGIN = "login";
    public static final String PASSWORD = "password";
    public static final String DEP_ID = "dep_id";
    public static final String DEST_ID = "dest_id";
    public static final String PASSENGERS = "passengers";
    /**
     * KEY_TOKEN and SSID hold the same key. NorvevoHttpClient sends the session token under it for
     * changePassword, getHistory and getRadios, and under ACCESS_TOKEN for its other token-bearing
     * calls.
     */
    public static final String KEY_TOKEN = "ssid";

    public static final String SSID = "ssid";
    public static final String ITEMS = "items";
    public static final String URL = "url";
    public static final String PRICE_ADULT = "price_adult";
    public static final String PRICE_CHILD = "price_child";
    public static final String PRICE_BAG = "price_bag";
    public static final String GENDER = "gender";
    public static final String IS_CHILD = "ischild";
    public static final String DOC_NUMBER = "doc_number";
    public static final String DOC_SERIA = "doc_series";
    public static final String DOC_ISSUE = "doc_issue";
    public static final String TOTAL_SEATS = "total_seats";
    public static final String FREE_SEATS = "free_seats";

    public static final String NATIONALITY = "nationality";
    public static final String ACTION = "act";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String CACHE_KEY = "cache_key";
    public static final String EMPTY_STRING = "";
    public static final String SHOULD_SHOW_RADIO = "email";

    public static final String ADDRESS = "address";
    public static final String IS_SALE_AVAILABLE = "is_sale_available";
    public static final String DEP_DATES = "dep_dates";
    public static final String IS_TRANSIT = "is_transit";
    public static final String IS_RAFT = "is_raft";
    public static final String STATUS = "status";
    public static final String KEY_DEPARTURE = "departure";
    public static final String KEY_DESTINATION = "destination";
    public static final String CURRENT_PASSWORD = "current_password";
    public static final String SEAT = "seat";
}
