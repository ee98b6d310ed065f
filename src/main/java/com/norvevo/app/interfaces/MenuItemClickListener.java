package com.norvevo.app.interfaces;

/**
 * Reports a clicked menu item by position.
 */
public interface MenuItemClickListener {

  void onClick(int position);
}
