/*
 * Represents an opening XML tag as a state machine event, holding the element's qualified name
 * plus optional SAX attributes that guards can inspect. Only the name controls matching; the
 * attributes affect just the printed form.
 */
package com.galletro.utilities.xml.statemachine;

import com.galletro.utilities.statemachine.Event;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class EventStartElement implements Event {
    private QName elementName;
    /**
     * Stays null when a constructor without attributes is used, so getAttributes can then return
     * null.
     */
    private Attributes attributes;

    public EventStartElement() {
        this.elementName = null;
    }

    public EventStartElement(String elementName) {
        this.elementName = new QName(elementName);
    }

    public EventStartElement(String namespace, String elementName) {
        this.elementName = new QName(namespace, elementName);
    }

    public EventStartElement(String elementName, Attributes attributes) {
        this.elementName = new QName(elementName);
        this.attributes = attributes;
    }

    public EventStartElement(String namespace, String elementName, Attributes attributes) {
        this.elementName = new QName(namespace, elementName);
        this.attributes = attributes;
    }

    public QName getElementName() {
        return elementName;
    }

    /**
     * A nameless instance matches any start-element event, while a named one needs an equal
     * namespace and local part. Attributes are never compared, so an event for a tag "a" with
     * attribute x="1" matches a pattern built only from "a".
     */
    public boolean compatible(Event event) {

        if (event instanceof EventStartElement) {
            if (elementName == null)
                return true;
            else
                return elementName.equals(((EventStartElement)event).elementName);
        }
        return false;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public String toString() {
        StringBuilder buff = new StringBuilder();
        buff.append("<").append(elementName);
        if (attributes != null) {
            int n = attributes.getLength();
            for (int i = 0; i < n; i ++) {
                buff.append(" ").append(attributes.getQName(i)).append("=\"").append(attributes.getValue(i)).append("\"");
            }
        }
        buff.append(">");
        return buff.toString();
    }
}
