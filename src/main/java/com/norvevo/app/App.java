/*
 * Initializes the preferences singleton before any activity reads the token, then sets up
 * Joda-Time for Android.
 */
package com.norvevo.app;

import android.app.Application;

import net.danlew.android.joda.JodaTimeAndroid;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferencesApi.getInstance().initPreferencesApi(this);
        JodaTimeAndroid.init(this);
    }
}
