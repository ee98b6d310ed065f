package com.norvevo.app.interfaces;

/**
 * Reports a clicked settings item by position.
 */
public interface MenuSettingsClickListener {
  void onClick(int position);
}
