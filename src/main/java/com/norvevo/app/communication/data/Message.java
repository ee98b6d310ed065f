/*
 * Base for server responses: an error code and an error text that subclasses inherit beside their
 * content, both printed by toString.
 */
package com.norvevo.app.communication.data;

public class Message {

    protected String errorText;

    /**
     * Stays 0 when nothing sets it, just as errorText stays null.
     */
    protected int errorCode;

    public String getErrorText() {
        return errorText;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "errorCode = " + errorCode + " errorText = " + errorText;
    }
}
