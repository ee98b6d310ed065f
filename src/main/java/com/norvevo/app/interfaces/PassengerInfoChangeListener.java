/*
 * Callback with no arguments, signalling that passenger information changed.
 */
package com.norvevo.app.interfaces;

public interface PassengerInfoChangeListener {

  void onDataChanged();
}
