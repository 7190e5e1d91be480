/*
 * Immutable event wrapping one message string. toString returns that string unchanged, or null if
 * the event was built with null.
 */
package com.xp.xprinting.bean;

public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    //XExtendFragment compares ""+event.toString() with a printer's AddressTitle
    @Override
    public String toString() {
        return message;
    }
}
