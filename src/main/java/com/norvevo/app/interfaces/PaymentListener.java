/*
 * Callback asking for a payment link from a passenger list, a code and personal data.
 */
package com.norvevo.app.interfaces;

import com.norvevo.app.communication.data.PassengerData;

import java.util.List;

public interface PaymentListener {
  void onAskForPaymentLink(List<PassengerData> passengerList, String code, String personaldata);
}
