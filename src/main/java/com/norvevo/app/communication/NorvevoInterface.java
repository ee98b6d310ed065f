/*
 * Declares the same API as Retrofit calls that each return an RxJava Single, so a request runs
 * when the Single is subscribed and its parsed body or its error arrives as one result. Parameters
 * marked encoded=true go into the query exactly as given, without percent-encoding, so callers
 * must pass values that are already URL-safe.
 */
package com.norvevo.app.communication;

import com.norvevo.app.communication.data.DestinationItem;
import com.norvevo.app.communication.data.HistoryResult;
import com.norvevo.app.communication.data.Item;
import com.norvevo.app.communication.data.Profile;
import com.norvevo.app.communication.data.Radio;
import com.norvevo.app.communication.data.Station;
import com.norvevo.app.communication.data.TicketsResult;
import com.norvevo.app.communication.data.Trip;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import static com.norvevo.app.communication.Consts.*;

public interface NorvevoInterface {

    @GET(GET_DEPARTURES)
    Single<List<Item>> getDepartures();

    @GET(GET_NATIONS)
    Single<List<Item>> getNations();

    @GET(GET_DOCS)
    Single<List<Item>> getDocs();

    /**
     * Registration sends the login and password as query parameters, not in a request body, and
     * returns the raw response body unparsed.
     */
    @POST(POST_NEW_USER)
    Single<ResponseBody> register(@Query(value = LOGIN, encoded = true) String login, @Query(value = PASSWORD, encoded = true) String password);

    @GET(GET_USER)
    Single<Profile> getUser(@Query(value = ACCESS_TOKEN, encoded = true) String accessToken);

    /**
     * Each map entry becomes one query parameter, inserted without encoding.
     */
    @PUT(UPDATE_USER)
    Single<String> updateUser(@QueryMap(encoded = true) Map<String, String> options);

    @GET(SIGN_IN)
    Single<String> signIn(@Query(value = LOGIN, encoded = true) String login, @Query(value = PASSWORD, encoded = true) String password);

    @GET(GET_TICKETS)
    Single<TicketsResult> getTickets(@Query(value = ACCESS_TOKEN, encoded = true) String accessToken);

    @GET(STATIONS)
    Single<List<Station>> getStations();

    @GET(GET_DESTINATIONS)
    Single<List<DestinationItem>> getDestinations(@Query(DEP_ID) int departureId);

    /**
     * DELETE on the sessions path ends the session that signIn opened with GET on the same path.
     */
    @DELETE(EXIT)
    Single<String> exit(@Query(value = ACCESS_TOKEN, encoded = true) String accessToken);

    @PUT(UPDATE_USER)
    Single<String> changePassword(@Query(value = ACCESS_TOKEN, encoded = true) String accessToken,
                                  @Query(value = CURRENT_PASSWORD, encoded = true) String oldPassword,
                                  @Query(value = PASSWORD, encoded = true) String newPassword);

    @GET(RESTORE)
    Single<String> restorePassword(@Query(value = LOGIN, encoded = true) String login);

    @GET(GET_HISTORY)
    Single<HistoryResult> getHistory(@Query(value = ACCESS_TOKEN, encoded = true) String accessToken);

    @GET(GET_RADIOS)
    Single<List<Radio>> getRadios();


    @GET(GET_TRIPS)
    Single<List<Trip>> getTrips(@Query(DEP_ID) int departureId, @Query(DEST_ID) int destinationId, @Query(DATE) String date);


    /**
     * Result wraps either a response or a network failure, so the Single succeeds even when the
     * call fails, and callers must check Result.isError. The passengers JSON goes into the query
     * unencoded, so its braces, quotes and spaces must be encoded beforehand.
     */
    @POST(BUY_TICKET)
    Single<Result<String>> buyTicket(@Query(value = ACCESS_TOKEN, encoded = true) String accessToken, @Query(value = CACHE_KEY, encoded = true) String cacheKey, @Query(value = PASSENGERS, encoded = true) String passengersJson, @Query(value = SUCCESS_URL, encoded = true) String successUrl);
}
