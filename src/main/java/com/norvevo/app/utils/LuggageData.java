/*
 * Holds an adult flag and a luggage count stored as a byte. Both are set in the constructor and
 * read through getters.
 */
package com.norvevo.app.utils;

public class LuggageData {
    boolean isAdult;
    byte luggageCount;

    public LuggageData(boolean isAdult, byte luggageCount) {
        this.isAdult = isAdult;
        this.luggageCount = luggageCount;
    }

    public byte getLuggageCount() {
        return luggageCount;
    }

    public boolean isAdult() {
        return isAdult;
    }
}
