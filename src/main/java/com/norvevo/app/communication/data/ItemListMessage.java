/*
 * Response whose JSON "content" array Gson maps to plain Item entries, plus the inherited error
 * fields.
 */
package com.norvevo.app.communication.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemListMessage extends Message {

    public List<Item> getItems() {
        return items;
    }

    @SerializedName("content")
    List<Item> items;

}
