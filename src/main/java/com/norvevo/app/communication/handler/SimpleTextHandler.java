package com.norvevo.app.communication.handler;

import com.norvevo.app.communication.LogUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Text handler that logs both outcomes and reduces callbacks to status code plus body string.
 */
public abstract class SimpleTextHandler extends TextHttpResponseHandler {
  @Override
  public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
    LogUtils.logError(this,
        "onFailure: code = " + i + " " + throwable.getMessage() + " raw: " + s);
    onError(i, s);
  }

  public abstract void onError(int code, String errorString);

  @Override
  public void onSuccess(int i, Header[] headers, String s) {
    LogUtils.logDebug(this, s);

    onSuccess(i, s);
  }

  public abstract void onSuccess(int i, String responseString);
}
