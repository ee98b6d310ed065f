/*
 * Integer ids of the settings entries, password (0) and exit (1), checked by lint through IntDef.
 */
package com.norvevo.app.adapters.settings;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({MenuSettingId.MENU_ID_PASSWORD,
         MenuSettingId.MENU_ID_EXIT})
@Retention(RetentionPolicy.SOURCE)
public @interface MenuSettingId {

    int MENU_ID_PASSWORD = 0;
    int MENU_ID_EXIT = 1;
}
