package com.galletro.utilities.jmx.dynamic;

import javax.management.MBeanParameterInfo;

/**
 * A parameter for an operation.
 */
public class Parameter
{
    private String          displayName;
    private String          description;
    private Class<?>        parameterClass;

    /**
     * Create a new parameter.
     * @param displayName the parameter display name.
     * @param parameterClass the parameter class.
     * @param description the parameter description.
     */
    Parameter(String displayName, Class<?> parameterClass, String description)
    {
        this.displayName = displayName;
        this.description = description;
        this.parameterClass = parameterClass;
    }

    /**
     * Get the parameter class
     * @return the parameter class
     */
    public Class<?> getParameterClass()
    {
        return parameterClass;
    }

    /**
     * Get the jmx mbean parameter info for this parameter.
     * @return the jmx mbean parameter info for this parameter.
     */
    public MBeanParameterInfo getMBeanParameterInfo()
    {
        // The parameter type is published as Class.getName(), matching the string appended to the
        // operation signature.
        MBeanParameterInfo parameterInfo = new MBeanParameterInfo(this.displayName,
            this.parameterClass.getName(), this.description);
        return parameterInfo;
    }

    /**
     * Print the parameter display name.
     * @return the display name.
     */
    @Override
    public String toString()
    {
        // Only the display name is printed, so two parameters with the same name look identical in
        // logs.
        return this.displayName;
    }
}
