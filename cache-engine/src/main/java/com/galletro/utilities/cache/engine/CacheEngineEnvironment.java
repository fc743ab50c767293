package com.galletro.utilities.cache.engine;

import com.galletro.utilities.cache.engine.policy.CachePolicyDocument;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that allows sharing a common execution environment between all the objects that take
 * part in the cache framework.
 */
public class CacheEngineEnvironment 
{
	private String cacheName;
	private CachePolicyDocument.CachePolicy cachePolicy;
	private ConnectionFactoryFactory connectionFactoryFactory;
	private String jmsUser;
	private String jmsPassword;
	/**
	 * Stored only here. This class does not enforce or validate the limit.
	 */
	private int maxClients;

	/**
	 * Free-form shared objects. Access goes through synchronized methods because the map is a
	 * plain HashMap.
	 */
	private final Map<String, Object> data=new HashMap<String, Object>();
	
    /**
     * Maximum number of clients accessing the cache
     *
     */
    public void setMaxClients(int maxClients)
    {
    	this.maxClients = maxClients;
    }


    public int getMaxClients()
    {
    	return this.maxClients;
    }


    /**
     * Set cache name
     *
     * @param cacheName           Cache name
     */
    public void setCacheName(String cacheName)
    {
    	this.cacheName = cacheName;
    }


    public String getCacheName()
    {
	    return cacheName;
    }


    /**
     * Cache policy
     *
     * @return Cache policy
     */
    public CachePolicyDocument.CachePolicy getCachePolicy()
    {
    	return this.cachePolicy;
    }


    public void setCachePolicy(CachePolicyDocument.CachePolicy cachePolicy)
    {
    	this.cachePolicy = cachePolicy;
    }

    /**
     * JMS connection factory factory
     *
     */
	public void setConnectionConnectionFactory(ConnectionFactoryFactory connectionFactoryFactory)
    {
    	this.connectionFactoryFactory = connectionFactoryFactory;
    }


	public ConnectionFactoryFactory getConnectionConnectionFactory()
	{
		return connectionFactoryFactory;
	}


    /**
     * JMS user name
     *
     * @param jmsUser
     */
    public void setJmsUser(String jmsUser)
    {
    	this.jmsUser = jmsUser;
    }


    public String getJmsUser()
    {
	    return jmsUser;
    }


    /**
     * JMS password
     *
     */
    public void setJmsPassword(String jmsPassword)
    {
    	this.jmsPassword = jmsPassword;
    }


    public String getJmsPassword()
    {
    	return jmsPassword;
    }

	/**
	 * Returns the previous value for the key, or null if there was none.
	 */
	public synchronized Object setData(String key, Object data)
	{
		return this.data.put(key,data);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> T getData(String key, Class<T> clazz) throws CacheException
	{
		Object data=this.data.get(key);
		if(data==null)return null;
		if(clazz.isInstance(data))
		{
			return (T) data;
		}
		else
		{
			throw new CacheException("Invalid type. Key="+key+", required="+clazz.getName()+", got="+data.getClass().getName());
		}
	}
}
