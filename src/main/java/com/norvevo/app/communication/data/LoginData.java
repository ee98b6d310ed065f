/*
 * Login credentials that build the form parameters for the login action.
 */
package com.norvevo.app.communication.data;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;

public class LoginData extends BaseRequestData {

    @SerializedName("login")
    private String login;

    @SerializedName("password")
    private String password;

    public LoginData(String login, String password) {
        this.login = login;
        this.password = password;
    }

    @Override
    public RequestParams toRequestParams() {
        RequestParams params = new RequestParams();
        params.put("act", "login");
        params.put("login", login);
        params.put("pass", password);
        return params;
    }

    public String getPassword() {
        return password;
    }

    public String getLogin() {
        return login;
    }
}
