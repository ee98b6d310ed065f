/*
 * Wraps a Retrofit client for the app's server and exposes its endpoints as RxJava Singles. The
 * constructor builds the OkHttp client, a Gson instance and Retrofit, then stores the
 * NorvevoInterface proxy in a static field that every instance method calls through; getInstance
 * creates this on first use. Most methods pass their arguments straight through. buyTicket sends
 * passengers as URL-encoded JSON, and updateUser turns a Profile into form fields. Only getTrips
 * picks its own threads; the other Singles run on whatever thread subscribes to them.
 */
package com.norvevo.app.communication;

import android.os.Build;
import android.support.annotation.NonNull;

import com.norvevo.app.communication.data.ChangePasswordModel;
import com.norvevo.app.communication.data.DestinationItem;
import com.norvevo.app.communication.data.HistoryResult;
import com.norvevo.app.communication.data.Item;
import com.norvevo.app.communication.data.LoginData;
import com.norvevo.app.communication.data.PassengerData;
import com.norvevo.app.communication.data.Profile;
import com.norvevo.app.communication.data.Radio;
import com.norvevo.app.communication.data.Station;
import com.norvevo.app.communication.data.TicketsResult;
import com.norvevo.app.communication.data.Trip;
import com.norvevo.app.utils.DateTimeJsonDeserializer;
import com.norvevo.app.utils.DateTimeJsonSerialaizer;
import com.norvevo.app.utils.DateUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NorvevoApi {

    private static final String ENCODING_GZIP = "gzip";

    private static final String HEADER_ENCODING = "Accept-Encoding";
    private static final String HEADER_CONTENT_TYPE = "content-type";
    private static final String HEADER_USER_AGENT = "User-Agent";

    private static final String MIME_TYPE_JSON = "application/json";

    private static final String USER_AGENT_TEMPLATE = "Norvevo v%s (Android %s)";


    public static final String BASE_URL_RETROFIT     = "https://api.example/api/1.3/";
    public static final String TEST_URL_RETROFIT = "https://test.example/api/1.3/";

    /** Setting that points the client at another server, such as the one in stubs/. */
    public static final String API_URL_PROPERTY = "norvevo.api.url";


    /**
     * Set once, on the first getInstance call.
     */
    private static NorvevoApi instance;

    /**
     * Every constructor call sets this again, so creating a second NorvevoApi replaces the service
     * that all instances use.
     */
    private static NorvevoInterface service;

    private static Retrofit retrofitClient;

    public NorvevoApi() {

        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Passes every request through unchanged
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        });



        // This Gson reads DateTime fields through DateTimeJsonDeserializer and maps only fields
        // marked @Expose. Pretty printing affects only JSON that this Gson writes.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeJsonDeserializer())
                .excludeFieldsWithoutExposeAnnotation()
                .setPrettyPrinting()
                .create();

        // BASE_URL_RETROFIT is used when the norvevo.api.url system property is unset, and
        // Retrofit requires the base URL to end with "/". Converter factories are tried in the
        // order added, so String bodies go through the scalars converter and all other types
        // through Gson.
        retrofitClient = new Retrofit.Builder()
                .baseUrl(System.getProperty(API_URL_PROPERTY, BASE_URL_RETROFIT))
                .client(httpClient.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        service = retrofitClient.create(NorvevoInterface.class);

    }



    public static NorvevoApi getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (NorvevoApi.class) {
                if (instance == null) {
                    instance = new NorvevoApi();
                }
            }
        }

        return instance;
    }

    /**
     * Result looks like "Norvevo v2.4 (Android 9)" when the OS release is "9".
     */
    private static String getUserAgentString() {
        return String.format(USER_AGENT_TEMPLATE, "2.4", Build.VERSION.RELEASE);
    }

    public Single<String> signIn(String login, String password) {
        return service.signIn(login, password);
    }

    public Single<List<Item>> getDepartures() {
        return service.getDepartures();
    }

    public Single<List<DestinationItem>> getDestinations(int departureId) {
        return service.getDestinations(departureId);
    }

    public Single<List<Trip>> getTrips(int from, int to, String date) {
        // The request runs on the IO scheduler and its result arrives on the Android main thread,
        // unlike every other endpoint here.
        return service.getTrips(from, to, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<Item>> getDocs() {
        return service.getDocs();
    }


    public Single<List<Item>> getNations() {
        return service.getNations();
    }

    public Single<Result<String>> buyTicket(String accessToken, String cacheKey, List<PassengerData> passengers) throws UnsupportedEncodingException {

       // A separate Gson writes DateTime fields with DateTimeJsonSerialaizer and, like the shared
       // one, includes only @Expose fields.
       String json = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, new DateTimeJsonSerialaizer())
                .excludeFieldsWithoutExposeAnnotation()
                .create()
                .toJson(passengers);

        // Encodes the JSON as UTF-8 form text, so {"a":1} becomes %7B%22a%22%3A1%7D and spaces
        // become "+". The declared UnsupportedEncodingException comes from this call.
        String urlEncodedStr = URLEncoder.encode(json, "UTF-8");



        return service.buyTicket(accessToken, cacheKey, urlEncodedStr, getSuccessUrl()
                );
    }


    @NonNull
    private String getSuccessUrl() {
        // A fixed path that every buyTicket request carries as its last argument; nothing about
        // the ticket changes it.
        return "/#tickets/";
    }

    public Single<TicketsResult> getTickets(String accessToken) {
        return service.getTickets(accessToken);
    }

    public Single<String> exit(String accessToken) {
        return service.exit(accessToken);
    }

    public Single<ResponseBody> register(LoginData data) {
        // Only the login and password are taken from LoginData.
        return service.register(data.getLogin(), data.getPassword());
    }

    public Single<Profile> getUser(String accessToken) {
        return service.getUser(accessToken);
    }

    public Single<String> updateUser(String accessToken, Profile user) {
        Map<String, String> params = createHashMapFromProfile(accessToken, user);

        return service.updateUser(params);
    }

    public Single<HistoryResult> getHistory(String accessToken) {
        return service.getHistory(accessToken);
    }


    public Single<List<Radio>> getRadios() {
        return service.getRadios();
    }

    public Single<String> restorePassword(String login) {
        return service.restorePassword(login);
    }

    public Single<String> changePassword(ChangePasswordModel model) {
        // The model is split into the access token, the current password and the new password, in
        // that order.
        return service.changePassword(model.getAccessToken(),
                model.getCurrentPassword(),
                model.getPassword());
    }


    public Single<List<Station>> getStations() {
        return service.getStations();
    }

    /**
     * Builds the form fields for updateUser. access_token is always put, even when null, and every
     * other field only when it is set, with -1 marking an unset document type or citizenship id.
     * For a profile with only a first name set and both ids at -1, the map holds just access_token
     * and firstname.
     */
    private Map<String, String> createHashMapFromProfile(String accessToken, Profile user) {

        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        if (user.getFirstName() != null) params.put("firstname", user.getFirstName());
        if (user.getLastName() != null) params.put("lastname", user.getLastName());
        if (user.getMiddleName() != null) params.put("middlename", user.getMiddleName());
        if (user.getDocTypeId() != -1) params.put("document", String.valueOf(user.getDocTypeId()));
        if (user.getSerie() != null) params.put("doc_series", user.getSerie());
        if (user.getDocNumber() != null) params.put("doc_number", user.getDocNumber());
        if (user.getIssueDateStr() != null) params.put("doc_issue", user.getIssueDateStr());
        if (user.getPhone() != null) params.put("phone", user.getPhone());
        // The birth date is formatted with the DD_MM_YYYY pattern from DateUtils, while the issue
        // date goes out as the string the profile already holds.
        if (user.getBirthDate() != null) params.put("birthdate", user.getBirthDate().toString(DateUtils.DD_MM_YYYY));
        if (user.getGender() != null) params.put("gender", user.getGender());
        if (user.getCitizenshipId() != -1) params.put("nationality", String.valueOf(user.getCitizenshipId()));

        return params;
    }
}
