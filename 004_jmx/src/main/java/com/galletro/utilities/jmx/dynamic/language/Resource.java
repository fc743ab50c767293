package com.galletro.utilities.jmx.dynamic.language;

import com.galletro.utilities.jmx.dynamic.Impact;

import javax.management.MBeanException;

/**
 * Declares attributes and operations on a target, returning builders for further chaining.
 */
public interface Resource extends MBean
{
	Operation operation(String name, String returnType, String operationDescription, Impact impact) throws javax.management.MBeanException;
		
	Resource attribute(String name, Class<?> type, String description, String getterName, String setterName) throws javax.management.MBeanException;
}
