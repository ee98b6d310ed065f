/*
 * Callbacks for a request starting, finishing or failing with a message.
 */
package com.norvevo.app.communication;

public interface RequestListener {
    void onStartRequest();
    void onFinishRequest();
    void onFailureRequest(String message);
}
