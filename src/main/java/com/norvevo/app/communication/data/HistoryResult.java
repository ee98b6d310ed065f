package com.norvevo.app.communication.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GET tickets read as trip history: the same "items", each one read as a HistoryTrip.
 */
public class HistoryResult {

    @Expose
    @SerializedName("items")
    List<HistoryTrip> items;

    public List<HistoryTrip> getItems() {
        return items;
    }
}
