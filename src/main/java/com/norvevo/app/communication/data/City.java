package com.norvevo.app.communication.data;

/**
 * A city of the legacy station list.
 */
public class City {

    /**
     * There is no setter, so only a subclass or package code can set the name.
     */
    protected String name;

    public String getName() {
        return name;
    }
}
