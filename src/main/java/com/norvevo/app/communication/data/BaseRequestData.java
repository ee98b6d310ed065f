/*
 * Base for outgoing request payloads: each subclass builds the form parameters that the HTTP
 * client sends.
 */
package com.norvevo.app.communication.data;

import com.loopj.android.http.RequestParams;

public abstract class BaseRequestData {

    protected RequestParams params = new RequestParams();

    public abstract RequestParams toRequestParams();

}
