/*
 * Callbacks for choosing a trip, starting a trip search from request data, and choosing a history
 * trip.
 */
package com.norvevo.app.interfaces;

import com.norvevo.app.communication.data.HistoryTrip;
import com.norvevo.app.communication.data.Trip;
import com.norvevo.app.communication.data.TripRequestData;

public interface TripsListener {

  void onTripSelected(Trip trip);

  void searchTrip(TripRequestData requestData);

  void onHistoryItemSelected(HistoryTrip trip);
}
