/*
 * Holds an access token, a password and the current password for a password change. Gson maps each
 * value to a snake_case JSON key. The values are fixed at construction, since the class has no
 * setters.
 */
package com.norvevo.app.communication.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePasswordModel {

    @Expose
    @SerializedName("access_token")
    protected String accessToken;

    @Expose
    @SerializedName("password")
    protected String password;

    @Expose
    @SerializedName("current_password")
    protected String currentPassword;

    /**
     * Stores the three values as given, null included, without any checks.
     */
    public ChangePasswordModel(String accessToken, String password, String currentPassword) {
        this.accessToken = accessToken;
        this.password = password;
        this.currentPassword = currentPassword;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPassword() {
        return password;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }
}
