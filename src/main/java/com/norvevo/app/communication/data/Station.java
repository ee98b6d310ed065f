/*
 * A plain JSON model for one station with a name, an address, a locality and coordinates; it has
 * only getters.
 */
package com.norvevo.app.communication.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A bus station location from GET locations, shown as a map marker.
 */
public class Station {

    @Expose
    @SerializedName("name")
    protected String name;

    @Expose
    @SerializedName("address")
    protected String address;

    @Expose
    @SerializedName("locality")
    protected String locality;

    /**
     * Read as doubles. If "lat" or "lng" is missing from the JSON, the field keeps the default
     * 0.0.
     */
    @Expose
    @SerializedName("lat")
    protected double lat;

    @Expose
    @SerializedName("lng")
    protected double lng;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLocality() {
        return locality;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
