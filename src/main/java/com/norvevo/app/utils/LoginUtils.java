/*
 * Starts MainActivity from the given context and passes the ssid string as an "ssid" extra only
 * when it is non-null.
 */
package com.norvevo.app.utils;

import android.content.Context;
import android.content.Intent;

import com.norvevo.app.ui.activities.MainActivity;

public class LoginUtils {

    public static void launchMainActivity(Context context, String ssid) {
        Intent intent = new Intent(context, MainActivity.class);
        if (ssid != null) {
            intent.putExtra("ssid", ssid);
        }
        context.startActivity(intent);
    }
}
