package com.norvevo.app.communication.data;

import java.util.List;

/**
 * Legacy station list response; the handler sets the city list after parsing.
 */
public class CityListMessage extends Message {

    protected List<City> cities;

    public List<City> getCities() {
        return cities;
    }

    /**
     * Keeps the passed list itself, so later changes to that list show through here.
     */
    public void setCities(List<City> cities) {
        this.cities = cities;
    }
}
