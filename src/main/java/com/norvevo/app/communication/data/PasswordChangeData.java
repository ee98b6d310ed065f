/*
 * Old and new passwords that build the form parameters for the change-password action.
 */
package com.norvevo.app.communication.data;

import com.loopj.android.http.RequestParams;

public class PasswordChangeData extends BaseRequestData {

    String oldPassword;
    String newPassword;


    public PasswordChangeData(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    /**
     * Sends act=changepass, with the old password under oldpass and the new one under newpass; a
     * fresh map is built on each call.
     */
    @Override
    public RequestParams toRequestParams() {
        RequestParams params = new RequestParams();
        params.add("act", "changepass");
        params.add("oldpass", oldPassword);
        params.add("newpass", newPassword);
        return params;
    }
}
