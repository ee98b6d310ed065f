/*
 * Sends the app's API requests through two static loopj clients, built once when the class loads,
 * and passes each response to the caller's handler. Each API method fills a RequestParams with
 * keys from Consts and calls a private helper. The helper appends the endpoint path to BASE_URL
 * and picks a client: the async one, the sync one, or whichever suits the current thread. The API
 * methods return void, so their results arrive only through the handler callbacks.
 */
package com.norvevo.app.communication;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import com.norvevo.app.communication.data.PassengerData;
import com.norvevo.app.communication.data.Profile;
import com.norvevo.app.communication.data.TripRequestData;
import com.norvevo.app.communication.handler.SimpleTextHandler;
import com.norvevo.app.utils.PassengerSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import static com.norvevo.app.communication.Consts.*;

public class NorvevoHttpClient {

    /**
     * Fills the template with the app version and Build.VERSION.RELEASE, the device's Android
     * release string; every request from either client carries the result as its User-Agent
     * header.
     */
    private static String getUserAgentString() {
        return String.format(USER_AGENT_TEMPLATE, "2.4", Build.VERSION.RELEASE);
    }
    private static final String MIME_TYPE_JSON = "application/json";

    private static final String HEADER_CONTENT_TYPE = "content-type";
    private static final String HEADER_ENCODING = "Accept-Encoding";
    private static final String ENCODING_GZIP = "gzip";
    public static final String BASE_URL = "https://api.bustickets.example/api/1.3";
    public static final String BASE_URL_RETROFIT = "https://www.bustickets.example";
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String USER_AGENT_TEMPLATE = "Norvevo v%s (Android %s)";

    /**
     * Shared by all calls and set once in the static block, so headers added there apply to every
     * later request made through them.
     */
    private static AsyncHttpClient client;
    private static SyncHttpClient syncClient;

    static {
        String userAgentString = getUserAgentString();
        // Only the sync client gets the JSON content-type and gzip Accept-Encoding headers; the
        // async client sends just the User-Agent.
        syncClient = new SyncHttpClient();
        syncClient.addHeader(HEADER_CONTENT_TYPE, MIME_TYPE_JSON);
        syncClient.addHeader(HEADER_ENCODING, ENCODING_GZIP);
        syncClient.addHeader(HEADER_USER_AGENT, userAgentString);
        syncClient.setURLEncodingEnabled(true);


        client = new AsyncHttpClient();
        client.addHeader(HEADER_USER_AGENT, userAgentString);
        client.setLoggingEnabled(false);
        client.setURLEncodingEnabled(true);
    }

    /**
     * The url is concatenated to BASE_URL with no separator added, so it must begin with "/". The
     * returned handle can cancel the request.
     */
    public static RequestHandle get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        LogUtils.logDebug(client, "params: " + params);
        return client.get(BASE_URL + url, params, responseHandler);
    }

    private static RequestHandle getSafe(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        LogUtils.logDebug(client, "params: " + params);
        return getClient().get(BASE_URL + url, params, responseHandler);
    }

    /**
     * SyncHttpClient runs the request and the handler on the calling thread, so this returns only
     * after the response has been handled, and a call on the main thread blocks the UI for the
     * whole request.
     */
    private static RequestHandle getSync(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        LogUtils.logDebug(syncClient, "params: " + params);
        return syncClient.get(BASE_URL + url, params, responseHandler);
    }

    private static RequestHandle post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        LogUtils.logDebug(client, "params: " + params + " ");
        return client.post(BASE_URL + url, params, responseHandler);
    }

    /**
     * Unlike the other helpers, this posts form-encoded params to BASE_URL itself, with no
     * endpoint path, and passes the Context on to the client.
     */
    private static RequestHandle post(Context context, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        LogUtils.logDebug(client, "params: " + params + " ");
        return client.post(context, BASE_URL, null, params, "application/x-www-form-urlencoded", responseHandler);
    }

    public static RequestHandle put(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        LogUtils.logDebug(client, "params: " + params);
        return client.put(BASE_URL + url, params, responseHandler);
    }

    // Threads without a Looper cannot receive async callbacks, so they use the sync client.
    private static AsyncHttpClient getClient() {
        // myLooper is looked up for the current thread on every call, so one method can use the
        // async client on the main thread and the sync one on a plain worker thread.
        return (Looper.myLooper() == null) ? syncClient : client;
    }

    /**
     * Credentials travel as query parameters of a GET on the sessions path, and the handler
     * receives the response text.
     */
    public static void signIn(String login, String password, SimpleTextHandler handler) {
        RequestParams params = new RequestParams();
        params.put(LOGIN, login);
        params.put(PASSWORD, password);
        get(SIGN_IN, params, handler);
    }

    public static void register(String login, String password, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(LOGIN, login);
        params.put(PASSWORD, password);
        post(POST_NEW_USER, params, handler);
    }

    public static void getProfile(String token, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add(ACCESS_TOKEN, token);
        get(GET_USER, params, handler);
    }

    public static void updateProfile(Profile profile, String token, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(ACCESS_TOKEN, token);
        put(UPDATE_USER, params, handler);
    }

    /**
     * Uses PUT on the user path like updateProfile. It sends the session token under SSID instead
     * of ACCESS_TOKEN, the new password under PASSWORD and the old one under CURRENT_PASSWORD.
     */
    public static void changePassword(String newPass, String oldPass, String token, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add(PASSWORD, newPass);
        params.add(CURRENT_PASSWORD, oldPass);
        params.add(SSID, token);
        put(UPDATE_USER, params, handler);
    }

    public static void searchTrip(TripRequestData requestData, TextHttpResponseHandler handler) {
        get(GET_TRIPS, requestData.toRequestParams(), handler);
    }

    public static void getTickets(String token, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put(ACCESS_TOKEN, token);
        get(GET_TICKETS, params, handler);
    }


    public static void restorePassword(String email, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add(LOGIN, email);
        get(RESTORE, params, handler);
    }

    public static void getDocumentTypes(TextHttpResponseHandler handler) {
        get(GET_DOCS, new RequestParams(), handler);
    }

    public static void getCitizenships(TextHttpResponseHandler handler) {
        get(GET_NATIONS, new RequestParams(), handler);
    }

    /**
     * The Sync variant always blocks on the sync client; the Safe variant uses the async client
     * when the calling thread has a Looper and the sync one otherwise.
     */
    public static void getDepartureStationsSync(TextHttpResponseHandler handler) {
        getSync(GET_DEPARTURES, new RequestParams(), handler);
    }

    public static void getDepartureStationsSafe(TextHttpResponseHandler handler) {
        getSafe(GET_DEPARTURES, new RequestParams(), handler);
    }

    public static void getDestinationStationsSync(int fromId, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The station id goes out as its decimal text, for example 42 becomes dep_id=42.
        params.add(DEP_ID, String.valueOf(fromId));
        getSync(GET_DESTINATIONS, params, handler);
    }

    public static void getDestinationStationsAsync(int fromId, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add(DEP_ID, String.valueOf(fromId));
        get(GET_DESTINATIONS, params, handler);
    }


    /**
     * The passenger list becomes one pretty-printed JSON array, with each element written by
     * PassengerSerializer. It is posted as a single PASSENGERS form field next to the token, the
     * buyToken under PASSAGE_ID and the email; an empty list sends []. The Gson instance is
     * rebuilt on every call.
     */
    public static void getPaymentLink(List<PassengerData> passengers, String token, String buyToken, String email, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(PassengerData.class, new PassengerSerializer())
                .setPrettyPrinting()
                .create();

        String stringPassengers = gson.toJson(passengers);


        params.put(ACCESS_TOKEN, token);
        params.put(PASSAGE_ID, buyToken);
        params.put(PASSENGERS, stringPassengers);
        params.put(EMAIL, email);

        post(BUY_TICKET, params, handler);
    }

    public static void getStations(TextHttpResponseHandler handler) {
        get(STUB, new RequestParams(), handler);
    }

    /**
     * Sends the token under SSID on the tickets path, whereas getTickets sends it under
     * ACCESS_TOKEN.
     */
    public static void getHistory(String token, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add(SSID, token);
        get(GET_HISTORY, params, handler);
    }

    public static void getRadios(String token, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add(SSID, token);
        get(GET_RADIOS, params, handler);
    }


}
