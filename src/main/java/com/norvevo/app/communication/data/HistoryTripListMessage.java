/*
 * Response carrying a list of past trips beside the inherited error code and text.
 */
package com.norvevo.app.communication.data;

import java.util.List;

public class HistoryTripListMessage extends Message {

    public List<HistoryTrip> getContent() {
        return content;
    }

    protected List<HistoryTrip> content;

}
