/*
 * Callback with no arguments, signalling that a destinations load finished.
 */
package com.norvevo.app.interfaces;

public interface DestinationsLoadListener {
  void onLoadingFinished();
}
