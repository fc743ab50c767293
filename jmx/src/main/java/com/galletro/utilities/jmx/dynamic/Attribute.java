package com.galletro.utilities.jmx.dynamic;

import java.lang.reflect.Method;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;

/**
 * An attribute in an mbean.
 */
public class Attribute
{
    private String          name;
    private String          description;
    private Method          getterMethod;
    private Method          setterMethod;
    private Object          resource;
    private Class<?>        type;


    /**
     * Create a new Attribute.
     * @param resource the value to which the attribute will be applied.
     * @param name the attribute name.
     * @param type the attribute type.
     * @param getter the name of the getter method for the attribute.
     * @param setter the name of the setter method for the attribute.
     * @param description the attribute description.
     * @throws MBeanException if the attribute cannot be created.
     */
    Attribute(
        Object  resource,
        String  name,
        Class<?>   type,
        String  getter,
        String  setter,
        String  description
        ) throws MBeanException
    {
        this.resource = resource;
        this.description = description;
        this.name = name;

        this.type = type;
        // A null resource fails here with a NullPointerException before any lookup; methods are
        // resolved against the runtime class, not the declared type.
        Class<?> resourceClass = resource.getClass();
        try
        {
            // A null getter or setter name leaves the attribute write-only or read-only; both null
            // gives an attribute that can be neither read nor written.
            this.getterMethod = getter == null ? null : MethodUtils.findMethod(resourceClass, getter);
            // The setter must take exactly one parameter assignable from the attribute type; a
            // setter declared with a supertype is accepted through the compatible lookup.
            this.setterMethod = setter == null ? null : MethodUtils.findMethod(resourceClass, setter, type);
        }
        catch (Exception exc)
        {
            // Lookup failures surface at definition time, so a misspelled method name is reported
            // when the attribute is declared rather than on first access.
            throw new MBeanException(exc);
        }
    }

    /**
     * Get the attribute name.
     * @return the attribute name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Determine if the attribute is readable (readable iff it has a getter method).
     * @return <code>true</code> iff the attribute is readable.
     */
    public boolean isReadable()
    {
        return this.getterMethod != null;
    }    

    /**
     * Determine if the attribute is writeable (writeable iff it has a setter method).
     * @return <code>true</code> iff the attribute is writeable.
     */
    public boolean isWriteable()
    {
        return this.setterMethod != null;
    }

    /**
     * Read the value of an attribute (involves invoking the getter method).
     * @return the value of an attribute.
     * @throws MBeanException if the attribute value cannot be read; for example,
     * if the attribute has no getter method.
     */
    public Object read()
        throws MBeanException
    {
        if (!isReadable())
            throw new MBeanException(new Exception("Attribute is not readable: " + this.name));
        try
        {
            // Exceptions thrown by the getter arrive wrapped in an InvocationTargetException
            // inside the MBeanException.
            return this.getterMethod.invoke(this.resource);
        }
        catch (Exception exc)
        {
            throw new MBeanException(exc);
        }
    }

    /**
     * Write the value of an attribute (involves invoking the setter method).
     * @param value the value of an attribute.
     * @throws MBeanException if the attribute value cannot be written; for example,
     * if the attribute has no setter method.
     */
    public void write(Object value)
        throws MBeanException
    {
        if (!isWriteable())
            throw new MBeanException(new Exception("Attribute is not writeable: " + this.name));
        try
        {
            // A value of the wrong type fails inside invoke as an IllegalArgumentException and is
            // reported as an MBeanException, not as InvalidAttributeValueException.
            this.setterMethod.invoke(this.resource, value);
        }
        catch (Exception exc)
        {
            throw new MBeanException(exc);
        }
    }

    /**
     * Get the jmx mbean attribute info for this attribute;
     * @return the jmx mbean attribute info.
     */
    public MBeanAttributeInfo getMBeanAttributeInfo()
    {
        // The trailing false declares the attribute is not an "is" getter, even when the getter
        // name begins with "is".
        MBeanAttributeInfo attributeInfo =
            new MBeanAttributeInfo(this.name, this.type.getName(),
                this.description, isReadable(), isWriteable(), false);
        return attributeInfo;
    }
}
