package com.norvevo.app;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesApi {
    private static final String PREFERENCES = "preferences";
    private static final String TOKEN = "token";

    SharedPreferences sharedPreferences;
    private static PreferencesApi defaultInstance;

    /**
     * @return singleton instance of PreferenceApi
     */
    public static PreferencesApi getInstance() {
        if (defaultInstance == null) {
            synchronized (PreferencesApi.class) {
                if (defaultInstance == null) {
                    defaultInstance = new PreferencesApi();
                }
            }
        }
        return defaultInstance;
    }

    private PreferencesApi() {
    }

    /**
     * Init API. Need set up one times
     * @param context - Application Context
     */
    public void initPreferencesApi(Context context) {
        // Later calls do nothing, so only the first context passed is used.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        }
    }

    /**
     * Save user token
     * @param token user auth token
     */
    public void setToken(String token) {
        SharedPreferences.Editor editPreferences = sharedPreferences.edit();
        editPreferences.putString(TOKEN, token);
        // commit writes synchronously, so the token is stored before the method returns.
        editPreferences.commit();
    }

    /**
     * Get user auth token
     * @return auth token
     */
    public String getToken() {
        // Empty string means no token; callers compare against isEmpty rather than null.
        return sharedPreferences.getString(TOKEN, "");
    }

    /**
     * clear user auth token
     */
    public void clearToken() {
        // Stores an empty string rather than removing the key, which getToken reads as "no token".
        setToken("");
    }
}
