/*
 * Represents the closing tag of an XML element as a state machine event. It carries an optional
 * qualified name that decides which other end-element events it accepts.
 */
package com.galletro.utilities.xml.statemachine;

import com.galletro.utilities.statemachine.Event;

import javax.xml.namespace.QName;

public class EventEndElement implements Event {
    private QName elementName;

    public EventEndElement() {
        this.elementName = null;
    }

    public EventEndElement(String elementName) {
        this.elementName = new QName(elementName);
    }

    public EventEndElement(String namespace, String elementName) {
        this.elementName = new QName(namespace, elementName);
    }

    public QName getElementName() {
        return elementName;
    }

    /**
     * An instance built with no name acts as a wildcard and accepts any end-element event.
     * Otherwise the namespace and local part must both be equal, so a pattern for "a" rejects an
     * event for "a" in namespace "urn:x". Events of other kinds are always rejected.
     */
    public boolean compatible(Event event) {
        if (event instanceof EventEndElement) {
            if (elementName == null)
                return true;
            else
                return elementName.equals(((EventEndElement) event).elementName);
        }
        return false;
    }

    public String toString() {
        StringBuilder buff = new StringBuilder();
        buff.append("</").append(elementName).append(">");
        return buff.toString();
    }
}
