package com.galletro.utilities.cache.engine;

import com.galletro.utilities.cache.engine.policy.CachePolicyDocument;
import com.galletro.utilities.jmx.dynamic.Impact;
import com.galletro.utilities.jmx.dynamic.ManagementContributor;
import com.galletro.utilities.jmx.dynamic.Notifications;
import com.galletro.utilities.jmx.dynamic.language.MBean;
import com.galletro.utilities.jmx.statistics.PerformanceStatistics;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.management.MBeanException;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;

/**
 * Front end for a single Cache backend. It times put, get and remove, counts hits and misses, and
 * sends a notification before any CacheException is rethrown.
 */
public class CacheEngine implements ManagementContributor {
	private static Logger logger = Logger.getLogger(CacheEngine.class);

	//
	// Statistics data
	//
	private static final float PERCENT=100f;

	/**
	 * Init parameter names read by init(Parameters). All three must be present, and the policy
	 * must also be non-empty.
	 */
	public static final String PARAM_CACHE_NAME="cacheName";
	public static final String PARAM_POLICY="cachePolicy";
	public static final String PARAM_CACHE_PROVIDER="cacheProvider";


	private Cache cache;
	private final CacheEngineEnvironment environment;

	private final PerformanceStatistics putPerformanceStatistics = new PerformanceStatistics();
	private final PerformanceStatistics getPerformanceStatistics = new PerformanceStatistics();
	private final PerformanceStatistics removePerformanceStatistics = new PerformanceStatistics();
	/**
	 * These counters are plain longs with no synchronization, so concurrent get calls can lose
	 * increments.
	 */
	private long hitCount;
	private long missCount;

	private Notifications notifications;
	/**
	 * Class constructor
	 *
	 * @param environment       Execution environment
	 */
	public CacheEngine(CacheEngineEnvironment environment)
	{
		this.environment=environment;
    }

	/**
	 * Initializes the cache engine
	 *
	 * @param initParameters    Initialization parameters
	 * @throws CacheException    Unable to initialize the cache engine
	 */
	public void init(Parameters initParameters)throws CacheException
	{
		try
		{
			// Initialize cache engine
			String cacheName=initParameters.get(PARAM_CACHE_NAME);
			// Each missing parameter fails here with its own message, before any provider class is
			// loaded.
			if(cacheName==null)throw new CacheException("Cache name not defined");

			String policyContent=initParameters.get(PARAM_POLICY);
			if(policyContent==null || "".equals(policyContent))throw new CacheException("No content found for the policy configuration file.");

			String cacheProviderClassName=initParameters.get(PARAM_CACHE_PROVIDER);
			if(cacheProviderClassName==null)throw new CacheException("No parameter defined: "+PARAM_CACHE_PROVIDER);

			init(cacheName, policyContent, cacheProviderClassName, initParameters);
		}
		catch(CacheException ex)
		{
			// Rethrown unchanged so it is not wrapped twice by the generic catch below.
			throw ex;
		}
		catch(Exception e)
		{
			// Parameters.get may throw any Exception, and this wraps it so callers only ever see
			// CacheException.
			throw new CacheException(e);
		}
	}

	/**
	 * Initializes the cache engine
	 *
	 * @param   cacheName                   Name of the cache instance
	 * @param   policyContent               Content of the cache policy
	 * @param   cacheProviderClassName      Cache provider class name
	 * @param   initParameters              Initialization parameters
	 */
	public void init(String cacheName, String policyContent, String cacheProviderClassName, Parameters initParameters) throws CacheException
	{
		// The name and policy must be in the environment before createCache, because the provider
		// receives that environment.
		environment.setCacheName(cacheName);
		// Load cache policy
		CachePolicyDocument doc=parsePolicy(policyContent);
		environment.setCachePolicy(doc.getCachePolicy());

		try
		{
			Class<?> cacheProviderClass = Class.forName(cacheProviderClassName);
			// The provider class needs a public no-arg constructor. A class that is not a
			// CacheProvider fails the cast, which is wrapped as CacheException.
			CacheProvider cacheProvider = (CacheProvider) cacheProviderClass.newInstance();

			// Bootstrap cache engine
			cache=cacheProvider.createCache(initParameters, environment);
		}
		catch(Exception e)
		{
			throw new CacheException(e);
		}
	}

	private CachePolicyDocument parsePolicy(String policyContent) throws CacheException
	{
		try
		{
			return CachePolicyDocument.Factory.parse(policyContent);
		}
		catch(XmlException e)
		{
			throw new CacheException("Unable to parse the following policy: '"+policyContent+"'.",e);
		}
	}

	public long getDefaultTTL()
	{
		return cache.getDefaultTTL();
	}

	/**
	 * Indicates whether the cache is full or not
	 *
	 * @return True if the cache is full, false otherwise
	 */
	public boolean isFull() throws CacheException
	{
		try
		{
			return cache.isFull();
		}
		catch(CacheException exc)
		{
			// notifications stays null until addManagement runs, so errors before that point are
			// only rethrown.
			if(notifications!=null)
			{
				notifications.sendNotification("isFull() failed: " + exc);
			}
			throw exc;
		}
	}

	public CacheEngineEnvironment getEnvironment()
	{
		return environment;
	}

	/**
	 * Returns a {@link CacheEntry cache entry} registered in the cache.
	 *
	 * @param   id              Cache entry ID
	 * @return                  Cache entry or null if the entry is not present in the cache
	 * @throws CacheException
	 */
	public CacheEntry get(CacheKey id, String checkId) throws CacheException
	{
		// Timing sits in finally, so failed lookups are also recorded in the get statistics.
		long start=System.currentTimeMillis();
		try
		{
			CacheEntry entry=cache.get(id, checkId);
			if(entry==null)
			{
				missCount++;
			}
			else
			{
				hitCount++;
			}
			return entry;
		}
		catch(CacheException exc)
		{
			if(notifications!=null)
			{
				notifications.sendNotification("get("+id+") failed: " + exc, id);
			}
			throw exc;
		}
		finally
		{
			long end=System.currentTimeMillis();
			getPerformanceStatistics.event(start, end);
		}
	}


	/**
	 * Stores a value in cache using the default TTL (Time to Live).
	 * If a previous value was associated with the given key then the value is overwritten
	 *
	 * @param id            ID of the value to store in cache
	 * @param value         Value to store in cache
	 * @param contentType   Content type
	 * @return              Cache entry that was registered
	 * @exception CacheException
	 */
	public CacheEntry put(CacheKey id, Object value, String contentType) throws CacheException
	{
		return put(id, value, contentType, getDefaultTTL(), true);
	}

	/**
	 * Stores a value in cache
	 *
	 * @param id                Value identifier
	 * @param value             Value to store in cache
	 * @param ttl               Time to live for that cache entry
	 * @param allowReplacement  Overwrite existing value
	 * @param contentType       Content type (optional)
	 * @return                  Cache entry that was registered
	 * @exception CacheException
	 */
	public CacheEntry put(CacheKey id, Object value, String contentType, long ttl, boolean allowReplacement) throws CacheException
	{
		// A null key delegates to store, which generates a fresh key. Here the ttl is kept but
		// allowReplacement is ignored.
		if(id==null)
		{
			return store(value, contentType, ttl);
		}
		long start=System.currentTimeMillis();
		try
		{
			// The contains check and the put are separate calls, so two callers can both pass the
			// check for the same key.
			if(allowReplacement==false) {
				if(cache.contains(id))throw new CacheException("Key already in use: "+id);
			}

			CacheEntry entry=new CacheEntry(id, value, contentType, ttl);
			// Each put gets a new random check id, so the id changes on every overwrite of the
			// key.
			entry.setUpdateCheckId(UUID.randomUUID().toString());

			cache.put(entry);
			return entry;
		}
		catch(CacheException exc)
		{
			if(notifications!=null)
			{
				notifications.sendNotification("put("+id+") failed: " + exc, id);
			}
			throw exc;
		}
		finally
		{
			long end=System.currentTimeMillis();
			putPerformanceStatistics.event(start, end);
		}
	}

	/**
	 * Stores a value in cache using the default TTL (time to live)
	 *
	 * @param value             Value to store in cache
	 * @return                  Cache entry
	 * @throws CacheException    Unable to store the value in cache
	 */
	public CacheEntry store(Object value, String contentType) throws CacheException
	{
		return store(value, contentType, getDefaultTTL());
	}

	/**
	 * Stores a value in cache using the provided TTL (Time to Live)
	 *
	 * @param value             Value to store in cache
	 * @param ttl               Time to live
	 * @return                  Cache entry
	 * @throws CacheException    Unable to store the value
	 */
	public CacheEntry store(Object value, String contentType, long ttl) throws CacheException
	{
		long start=System.currentTimeMillis();
		try
		{
			boolean done=false;

			CacheKey key=null;

			// Retries until a random UUID key is not already in the cache. Normally this takes one
			// pass.
			while(!done)
			{
				key=new CacheKey(UUID.randomUUID().toString(), null);
				done=!cache.contains(key);
			}

			CacheEntry entry=new CacheEntry(key, value, contentType, ttl);
			// For stored entries the check id equals the generated key value.
			entry.setUpdateCheckId(key.getValue());

			cache.put(entry);
			return entry;
		}
		catch(CacheException exc)
		{
			if(notifications!=null)
			{
				notifications.sendNotification("store() failed: " + exc);
			}
			throw exc;
		}
		finally
		{
			long end=System.currentTimeMillis();
			putPerformanceStatistics.event(start, end);
		}
	}

	/**
	 * Removes an entry from the cache
	 *
	 * @param id            Entry identificator
	 * @exception CacheException
	 */
	public void remove(CacheKey id) throws CacheException
    {
		long start=System.currentTimeMillis();
		try
		{
			cache.remove(id);
		}
		catch(CacheException exc)
		{
			if(notifications!=null)
			{
				notifications.sendNotification("remove("+id+") failed: " + exc, id);
			}
			throw exc;
		}
		finally
		{
			long end=System.currentTimeMillis();
			removePerformanceStatistics.event(start, end);
		}
    }

	/**
	 * Removes all entries from the cache
	 *
	 * @throws CacheException    Unable to remove all the entries
	 */
	public void removeAll() throws CacheException
	{
		try
		{
			cache.removeAll();
		}
		catch(CacheException exc)
		{
			if(notifications!=null)
			{
				notifications.sendNotification("removeAll() failed: " + exc);
			}
			throw exc;
		}
	}

	public Set<CacheKey> listKeys(String template) throws CacheException
	{
		try
		{
			Set<CacheKey> keys=new HashSet<CacheKey>();
			cache.listKeys(template, keys);
			return keys;
		}
		catch(CacheException exc)
		{
			if(notifications!=null)
			{
				notifications.sendNotification("listKeys() failed: " + exc);
			}
			throw exc;
		}
	}

	/**
	 * Indicates wether the given key is registered in cache or not
	 *
	 * @param id            Entry identifier
	 * @return              True if the cache contains the given identifier, false otherwise
	 * @exception CacheException        => Technical error caused by a failure in communication
	 *                                    with the backend system
	 */
	public boolean contains(CacheKey id) throws CacheException
	{
		try
		{
			return cache.contains(id);
		}
		catch(CacheException exc)
		{
			if(notifications!=null)
			{
				notifications.sendNotification("contains("+id+") failed: " + exc, id);
			}
			throw exc;
		}
	}

	/**
	 * Returns the attributes of a cache entry
	 *
	 * @param id
	 * @return
	 * @throws CacheException
	 */
	public CacheEntry getAttributes(CacheKey id) throws CacheException
	{
		try
		{
			return cache.getAttributes(id);
		}
		catch(CacheException exc)
		{
			if(notifications!=null)
			{
				notifications.sendNotification("getAttributes("+id+") failed: " + exc, id);
			}
			throw exc;
		}
	}

	/**
	 * Ensures that the cache engine is up-to-date
	 *
	 * @exception CacheException
	 */
	public void ensureUptodate() throws CacheException
	{
		try
		{
			cache.ensureUptodate();
		}
		catch(CacheException exc)
		{
			if(notifications!=null)
			{
				notifications.sendNotification("ensureUptodate() failed: " + exc);
			}
			throw exc;
		}
	}

	/**
	 * Ensures that the cache engine resources are up-to-date
	 *
	 * @exception CacheException
	 */
	public void renewResources() throws CacheException
	{
		try
		{
			cache.renewResources();
		}
		catch(CacheException exc)
		{
			if(notifications!=null)
			{
				notifications.sendNotification("renewResources() failed: " + exc);
			}
			throw exc;
		}
	}


	/**
	 * Shutdowns the cache (e.g.: frees resources)
	 */
	public void shutdown()
	{
		// Guarded because shutdown can be called when init failed before the cache was created.
		if(cache!=null)
		{
			cache.shutdown();
		}
	}

	@Override
	public void addManagement(MBean mbean) throws MBeanException
	{
		// Requires init to have run first, because cache is dereferenced without a null check.
		cache.addManagement(mbean);

		mbean
			.resource(putPerformanceStatistics)
				.attribute("Cache: Put operations per minute",float.class,"getEventsPerMinute",null,"Number of insert operations per minute")
				.attribute("Cache: Put duration (ms)",float.class,"getAverageDurationMillis",null,"Average duration in milliseconds of insert operations")
		;
		mbean
			.resource(getPerformanceStatistics)
				.attribute("Cache: Get operations per minute",float.class,"getEventsPerMinute",null,"Number of get operations per minute")
				.attribute("Cache: Get duration (ms)",float.class,"getAverageDurationMillis",null,"Average duration in milliseconds of get operations")
		;
		mbean
			.resource(removePerformanceStatistics)
				.attribute("Cache: Remove operations per minute",float.class,"getEventsPerMinute",null,"Number of remove operations per minute")
				.attribute("Cache: Remove duration (ms)",float.class,"getAverageDurationMillis",null,"Average duration in milliseconds of remove operations")
		;

		mbean
			.resource(this)
				.attribute("Cache: Hit count",long.class,"getHitCount",null,"Hit count")
				.attribute("Cache: Miss count",long.class,"getMissCount",null,"Miss count")
				.attribute("Cache: Hit %",float.class,"getHitPercentage",null,"Hit %")
				.attribute("Cache: Miss %",float.class,"getMissPercentage",null,"Miss %")
				.operation("Reset statistics", "resetStatistics", "Resets statistics", Impact.ACTION)
			;

		// Assigned last, so error notifications only begin once the MBean is fully set up.
		notifications=mbean.notification("cache.errors","Cache errors");
	}

	public long getHitCount()
	{
		return hitCount;
	}

	public long getMissCount()
	{
		return missCount;
	}

	public float getHitPercentage()
	{
		// Returns 0 when there has been no get yet, which avoids 0/0. For example, 3 hits and 1
		// miss give 75.0.
		long total=hitCount+missCount;
		if(total==0)return 0;
		return PERCENT*(((float)hitCount)/total);
	}

	public float getMissPercentage()
	{
		long total=hitCount+missCount;
		if(total==0)return 0;
		return PERCENT*(((float)missCount)/total);
	}

	public int getEntryCount() throws CacheException
	{
		try
		{
			return cache.getEntryCount();
		}
		catch(CacheException exc)
		{
			if(notifications!=null)
			{
				notifications.sendNotification("getEntryCount() failed: " + exc);
			}
			throw exc;
		}
	}

	public void resetStatistics()
	{
		// Only the hit and miss counters are reset. The PerformanceStatistics objects are left
		// unchanged.
		missCount=0;
		hitCount=0;
	}
}
