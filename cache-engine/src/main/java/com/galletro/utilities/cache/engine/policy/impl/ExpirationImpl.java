/*
 * Concrete value class for Expiration; all duration storage and checking come from the XmlBeans
 * duration holder it extends.
 */
package com.galletro.utilities.cache.engine.policy.impl;

/**
 * Implementation of the expiration duration type.
 */
public class ExpirationImpl extends org.apache.xmlbeans.impl.values.JavaGDurationHolderEx implements com.galletro.utilities.cache.engine.policy.Expiration {
    private static final long serialVersionUID = 1L;
    
    public ExpirationImpl(org.apache.xmlbeans.SchemaType sType) {
        super(sType, false);
    }
    
    protected ExpirationImpl(org.apache.xmlbeans.SchemaType sType, boolean b) {
        super(sType, b);
    }
}
