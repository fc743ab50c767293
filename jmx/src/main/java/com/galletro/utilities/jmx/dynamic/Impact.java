package com.galletro.utilities.jmx.dynamic;

/**
 * The impact of an mbean operation (mimics the impact constants of
 * {@link javax.management.MBeanOperationInfo}).
 */
public enum Impact
{
    /**
     * This method is an action.
     */
    ACTION(javax.management.MBeanOperationInfo.ACTION),
    /**
     * This method returns information.
     */
    INFO(javax.management.MBeanOperationInfo.INFO),
    /**
     * This method is both an action and returns information.
     */
    ACTION_INFO(javax.management.MBeanOperationInfo.ACTION_INFO),
    /**
     * The impact is unknown.
     */
    UNKNOWN(javax.management.MBeanOperationInfo.UNKNOWN);

    private int value;

    /**
     * Create an impact from its internal value.
     * @param value the impact value.
     */
    Impact(int value)
    {
        this.value = value;
    }

    /**
     * Return this impact's value.
     * @return this impact's value.
     */
    public int value()
    {
        return this.value;
    }
}
