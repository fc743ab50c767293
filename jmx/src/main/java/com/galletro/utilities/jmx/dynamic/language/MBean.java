/*
 * Declares a fluent builder interface: resource binds a target object, and because Resource and
 * Operation extend this interface, chained calls can go on to registration or notifications.
 */
package com.galletro.utilities.jmx.dynamic.language;

import com.galletro.utilities.jmx.dynamic.Notifications;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public interface MBean
{
	Resource resource(Object target) throws javax.management.MBeanException;
	void register(javax.management.MBeanServer server, ObjectName name) throws MBeanException;
	
	Notifications notification(String notifierName, String notifierDescription) throws MBeanException;
	Notifications notification(String notifierName) throws MBeanException;
}
