/*
 * Logs every plain-text response and narrows loopj's callbacks to two abstract hooks without
 * headers: onError gets the status code and raw body, and onSuccess gets the status code and body.
 */
package com.norvevo.app.communication.handler;

import com.norvevo.app.communication.LogUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class SimpleTextHandler extends TextHttpResponseHandler {
  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    LogUtils.logError(this,
        "onFailure: code = " + statusCode + " " + throwable.getMessage() + " raw: " + responseString);
    // Only the body reaches onError; the throwable goes just to the log.
    onError(statusCode, responseString);
  }

  public abstract void onError(int code, String errorString);

  @Override
  public void onSuccess(int statusCode, Header[] headers, String responseString) {
    LogUtils.logDebug(this, responseString);

    onSuccess(statusCode, responseString);
  }

  public abstract void onSuccess(int statusCode, String responseString);
}
