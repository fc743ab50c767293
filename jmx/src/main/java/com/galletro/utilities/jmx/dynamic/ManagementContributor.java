package com.galletro.utilities.jmx.dynamic;

import com.galletro.utilities.jmx.dynamic.language.MBean;

import javax.management.MBeanException;

/**
 * Supports adding management to the managed object representation.
 */
public interface ManagementContributor
{
    /**
     * Add management to the managed object representation.
     * @param mbean the target managed object representation.
     * @throws MBeanException if an MBean definition error occurs.
     */
    public void addManagement(
        MBean             mbean
        ) throws MBeanException;
}
