package com.galletro.utilities.jmx.dynamic;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Set the resource to which all actions apply.   An
 * {@code Operation} is just another Resource.
 */
public class Resource implements
    com.galletro.utilities.jmx.dynamic.language.Resource
{
    private DynamicMBean    mbean;
    private Object          resource;
    private Operation       currentOperation;

    /**
     * Create a new Resource.
     * @param mbean the parent mbean for this resource.
     * @param resource the jmx-Managed resource.
     */
    Resource(
        DynamicMBean        mbean,
        Object              resource
        )
    {
        this.mbean = mbean;
        this.resource = resource;
    }

    /**
     * Return the jmx-Managed resource.
     * @return the jmx-Managed resource.
     */
    public Object getResource()
    {
        return this.resource;
    }

    /**
     * Define an attribute of the resource.
     * @param name the attribute name.
     * @param type the attribute type.
     * @param getter the name of the getter method.
     * @param setter the name of the setter method.
     * @param description the attribute description.
     * @return this resource.
     * @throws MBeanException if there is an error.
     */
    @Override
    public com.galletro.utilities.jmx.dynamic.language.Resource attribute(
        String          name,
        Class<?>        type,
        String          getter,
        String          setter,
        String          description
        ) throws MBeanException
    {
        // Any open operation is finished and added first, so its lookup failure surfaces on the
        // next declaration call.
        doneCurrentOperation();
        Attribute attribute = new Attribute(this.resource, name, type, getter, setter, description);
        this.mbean.addAttribute(attribute);
        return this;
    }

    /**
     * Define an operation of the resource.
     * @param name the operation name.
     * @param methodName the method name.
     * @param description the operation description.
     * @param impact the operation impact.
     * @return the new operation.
     * @throws MBeanException if there is an error.
     */
    @Override
    public com.galletro.utilities.jmx.dynamic.language.Operation operation(
        String          name,
        String          methodName,
        String          description,
        Impact          impact
        ) throws MBeanException
    {
        doneCurrentOperation();
        // Only one operation is open at a time; it joins the MBean only when the next declaration,
        // resource change or registration finishes it.
        this.currentOperation = new Operation(this, name, methodName, description, impact);
        return this.currentOperation;
    }

    @Override
    public void register(
        MBeanServer beanServer,
        ObjectName objectName
        ) throws MBeanException
    {
        doneCurrentOperation();
        // The pending operation must be added before the MBean registers, since registration reads
        // the MBean info and caches it.
        this.mbean.register(beanServer, objectName);
    }

    /**
     * Designate the resource to which all actions apply.
     * @param resource the resource.
     * @return the new resource.
     * @throws MBeanException if there is an error.
     */
    @Override
    public com.galletro.utilities.jmx.dynamic.language.Resource resource(
        Object resource
        ) throws MBeanException
    {
        doneCurrentOperation();
        // The MBean finishes this resource before switching, so its open operation is not lost.
        return this.mbean.resource(resource);
    }

    @Override
    public Notifications notification(String name, String description) throws MBeanException
    {
        doneCurrentOperation();
        return this.mbean.notification(name, description);
    }
    
    @Override
    public Notifications notification(String name) throws MBeanException
    {
        return notification(name, name);
    }

    /**
     * Called by the MBean when another resource takes over or on registration; it only flushes the
     * open operation.
     */
    void done()
        throws MBeanException
    {
        doneCurrentOperation();
    }

    private void doneCurrentOperation()
        throws MBeanException
    {
        if (this.currentOperation == null)
            return;
        // done() runs before addOperation so an operation whose method cannot be found is never
        // added.
        this.currentOperation.done();
        this.mbean.addOperation(this.currentOperation);
        this.currentOperation = null;
    }
}
