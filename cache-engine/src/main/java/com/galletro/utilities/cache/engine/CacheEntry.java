package com.galletro.utilities.cache.engine;

import java.util.Date;

/**
 * Represents a cache entry
 *
 */
public class CacheEntry
{
	private final CacheKey key;
	private final Object value;
	/**
	 * Times are epoch milliseconds. An expirationTime of 0 means the entry never expires.
	 */
	private long creationTime;
	private long expirationTime;
	private String updateCheckId;
	private String contentType;
    
    /**
     * Class constructor
     * 
     * @param key           Cache key
     * @param value         Object stored in cache
     * @param timeToLive    Entry time to live
     * @param contentType   Content type
     */
    public CacheEntry(CacheKey key, Object value, String contentType, long timeToLive)
    { 
    	this.key=key;
    	this.value=value;
    	this.contentType=contentType;
    	creationTime = System.currentTimeMillis();
    	// A ttl of zero or less gives an entry that never expires. For example, a ttl of 60000
    	// with creation at 1000 expires at 61000.
    	if(timeToLive>0)
    	{
        	expirationTime = creationTime + timeToLive;
    	}
    	else
    	{
    		expirationTime = 0;
    	}
    }

    /**
     * Indicates whether the entry is expired or not
     *
     * @return      True if the entry is expired, false otherwise
     */
    public boolean isExpired()
    {
        // Zero is the never-expires marker, so it is checked before comparing against the clock.
        if (expirationTime == 0L)
        {
        	return false;
        }

    	// The comparison is strict, so an entry is still valid at exactly expirationTime.
    	if (System.currentTimeMillis() > expirationTime)
    	{
    	    return true;
    	}

        return false;
    }

    /**
     * Gets the entry expiration time
     *
     * @return      Expiration time
     */
    public long getExpirationTime()
    {
    	return expirationTime;
    }

    /**
     * Setting this to 0 makes the entry never expire.
     */
    public void setExpirationTime(long expirationTime)
    {
    	this.expirationTime=expirationTime;
    }

    public void setExpirationTime(Date expirationTime)
    {
    	setExpirationTime(expirationTime.getTime());
    }

    public void setCreationTime(long creationTime)
    {
    	this.creationTime=creationTime;
    }

    public void setCreationTime(Date timestamp)
    {
    	setCreationTime(timestamp.getTime());
    }

    /**
     * Gets the entry key
     *
     * @return      Entry key
     */
    public CacheKey getKey()
    {
    	return key;
    }

    /**
     * Gets the entry creation time
     *
     * @return      Creation time
     */
    public long getCreationTime()
    {
    	return creationTime;
    }

    /**
     * Gets the value stored in cache
     *
     * @return      Entry value
     */
    public Object getValue()
    {
    	return value;
    }

    public void setUpdateCheckId(String updateCheckId)
    {
    	this.updateCheckId=updateCheckId;
    }

    public String getUpdateCheckId()
    {
    	return updateCheckId;
    }

    /**
     * Gets the entry content type
     *
     * @return      Content type
     */
    public String getContentType()
    {
    	return contentType;
    }

    /**
     * Sets the entry content type
     *
     * @param type          Content type
     */
    public void setContentType(String type)
    {
    	this.contentType=type;
    }

    /**
     * Generates a human readable string that describes this object
     */
    @Override
    public String toString()
    {
    	StringBuilder sb=new StringBuilder();
    	sb.append("[key=");
    	sb.append(key);
    	sb.append(", value=");
    	sb.append(value);
    	sb.append(", creationTime=");
    	sb.append(new Date(creationTime));
    	sb.append(", expiration=");
    	// Long.MAX_VALUE is also printed as never, although isExpired only treats 0 as never.
    	if(expirationTime!=0 && expirationTime!=Long.MAX_VALUE)
    	{
    		sb.append(new Date(expirationTime));
    	}
    	else
    	{
    		sb.append("never");
    	}
    	sb.append(", check=");
    	sb.append(updateCheckId);
    	sb.append(", content-type=");
    	sb.append(contentType);
    	sb.append("]");
    	
    	return sb.toString();
    }
}
