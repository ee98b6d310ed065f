package com.norvevo.app.interfaces;

/**
 * Reports a clicked menu item by its id.
 */
public interface MenuItemClickListener {

  void onClick(int menuItemId);
}
