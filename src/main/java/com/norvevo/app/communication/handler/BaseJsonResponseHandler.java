/*
 * Bridges loopj JSON callbacks to a RequestListener and to a narrower success hook for subclasses.
 * Start and finish go to the listener, and failures are logged and passed on as the throwable's
 * message. Successes are logged and handed to the two-argument onSuccess, which does not touch the
 * listener. Subclasses also supply the library's parseResponse that produces T.
 */
package com.norvevo.app.communication.handler;

import com.norvevo.app.communication.LogUtils;
import com.norvevo.app.communication.RequestListener;
import com.norvevo.app.communication.data.Message;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class BaseJsonResponseHandler<T extends Message> extends BaseJsonHttpResponseHandler<T> {

  /**
   * May be null; every notification below checks it before calling.
   */
  RequestListener listener;

  public BaseJsonResponseHandler(RequestListener listener) {
    this.listener = listener;
  }

  @Override
  public void onStart() {
    super.onStart();
    if (listener != null) {
      listener.onStartRequest();
    }
  }

  @Override
  public void onFinish() {
    super.onFinish();
    if (listener != null) {
      listener.onFinishRequest();
    }
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, T response) {
    LogUtils.logDebug(this,  rawJsonResponse);

    onSuccess(statusCode, response);
  }

  public abstract void onSuccess(int statusCode, T response);

  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, T errorResponse) {
     LogUtils.logError(this, "onFailure: code = " + statusCode + " " + throwable.getMessage() + " raw: " + rawJsonData);
    if (listener != null) {
      listener.onFailureRequest(throwable.getMessage());
    }
  }
}
