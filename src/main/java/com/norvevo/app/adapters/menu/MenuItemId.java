/*
 * Integer ids of the main menu entries, 0 to 7, wrapped in an IntDef so lint flags other values
 * wherever the annotation is used. SOURCE retention keeps the annotation out of the compiled
 * class.
 */
package com.norvevo.app.adapters.menu;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({MenuItemId.MENU_ID_IAM,
        MenuItemId.MENU_ID_SEARCH,
        MenuItemId.MENU_ID_TICKETS,
        MenuItemId.MENU_ID_TRIP,
        MenuItemId.MENU_ID_EXTERNA,
        MenuItemId.MENU_ID_STATIONS,
        MenuItemId.MENU_ID_RADIO,
        MenuItemId.MENU_ID_SETTINGS})
@Retention(RetentionPolicy.SOURCE)
public @interface MenuItemId {

    int MENU_ID_IAM = 0;
    int MENU_ID_SEARCH = 1;
    int MENU_ID_TICKETS = 2;
    int MENU_ID_TRIP = 3;
    int MENU_ID_EXTERNA = 4;
    int MENU_ID_STATIONS = 5;
    int MENU_ID_RADIO = 6;
    int MENU_ID_SETTINGS = 7;
}
