/*
 * Reads the boolean resource is_tablet from the activity's resources.
 */
package com.norvevo.app.utils;

import android.app.Activity;

import com.norvevo.app.R;

public class DeviceUtils {
    public static boolean isTablet(Activity activity){
        return activity.getResources().getBoolean(R.bool.is_tablet);
    }
}
