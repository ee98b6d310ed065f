/*
 * Callback with no arguments for a single menu action.
 */
package com.norvevo.app.interfaces;

public interface MenuActionListener {

  void onAction();
}
