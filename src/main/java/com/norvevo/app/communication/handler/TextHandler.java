/*
 * A SimpleTextHandler whose two hooks take no action, leaving only the base class logging.
 */
package com.norvevo.app.communication.handler;

public class TextHandler extends SimpleTextHandler {
  @Override
  public void onError(int code, String errorString) {

  }

  @Override
  public void onSuccess(int statusCode, String responseString) {

  }
}
