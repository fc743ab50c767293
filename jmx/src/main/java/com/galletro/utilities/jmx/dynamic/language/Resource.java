/*
 * Declares operations and attributes on a resource: operation returns Operation so parameters can
 * be added, while attribute returns Resource so more members can follow.
 */
package com.galletro.utilities.jmx.dynamic.language;

import com.galletro.utilities.jmx.dynamic.Impact;

import javax.management.MBeanException;

public interface Resource extends MBean
{
	Operation operation(String name, String methodName, String description, Impact impact) throws javax.management.MBeanException;
		
	Resource attribute(String name, Class<?> type, String getter, String setter, String description) throws javax.management.MBeanException;
}
