/*
 * Given the raw JSON by the loopj handler, this class parses a CityListMessage with Gson and
 * returns it with sorted cities to BaseJsonResponseHandler's success path; failures return null.
 */
package com.norvevo.app.communication.handler;

import com.norvevo.app.communication.LogUtils;
import com.norvevo.app.communication.RequestListener;
import com.norvevo.app.communication.data.City;
import com.norvevo.app.communication.data.CityListMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Parses a CityListMessage and then replaces its city list with a copy sorted by name.
 */
public abstract class StationListMessageHandler
    extends BaseJsonResponseHandler<CityListMessage> {

  public StationListMessageHandler(RequestListener listener) {
    super(listener);
  }

  @Override
  protected CityListMessage parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
    if (isFailure) {
      LogUtils.logDebug(this, "isFailure " + rawJsonData);
      return null;
    }

    Gson gson = new GsonBuilder()
        .setPrettyPrinting()
        .create();

    CityListMessage message = gson.fromJson(rawJsonData, CityListMessage.class);
    // Copied into an ArrayList so the sort works on a separate list rather than the one the
    // message returned.
    List<City> cities = new ArrayList<>(message.getCities());

    // The parsed cities are sorted into a new list, which then replaces the message's list.
    Collections.sort(cities, new Comparator<City>() {
      @Override
      public int compare(City first, City second) {
        // Case is ignored: plain compareTo would put "Zurich" before "amsterdam" because 'Z' sorts
        // before 'a', but here the order is amsterdam, Zurich. Collections.sort is stable, so
        // names that differ only in case keep their parsed order.
        return first.getName().compareToIgnoreCase(second.getName());
      }
    });

    message.setCities(cities);

    return message;
  }

  /**
   * Returns the first city whose name equals cityName ignoring case, or null when none does.
   */
  private City getCity(List<City> cities, String cityName) {
    for (City city : cities) {
      if (city.getName().equalsIgnoreCase(cityName)) {
        return city;
      }
    }

    return null;
  }
}
