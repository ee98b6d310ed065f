/*
 * Response whose JSON "content" array Gson reads into DestinationItem objects, next to the
 * inherited error code and text.
 */
package com.norvevo.app.communication.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DestinationsMessage extends Message {

    public List<DestinationItem> getItems() {
        return items;
    }

    @SerializedName("content")
    List<DestinationItem> items;

}
