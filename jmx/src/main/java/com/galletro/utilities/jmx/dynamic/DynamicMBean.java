package com.galletro.utilities.jmx.dynamic;

import com.galletro.utilities.jmx.dynamic.language.MBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanServer;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.apache.log4j.Logger;

/**
 * An MBean.
 */
public class DynamicMBean extends NotificationBroadcasterSupport
    implements javax.management.DynamicMBean, MBean
{
    private static Logger logger = Logger.getLogger(DynamicMBean.class);
    private String              description;
    private Map<Signature,Operation>
                                operations       = new LinkedHashMap<Signature,Operation>();
    private Map<String,Attribute>
                                attributes       = new LinkedHashMap<String,Attribute>();
    private Map<String,Notifications>
                                notifications    = new LinkedHashMap<String,Notifications>();
    private MBeanInfo           beanInfo;
    private String              resourceClass;
    private Resource            currentResource;
    private ObjectName          objectName;


    /**
     * Create an new MBean.
     * @param description the MBean description.
     */
    DynamicMBean(String description)
    {
        this.description = description;
    }

    /**
     * Create a new MBean.
     * @param description the MBean description.
     * @return a new MBean.
     */
    public static MBean mbean(String description)
    {
        return new DynamicMBean(description);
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
        // Finishing the open resource first adds any pending operation to the maps before the
        // server reads the MBean info during registration.
        doneCurrentResource();
        try
        {
            // The object name is stored before registration so notifications sent during or after
            // registration carry it as their source.
            this.objectName = objectName;
            beanServer.registerMBean(this, objectName);
        }
        catch (MBeanException exc)
        {
            // Rethrown unwrapped so an MBeanException from the server is not nested inside a
            // second one.
            throw exc;
        }
        catch (Exception exc)
        {
            throw new MBeanException(exc);
        }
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
        doneCurrentResource();
        // Only the first resource's class names the MBean; later resources add members without
        // changing the reported class name.
        if (this.resourceClass == null)
            this.resourceClass = resource.getClass().getName();
        this.currentResource = new Resource(this, resource);
        return this.currentResource;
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
        doneCurrentResource();
        // Notification types are unique per MBean: asking again for a known type returns the
        // existing broadcaster and ignores the new description.
        Notifications notificationBroadcaster = this.notifications.get(type);
        if (notificationBroadcaster != null)
            return notificationBroadcaster;
        notificationBroadcaster = new Notifications(this, type, description);
        this.notifications.put(type, notificationBroadcaster);
        return notificationBroadcaster;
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
    
    public ObjectName getObjectName()
    {
        return this.objectName;
    }

    /* (non-Javadoc)
     * @see javax.management.DynamicMBean#getAttribute(java.lang.String)
     */
    @Override
    public Object getAttribute(
        String attributeName
        ) throws AttributeNotFoundException, MBeanException,
            ReflectionException
    {
        Attribute attribute = this.attributes.get(attributeName);
        if (attribute == null)
            throw new AttributeNotFoundException(attributeName);
        return attribute.read();
    }

    /* (non-Javadoc)
     * @see javax.management.DynamicMBean#getAttributes(java.lang.String[])
     */
    @Override
    public AttributeList getAttributes(String[] attributes)
    {
        AttributeList attributeList = new AttributeList();
        // Attributes that fail to read are logged and left out, so the returned list can be
        // shorter than the request and never throws.
        for (String attribute : attributes)
        {
            try
            {
                Object value = getAttribute(attribute);
                attributeList.add(new javax.management.Attribute(attribute, value));
            }
            catch (Exception exc)
            {
                logger.error("Cannot read attribute " + attribute, exc);
            }
        }
        return attributeList;
    }


    /**
     * Get this MBean's MBean info.
     * @return the MBean info.
     */
    @Override
    public MBeanInfo getMBeanInfo()
    {
        // The info is built once and cached; attributes, operations or notifications added after
        // the first call do not appear in it.
        if (this.beanInfo != null)
            return this.beanInfo;

        List<MBeanOperationInfo> operationInfoList = new LinkedList<MBeanOperationInfo>();
        for (Operation operation : this.operations.values())
        {
            try
            {
                // An operation whose method cannot be resolved is logged and left out of the info,
                // but it stays in the map.
                operationInfoList.add(operation.getMBeanOperationInfo());
            }
            catch (Exception exc)
            {
                logger.warn("Cannot create MBeanOperationInfo: " + operation.getName(), exc);
            }
        }
        MBeanOperationInfo[] operationsInfo = new MBeanOperationInfo[operationInfoList.size()];
        operationInfoList.toArray(operationsInfo);

        MBeanAttributeInfo[] attributeInfos = new MBeanAttributeInfo[this.attributes.size()];
        int idx = 0;
        for (Attribute attribute : this.attributes.values())
            attributeInfos[idx++] = attribute.getMBeanAttributeInfo();
        MBeanNotificationInfo[] notificationInfos = new MBeanNotificationInfo[this.notifications.size()];
        idx = 0;
        for (Notifications notification : this.notifications.values())
            notificationInfos[idx++] = notification.getMBeanNotificationInfo();
        // With no resource designated, the MBean reports its own class name.
        String className = this.resourceClass == null ?
                DynamicMBean.class.getName() :
                this.resourceClass;
        // The null argument means no constructors are published.
        this.beanInfo = new MBeanInfo(className, this.description, attributeInfos,
                null, operationsInfo, notificationInfos);
        return this.beanInfo;
    }

    /**
     * Invoke an operation on the MBean.
     * @param operationName the operation name.
     * @param actualParameters the actual parameters.
     * @param formalParameters the formal parameters (the signature).
     * @return the result of the invocation.
     * @throws MBeanException if there is an error.
     */
    @Override
    public Object invoke(
        String          operationName,
        Object[]        actualParameters,
        String[]        formalParameters
        ) throws MBeanException, ReflectionException
    {
        // Operations are keyed by name plus parameter class names, so overloads of one name with
        // different signatures are kept apart.
        Signature signature = new Signature(operationName, formalParameters);
        Operation operation = this.operations.get(signature);
        if (operation == null)
            throw new MBeanException(new Exception("Operation does not exist: " + signature));
        return operation.invoke(actualParameters);
    }

    /* (non-Javadoc)
     * @see javax.management.DynamicMBean#setAttribute(javax.management.Attribute)
     */
    public void setAttribute(
        javax.management.Attribute jmxAttribute
        ) throws AttributeNotFoundException, InvalidAttributeValueException,
            MBeanException, ReflectionException
    {
        String attributeName = jmxAttribute.getName();
        Object value = jmxAttribute.getValue();
        Attribute attribute = this.attributes.get(attributeName);
        if (attribute == null)
            throw new AttributeNotFoundException(attributeName);
        attribute.write(value);
    }

    /**
     * Sets the values of several attributes of the dynamic MBean. 
     */
    public AttributeList setAttributes(AttributeList attributelist)
    {
        // A copy is iterated because failed entries are removed from the caller's list during the
        // loop.
        for (Object obj : new ArrayList<Object>(attributelist))
        {
            javax.management.Attribute jmxAttribute = (javax.management.Attribute)obj;
            try
            {
                setAttribute(jmxAttribute);
            }
            catch (Exception exc)
            {
                // Remove the non setted attribute
                attributelist.remove(obj);
                logger.error("Error setting attribute " + jmxAttribute.getName() + "=" + jmxAttribute.getValue(), exc);
            }
        }
        return attributelist;
    }

    void addOperation(Operation operation)
    {
        Signature signature = operation.getSignature();
        // A second operation with the same signature replaces the first; a second attribute with
        // the same name does likewise.
        this.operations.put(signature, operation);
    }

    void addAttribute(Attribute attribute)
    {
        this.attributes.put(attribute.getName(), attribute);
    }

    private void doneCurrentResource()
        throws MBeanException
    {
        if (this.currentResource == null)
            return;
        // The reference is cleared after done() so a resource is finished at most once; if done()
        // throws it stays current.
        this.currentResource.done();
        this.currentResource = null;
    }
}
