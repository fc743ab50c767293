package com.galletro.utilities.jmx.dynamic;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import javax.management.MBeanException;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * An operation on an mbean.
 */
public class Operation implements
    com.galletro.utilities.jmx.dynamic.language.Operation
{
    private Resource               resource;
    private List<Parameter>        parameters = new LinkedList<Parameter>();
    private String                 name;
    private String                 methodName;
    private Method                 method;
    private String                 description;
    private Impact                 impact;
    private MBeanOperationInfo     operationInfo;
    private Signature              signature;

    /**
     * Create a new Operation.
     * @param resource the value to which the operation will be applied.
     * @param name the operation name.
     * @param methodName the name of the method.
     * @param description the operation description.
     * @param impact the impact of the operation.
     */
    Operation(
        Resource resource,
        String          name,
        String          methodName,
        String          description,
        Impact          impact
        )
    {
        this.resource = resource;
        this.name = name;
        this.methodName = methodName;
        this.description = description;
        // A null impact is recorded as UNKNOWN so impact.value() never meets a null.
        this.impact = impact == null ? Impact.UNKNOWN : impact;
        // The signature starts with the name only; each parameter() call appends its class name,
        // so parameters must be declared in the method's order.
        this.signature = new Signature(name);
    }

    /**
     * Get the name of the operation.
     * @return the name if the operation.
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Get the signature of the operation.
     * @return the signature.
     */
    public Signature getSignature()
    {
        return this.signature;
    }

    /**
     * Get the jmx mbean operation info for the operation.
     * @return the jmx mbean operation info.
     * @throws MBeanException if there is an error.
     */
    public MBeanOperationInfo getMBeanOperationInfo()
        throws MBeanException
    {
        // Resolves the method lazily if the owning resource has not finished this operation yet.
        if (this.operationInfo == null)
            done();
        return this.operationInfo;
    }

    /**
     * Define a parameter.
     * @param name the parameter name.
     * @param parameterClass the parameter class.
     * @param description the parameter description.
     * @return this operation.
     */
    @Override
    public com.galletro.utilities.jmx.dynamic.language.Operation parameter(
        String          name,
        Class<?>        parameterClass,
        String          description
        )
    {
        Parameter parameter = new Parameter(name, parameterClass, description);
        this.parameters.add(parameter);
        // Class.getName() yields the JMX form of the type, for example "java.lang.String" or "[I"
        // for int[], which clients must pass as the signature to invoke.
        this.signature.addParameter(parameterClass.getName());
        return this;
    }

    /**
     * Designate the resource to which all actions apply.
     * @param newResource the resource.
     * @return the new resource.
     * @throws MBeanException if there is an error.
     */
    @Override
    public com.galletro.utilities.jmx.dynamic.language.Resource resource(
        Object newResource
        ) throws MBeanException
    {
        return this.resource.resource(newResource);
    }

    /**
     * Register the MBean with an MBeanServer.
     * @param beanServer the MBeanServer.
     * @param objectName the object name.
     * @throws MBeanException if there is an error.
     */
    @Override
    public void register(
        MBeanServer beanServer,
        ObjectName objectName
        ) throws MBeanException
    {
        this.resource.register(beanServer, objectName);
    }

    /**
     * Define an attribute.
     * @param name the attribute name.
     * @param type the attribute type.
     * @param getter the getter method name.
     * @param setter the setter method name.
     * @param description the attribute description.
     * @throws MBeanException if there is an error.
     */
    @Override
    public com.galletro.utilities.jmx.dynamic.language.Resource attribute(
        String          name,
        Class<?>        type,
        String          getter,
        String          setter,
        String          description
        )
        throws MBeanException
    {
        return this.resource.attribute(name, type, getter, setter, description);
    }

    /**
     * Define an operation.
     * @param name the operation name.
     * @param methodName the method name.
     * @param description the operation description.
     * @param impact the operation impact.
     * @throws MBeanException if there is an error.
     */
    @Override
    public com.galletro.utilities.jmx.dynamic.language.Operation operation(
        String          name,
        String          methodName,
        String          description,
        Impact          impact
        )
        throws MBeanException
    {
        return this.resource.operation(name, methodName, description, impact);
    }

    /**
     * Designate JMX notification for this MBean.
     * @param type the notification type.
     * @param description the notification description.
     * @return the new notification.
     * @throws MBeanException if there is an error.
     */
    @Override
    public Notifications notification(
        String          type,
        String          description
        ) throws MBeanException
    {
        return this.resource.notification(type, description);
    }

    /**
     * Invoke the operation.
     * @param actualParameters the actual parameters.
     * @return the result of calling the operation with the specified actual
     * parameters.
     * @throws MBeanException if there is an error.
     */
    public Object invoke(Object[] actualParameters)
        throws MBeanException
    {
        try
        {
            // invoke() before done() has run fails here because method is still null; the failure
            // is reported as an MBeanException.
            return this.method.invoke(this.resource.getResource(), actualParameters);
        }
        catch (Exception exc)
        {
            throw new MBeanException(exc);
        }
    }
    
    /**
     * Designate JMX notification for this MBean.
     * @param type the notification type.
     * @return the new notification.
     * @throws MBeanException if there is an error.
     */
    @Override
    public Notifications notification(
        String          type
        ) throws MBeanException
    {
        return notification(type, type);
    }
    
    /**
     * Binds the operation to a concrete method using the declared parameter types in declaration
     * order; the return type reported to JMX comes from that method.
     */
    void done()
        throws MBeanException
    {
        Class<?> resourceClass = this.resource.getResource().getClass();
        // With no declared parameters both arrays are empty and only a no-argument method matches
        // exactly.
        Class<?>[] parameterTypes = new Class[this.parameters.size()];
        MBeanParameterInfo[] parametersInfo = new MBeanParameterInfo[this.parameters.size()];
        int idx = 0;
        for (Parameter parameter : this.parameters)
        {
            parameterTypes[idx] = parameter.getParameterClass();
            parametersInfo[idx] = parameter.getMBeanParameterInfo();
            idx++;
        }
        try
        {
            // A failed lookup leaves method and operationInfo null, so a later
            // getMBeanOperationInfo retries.
            this.method = MethodUtils.findMethod(resourceClass, this.methodName, parameterTypes);
            this.operationInfo = new MBeanOperationInfo(this.name, this.description, parametersInfo,
                this.method.getReturnType().getName(), this.impact.value());
        }
        catch (Exception exc)
        {
            throw new MBeanException(exc);
        }
    }
}
