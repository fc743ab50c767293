/*
 * Guards a transition on the attributes of a start-element event: the named attribute must either
 * be present or hold an exact expected value. Any other kind of event fails the guard.
 */
package com.galletro.utilities.xml.statemachine;

import com.galletro.utilities.statemachine.Event;
import com.galletro.utilities.statemachine.Guard;

import org.xml.sax.Attributes;

public class GuardCheckAttribute<T> implements Guard<T> {
    private String attribute, value;

    public GuardCheckAttribute(String attribute, String value) {
        this.attribute = attribute;
        this.value = value;
    }

    public GuardCheckAttribute(String attribute) {
        this(attribute, null);
    }

    public boolean verified(T data, Event event) {

        if (event instanceof EventStartElement) {
            EventStartElement startElementEvent = (EventStartElement)event;
            Attributes attributes = startElementEvent.getAttributes();
            // With an expected value, a missing attribute gives null and fails the equals test.
            // Without one, presence alone passes, so even an empty value counts.
            if (value != null)
                return value.equals(attributes.getValue(attribute));
            else
                return attributes.getValue(attribute) != null;
        }
        else
            return false;
    }
}
