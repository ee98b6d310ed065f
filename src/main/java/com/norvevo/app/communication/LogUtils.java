/*
 * Logs debug and error lines under a tag made of LOG_TAG, "::" and the simple class name of the
 * object passed, for example NorvevoApp::SyncHttpClient. Because DEBUG_MODE is false, both methods
 * do nothing.
 */
package com.norvevo.app.communication;

import android.util.Log;

public class LogUtils {
    public static final boolean DEBUG_MODE = false;
    public static final String LOG_TAG = "NorvevoApp";

    public static void logDebug(Object object, String text) {
        if (DEBUG_MODE) {
            String tag = object.getClass().getSimpleName();

            String tag_message = LOG_TAG + "::" + tag;
            Log.d(tag_message, text);
        }
    }

    public static void logError(Object object, String text) {
        if (DEBUG_MODE) {
            String tag = object.getClass().getSimpleName();

            String tag_message = LOG_TAG + "::" + tag;
            Log.e(tag_message, text);
        }
    }
}
