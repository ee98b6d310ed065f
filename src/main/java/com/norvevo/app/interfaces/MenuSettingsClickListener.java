package com.norvevo.app.interfaces;

/**
 * Reports a clicked settings item by its id.
 */
public interface MenuSettingsClickListener {
  void onClick(int settingId);
}
