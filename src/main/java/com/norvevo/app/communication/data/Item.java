package com.norvevo.app.communication.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A named entry with an id: a station, a document type or a citizenship. Fields are package
 * visible so the hand-written $$Parcelable wrappers can read and write them.
 */
@Parcel
public class Item {

    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("name")
    String name;

    /**
     * Item$$Parcelable.read needs this constructor: it creates an empty Item and then sets name
     * and id.
     */
    public Item() {
    }

    public Item(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Adapters and text fields show the item by its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
