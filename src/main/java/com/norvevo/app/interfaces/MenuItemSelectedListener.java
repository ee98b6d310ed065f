/*
 * Callback reporting a selected menu item by its position.
 */
package com.norvevo.app.interfaces;

public interface MenuItemSelectedListener {
  void onItemSelected(int position);
}
