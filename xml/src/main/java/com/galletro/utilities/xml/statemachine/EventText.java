/*
 * Wraps a run of character data as a state machine event that matches every other text event,
 * whatever its content.
 */
package com.galletro.utilities.xml.statemachine;

import com.galletro.utilities.statemachine.Event;

public class EventText implements Event {
    private String text;

    public EventText(String text) {
        this.text = text;
    }

    public EventText() {
        this.text = null;
    }

    public boolean compatible(Event event) {
        return event instanceof EventText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * The CDATA markers are for display only, and a null text prints as the word null.
     */
    public String toString() {
        StringBuilder buff = new StringBuilder();
        buff.append("<![CDATA[").append(text).append("]]>");
        return buff.toString();
    }
}
