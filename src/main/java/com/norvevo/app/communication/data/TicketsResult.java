package com.norvevo.app.communication.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GET tickets: the user's tickets under "items".
 */
public class TicketsResult {

    @Expose
    @SerializedName("items")
    List<Ticket> items;

    public List<Ticket> getItems() {
        return items;
    }
}
