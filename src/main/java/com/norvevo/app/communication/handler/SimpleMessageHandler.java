/*
 * Turns a successful JSON body into an instance of the supplied Message class using Gson with a
 * DateTime deserializer. Failure bodies are only logged and yield null, so
 * BaseJsonResponseHandler's failure path receives no parsed error object.
 */
package com.norvevo.app.communication.handler;

import com.norvevo.app.communication.LogUtils;
import com.norvevo.app.communication.RequestListener;
import com.norvevo.app.communication.data.Message;
import com.norvevo.app.utils.DateTimeJsonDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;

public class SimpleMessageHandler<T extends Message> extends BaseJsonResponseHandler<T> {

    /**
     * Needed because T is erased at runtime, so Gson cannot learn the target type from the generic
     * parameter.
     */
    private Class<T> messageClass;

    public SimpleMessageHandler(Class<T> messageClass, RequestListener listener) {
        super(listener);
        this.messageClass = messageClass;
    }

    @Override
    protected T parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        if (isFailure) {
            LogUtils.logDebug(this, "isFailure " + rawJsonData);
            return null;
        }

        Gson gson = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new DateTimeJsonDeserializer())
            .setPrettyPrinting()
          .create();
        return gson.fromJson(rawJsonData, messageClass);
    }

  @Override
  public void onSuccess(int statusCode, T response) {

  }
}
