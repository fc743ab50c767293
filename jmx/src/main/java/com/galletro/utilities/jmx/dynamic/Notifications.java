package com.galletro.utilities.jmx.dynamic;

import javax.management.MBeanNotificationInfo;
import javax.management.Notification;

/**
 * Notifications for an MBean.
 */
public class Notifications
{
    private DynamicMBean    mbean;
    private String          notificationType;
    private String          description;
    /**
     * Sequence numbers start at 1 per notification type because of the pre-increment below; the
     * counter is not synchronized.
     */
    private long            sequenceNumber = 0;

    /**
     * Create a JMX notification.
     * @param mbean the MBean that sends the notification.
     * @param notificationType the name of the notification type.
     * @param description the notification description.
     */
    Notifications(
        DynamicMBean        mbean,
        String              notificationType,
        String              description
        )
    {
        this.mbean = mbean;
        this.notificationType = notificationType;
        this.description = description;
    }

    /**
     * Get the notification type name.
     * @return the notification type name.
     */
    public String getNotificationType()
    {
        return this.notificationType;
    }

    /**
     * Get the notification description.
     * @return the notification description.
     */
    public String getDescription()
    {
        return this.description;
    }

    /**
     * Create a description of the notification.
     * @return description of the notification.
     */
    public MBeanNotificationInfo getMBeanNotificationInfo()
    {
        return new MBeanNotificationInfo(
            new String[] { this.notificationType },
            Notification.class.getName(),
            this.description
            );
    }

    /**
     * Send a notification to all listeners.
     * @param message the notification message.
     * @param userData the user data for the notification; typically a
     * notification on an attribute change will have a pair of values
     * (old data, new data).
     */
    public void sendNotification(String message, Object userData)
    {
        Notification notification =
            new Notification(
                this.notificationType,
                this.mbean.getObjectName(),
                ++this.sequenceNumber,
                System.currentTimeMillis(),
                message);
        notification.setUserData(userData);
        // Delivery goes through the MBean's NotificationBroadcasterSupport to every listener
        // registered on it, whatever type it filtered for.
        this.mbean.sendNotification(notification);
    }

    /**
     * Send a simple message without any user data attached.
     * @param message the notification message.
     */
    public void sendNotification(String message)
    {
        sendNotification(message, null);
    }

}
