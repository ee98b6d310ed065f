/*
 * Callback that receives a newly changed date as a string.
 */
package com.norvevo.app.interfaces;

public interface DateChangeListener {

  void onDateChanged(String date);
}
