package com.galletro.utilities.cache.engine.ehcache;

import com.galletro.utilities.cache.engine.Cache;
import com.galletro.utilities.cache.engine.CacheEngineEnvironment;
import com.galletro.utilities.cache.engine.CacheEntry;
import com.galletro.utilities.cache.engine.CacheException;
import com.galletro.utilities.cache.engine.CacheKey;
import com.galletro.utilities.cache.engine.ConnectionFactoryFactory;
import com.galletro.utilities.cache.engine.KarstData;
import com.galletro.utilities.cache.engine.Parameters;
import com.galletro.utilities.cache.engine.policy.CachePolicyDocument;
import com.galletro.utilities.jmx.dynamic.language.MBean;
import com.galletro.utilities.jmx.dynamic.language.Resource;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.jms.ConnectionFactory;
import javax.management.MBeanException;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.ConfigurationFactory;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.GDuration;

/**
 * Adapts one ehcache cache to the engine Cache interface; init must run before any other method,
 * and after shutdown the cache field is null.
 */
public class EHCacheAdapter implements Cache {
	private static Logger logger = Logger.getLogger(EHCacheAdapter.class);
	
	// container names, used to build the cache manager name
	private static final String PARAM_CONTAINER_NAME = "SonicXQ.ContainerName";
	private static final String PARAM_XQ_CONTAINER_NAME = "SonicXQ.xqContainerName";

	// optional Terracotta URL applied to the cache manager configuration
	public static final String PARAM_TERRACOTTA_URLS = "cacheTerracottaUrls";
	

	/**
	 * KarstData keys are prefixed with the simple class name; init removes the cache name,
	 * connection factory, user, password and connection thread keys in its finally block.
	 */
	static final String PARAM_CACHE_NAME = EHCacheAdapter.class.getSimpleName() + ".CacheName";
	static final String PARAM_CONNECTION_FACTORY = EHCacheAdapter.class.getSimpleName() + ".ConnectionFactory";
	static final String PARAM_JMS_USER = EHCacheAdapter.class.getSimpleName() + ".JMSUser"; 
	static final String PARAM_JMS_PASSWORD = EHCacheAdapter.class.getSimpleName() + ".JMSPassword";
	public static final String PARAM_REQUIRE_JMS = EHCacheAdapter.class.getSimpleName() + ".RequireJMS";
	final static String PARAM_JMS_CONNECTION_THREAD = EHCacheAdapter.class.getSimpleName() + ".JMSConnectionThread";

	public static final long ONE_SECOND = 1000L;
	
	static final String TEMPLATE_FROM_POLICY = "fromPolicy";
	static final String TEMPLATE_FROM_CLUSTERED = "Replicated";
	static final String TEMPLATE_FROM_DEFAULT = "default";
	
	private final String cacheTemplateName;
	private String cacheName;
	
	// own variables
	private Ehcache cache;
	private JMSConnectionThread jmsConnectionThread;
  private CacheManager cacheManager;
	
	public EHCacheAdapter(String cacheName) {
		this.cacheTemplateName = cacheName;
	}

	/* (non-Javadoc)
	 * @see Cache#init(Parameters, CacheEngineEnvironment)
	 */
	public void init(Parameters parameters, CacheEngineEnvironment environment) throws CacheException {
	  // An empty or null environment name falls back to the template name given to the
	  // constructor.
	  String cacheName = environment.getCacheName();
	  setCacheName(cacheName);
	  KarstData.set(PARAM_CACHE_NAME, cacheName);
	  
	  // Runs before prepareCache so the JMS connection factory and credentials are already in
	  // KarstData while the cache is built.
	  updateJmsSettings(environment);
				
		try {
			cache = prepareCache(parameters, environment.getCachePolicy());
			// Read after the cache is built, because any JMS connection thread is only placed in
			// KarstData during that build; null when JMS is off.
			jmsConnectionThread = KarstData.get(PARAM_JMS_CONNECTION_THREAD, false, JMSConnectionThread.class);
		} catch (CacheException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new CacheException(exc);
		} finally {
			// Cleared even on failure so the connection factory and credentials do not stay in
			// KarstData.
			KarstData.remove(PARAM_CACHE_NAME);
			KarstData.remove(PARAM_CONNECTION_FACTORY);
			KarstData.remove(PARAM_JMS_USER);
			KarstData.remove(PARAM_JMS_PASSWORD);
			KarstData.remove(PARAM_JMS_CONNECTION_THREAD);
		}
	}

	private void setCacheName(String value) {
	  if(isCacheNameSet(value)) {
	    this.cacheName = value;
	  } else {
	    this.cacheName = this.cacheTemplateName;
	  }
	}
	
	@Override
  public long getDefaultTTL() {
	  // Ehcache holds the TTL in seconds; this converts it to milliseconds, so 30 s becomes 30000.
	  long ttlSeconds = cache.getCacheConfiguration().getTimeToLiveSeconds();
	  return ttlSeconds * ONE_SECOND;
	}


  /***
	 * Prepares ehcache-cache, called from init during cache setup/initialisation. 
	 * Will apply global settings for the cache manager from the ehcache.xml file
	 * on top of default values.
	 * Default values for the cache come from the template (either a clustered 
	 * or non-clustered configuration when 'fromPolicy' is used, otherwise the named template).
	 * Once initialised, the policy configurable items from the template are overridden
	 * from the policy definition.
	 * 
	 * On references:
	 * - the cacheManager variable is used to keep track of the cachemanager used for the cache 
	 * - shutdown sets the cacheManager-field to null
	 * - The ehcache instance will always be defined until shutdown
	 * 
	 * @param parameters
	 * @param policy
	 * @throws Exception
	 */
	private Ehcache prepareCache(Parameters parameters, CachePolicyDocument.CachePolicy policy) throws Exception {
		String cmName = getCacheManagerName(parameters);
		// An existing manager with the same name is reused, so every adapter in one container
		// shares one manager.
		this.cacheManager = lookupCacheManager(cmName);
		
		String templateName = getCacheTemplateFromPolicy(policy);
		Configuration cMgrConfiguration = getCacheManagerConfig(cmName, templateName);
		
		updateCacheManagerConfiguration(cMgrConfiguration, parameters);
	  // getCacheManagerConfig has left exactly one cache entry in the configuration, stored under
	  // this.cacheName.
	  CacheConfiguration cacheConfiguration = cMgrConfiguration.getCacheConfigurations().get(this.cacheName);

		updateCacheConfigurationFromPolicy(cacheConfiguration, policy);
		
		// The parsed configuration builds a new manager only when none exists; an existing manager
		// just gets the cache added, and its global settings stay unchanged.
		if(this.cacheManager == null) {
		  this.cacheManager = new CacheManager(cMgrConfiguration);
		} else if(!this.cacheManager.cacheExists(cacheConfiguration.getName())) {
      net.sf.ehcache.Cache newCache = new net.sf.ehcache.Cache(cacheConfiguration);
      this.cacheManager.addCache(newCache);
		} else {
		  // When a cache of that name already exists, the policy settings built above are thrown
		  // away.
		  logger.warn("Cache '" + cacheConfiguration.getName() + "' already exists. Not updating the cache configuration.");
		}

		return this.cacheManager.getEhcache(this.cacheName);
	}

	private void updateCacheConfigurationFromPolicy(
      CacheConfiguration cacheConfiguration, CachePolicyDocument.CachePolicy policy) {
	  updateEvictionSettings(cacheConfiguration, policy.getEviction());
	  updateExpirationSettings(cacheConfiguration, policy.getExpiration());
	  updateOperationMode(cacheConfiguration, policy.getOperationMode());
	  updateDurability(cacheConfiguration, policy.getDurability());
	}

  private void updateDurability(CacheConfiguration cacheConfiguration,
      CachePolicyDocument.CachePolicy.Durability.Enum durability) {
    if(durability != null) {
      // Durability codes: 1 turns disk persistence on, 2 turns it off, anything else keeps the
      // template value.
      switch (durability.intValue()) {
      case 1:
        cacheConfiguration.setDiskPersistent(true);
        break;
      case 2:
        cacheConfiguration.setDiskPersistent(false);
        break;
      }
    }
  }

  private void updateOperationMode(CacheConfiguration cacheConfiguration,
      CachePolicyDocument.CachePolicy.OperationMode.Enum operationMode) {
    if(operationMode != null) {
      switch (operationMode.intValue()) {
      case 1:
        cacheConfiguration.setOverflowToDisk(false);
        break;
      case 2:
        cacheConfiguration.setOverflowToDisk(true);
        // With only one element allowed in memory, nearly every entry goes to disk.
        cacheConfiguration.setMaxElementsInMemory(1); // keep almost everything on disk
        break;
      // Case 4 falls through on purpose into 3 and 5, so it behaves like write-through after
      // logging the warning.
      case 4:
        logger.warn("write-back not supported. Using write-through instead.");
        // falls through to write-through handling
      case 3:
      case 5:
        cacheConfiguration.setOverflowToDisk(true);
        break;
      }
    }
  }

  private void updateExpirationSettings(CacheConfiguration cacheConfiguration,
      CachePolicyDocument.CachePolicy.Expiration expiration) {
    if(expiration != null) {
      if(expiration.getTimeToLive() != null) {
        GDuration timeToLive = expiration.getTimeToLive();
        // A negative TTL sign makes the cache eternal, but the absolute value is still stored as
        // the TTL.
        cacheConfiguration.setEternal(-1 == timeToLive.getSign());
        cacheConfiguration.setTimeToLiveSeconds(toSeconds(timeToLive));
      }
      
      if(expiration.getTimeToIdle() != null) {
        GDuration timeToIdle = expiration.getTimeToIdle();
        cacheConfiguration.setTimeToIdleSeconds(toSeconds(timeToIdle));
      }
    }
  }

  /**
   * Convert a duration object to a number of seconds.
   * Months and years are not supported.
   */
  private long toSeconds(GDuration duration) {
    // Months and years have no fixed number of seconds, so they are rejected instead of
    // approximated.
    if(duration.getMonth() != 0 || duration.getYear() != 0) {
      throw new IllegalArgumentException("Values for month or year are not supported for durations. Value given is " + duration.toString());
    }
    
    long result = 0;
    
    // Horner-style fold: 1 day 2 h 3 min 4 s gives ((24+2)*60+3)*60+4 = 93784. The sign is
    // ignored.
    result = 24 * duration.getDay();
    result = 60 * (result + duration.getHour());
    result = 60 * (result + duration.getMinute());
    result += duration.getSecond();
    
    return result;
  }

  private void updateEvictionSettings(CacheConfiguration cacheConfiguration,
      CachePolicyDocument.CachePolicy.Eviction eviction) {
    if(eviction == null) return;
    
	  if(eviction.isSetMaxEntries()) {
	    long max = eviction.getMaxEntries();
	    // A negative max entries value (no limit) becomes 0, which ehcache reads as unbounded.
	    if(max <= -1) max = 0; //Map nolimit to none
	    // The policy value is a long, but ehcache takes an int, so larger values are capped at
	    // Integer.MAX_VALUE.
	    if(max > Integer.MAX_VALUE) max = Integer.MAX_VALUE; //Clamp to int range
	    cacheConfiguration.setMaxElementsInMemory((int) max);
	    // The disk entry limit is set to 0 whenever max entries is given.
	    cacheConfiguration.setMaxElementsOnDisk(0);
	  }
	  
	   if(eviction.getStrategy() != null && eviction.getStrategy().getBuiltIn() != null) {
	     // Strategy codes map 1 to LRU, 2 to FIFO and 4 to LFU; other codes keep the template
	     // policy.
	     switch (eviction.getStrategy().getBuiltIn().intValue()) {
	     
       case 1:
         cacheConfiguration.setMemoryStoreEvictionPolicy("LRU"); 
         break;
       case 4:
         cacheConfiguration.setMemoryStoreEvictionPolicy("LFU"); 
         break;
       case 2:
         cacheConfiguration.setMemoryStoreEvictionPolicy("FIFO"); 
         break;
       default:
         // leave as-is
         logger.warn("Unsupported eviction strategy '" + eviction.getStrategy().getBuiltIn() + "' requested. " +
         		"Using default:'" + cacheConfiguration.getMemoryStoreEvictionPolicy() + "'.");
         break;
       }
	  }
	}
	
	private String getCacheTemplateFromPolicy(CachePolicyDocument.CachePolicy policy) {
	  // Only the 'fromPolicy' template looks at clustered mode; any other name is used as given.
	  if(TEMPLATE_FROM_POLICY.equals(this.cacheTemplateName)) {
      if(CachePolicyDocument.CachePolicy.ClusteredMode.ON.equals(policy.getClusteredMode())) {
        return TEMPLATE_FROM_CLUSTERED;
      } else {
        return TEMPLATE_FROM_DEFAULT; 
      }
	  } else {
	    return this.cacheTemplateName;
	  }
	}
	
	/**
	 * Applies the Terracotta URL from the parameters to the cache manager
	 * configuration, if one is given.
	 */
	private void updateCacheManagerConfiguration(Configuration cMgrConfiguration, Parameters parameters) throws Exception {
	  String url = parameters.get(PARAM_TERRACOTTA_URLS);
	  // A null or empty URL leaves the Terracotta settings from ehcache.xml unchanged.
	  if(url != null && !"".equals(url)) {
	    cMgrConfiguration.getTerracottaConfiguration().setUrl(url);
	  }

	}

  /**
	 * Will load a cache template from named configuration or default configuration 
	 * from the 'ehcache.xml' resource next to this class. 
	 */
	private Configuration getCacheManagerConfig(String cmName, String templateName) {
	  // ehcache.xml is parsed fresh on every call, so changes to this configuration never touch
	  // another cache's configuration.
	  Configuration cMgrConfiguration =
        ConfigurationFactory.parseConfiguration(EHCacheAdapter.class.getResource("ehcache.xml"));

	  // An unknown template name falls back to the default cache configuration.
	  CacheConfiguration template = cMgrConfiguration.getCacheConfigurations().get(templateName);
		if(template == null) {
		  template = cMgrConfiguration.getDefaultCacheConfiguration();
		}
		// remove all from config
		cMgrConfiguration.getCacheConfigurations().clear();

		// create new cache with copy of cache def in template 
		CacheConfiguration cacheConfiguration = template.clone();
		// The template is cloned before the rename, so the template entry itself is never renamed.
		cacheConfiguration.setName(this.cacheName);
		cMgrConfiguration.addCache(cacheConfiguration);

		cMgrConfiguration.setName(cmName);
		return cMgrConfiguration;
	}

  /***
	 * Get the cacheManager by name, returns null if not found in list of managers 
	 */
	private CacheManager lookupCacheManager(String name) {
		// ALL_CACHE_MANAGERS is the ehcache-wide list of live managers in this JVM.
		for (Iterator<CacheManager> iterator = CacheManager.ALL_CACHE_MANAGERS.iterator(); iterator.hasNext();) {
			CacheManager cacheManager = iterator.next();
			if( name.equals(cacheManager.getName())) {
				return cacheManager;
			}
		}
		return null;
	}

	/**
	 * Returns the name of the container as it's required as cachemanager instance name.
	 * If no cm-name is available, a general default name is returned.
	 */
	private String getCacheManagerName(Parameters parameters) throws Exception {
		String esbContainer = parameters.get(PARAM_XQ_CONTAINER_NAME);
		String mfContainer = parameters.get(PARAM_CONTAINER_NAME);
		
		// Both container names are needed; if either is missing, every such adapter shares the
		// "__DEFAULT__" manager.
		if(mfContainer != null && esbContainer != null) {
		  return mfContainer + ":" + esbContainer;
		}
		
		return "__DEFAULT__";
	}

	private boolean isCacheNameSet(String scope) {
		if (scope == null || "".equals(scope)) {
			return false;
		}
		return true;
	}

	private void updateJmsSettings(CacheEngineEnvironment environment) throws CacheException {
		// JMS support is off unless KarstData holds TRUE under PARAM_REQUIRE_JMS.
		Boolean requireJMS = KarstData.get(PARAM_REQUIRE_JMS, false, Boolean.class, Boolean.FALSE);
		if (Boolean.TRUE.equals(requireJMS)) {
			ConnectionFactoryFactory connectionFactoryFactory = environment.getConnectionConnectionFactory();
			ConnectionFactory connectionFactory = connectionFactoryFactory.createConnectionFactory();
			KarstData.set(PARAM_CONNECTION_FACTORY, connectionFactory);
			
			KarstData.set(PARAM_JMS_USER, environment.getJmsUser());
			KarstData.set(PARAM_JMS_PASSWORD, environment.getJmsPassword());
		}
	}

	public boolean contains(CacheKey id) throws CacheException {
		return this.cache.isKeyInCache(id);
	}

	public CacheEntry get(CacheKey id, String uuid) throws CacheException {
	  Element element = this.cache.get(id);
		// Returns null when the key is missing or the entry has expired.
		return createCacheEntry(id, element, true);
	}

	public CacheEntry getAttributes(CacheKey id) throws CacheException {
		Element element = this.cache.get(id);
		// Same lookup as get, but the entry carries no value, only its metadata.
		return createCacheEntry(id, element, false);
	}

	/**
	 * With maxElementsInMemory at 0 (unbounded) this never reports full.
	 */
	public boolean isFull() throws CacheException {
	  // only the memory store size is checked, not the disk entry count
		if (cache.getCacheConfiguration().getMaxElementsInMemory() > 0
		    && this.cache.getMemoryStoreSize()  >= cache.getCacheConfiguration().getMaxElementsInMemory()) {
			return true;
		}
		return false;
	}

	public boolean isUptodate() {
		// always reported as out of date
		return false;
	}

	public void ensureUptodate() throws CacheException {
	  // empties the cache
    removeAll();
	}

	public void put(CacheEntry cacheEntry) throws CacheException {
	  Element element = new Element(
	      cacheEntry.getKey(), 
	      new EHCacheEntry(cacheEntry.getValue(), cacheEntry.getContentType(), cacheEntry.getUpdateCheckId()));
	  

	  // Set timeToLive from the entry's expiration time, otherwise keep the element eternal
	  long expirationTime = cacheEntry.getExpirationTime();
    // An expiration time of 0 or less marks the element eternal.
    if(expirationTime > 0) {
      long now = System.currentTimeMillis();
      // An entry that has already expired is not stored, and replaces what the key held.
      if(expirationTime <= now) {
        remove(cacheEntry.getKey());
        return;
      }
      // The TTL is whole seconds left until expiry and is rounded down, but at least 1 s, as a
      // TTL of 0 would make the element eternal.
      long ttlSeconds = (expirationTime - now) / ONE_SECOND;
      // TTLs beyond the int range are capped at Integer.MAX_VALUE.
      element.setTimeToLive((int) Math.min(Math.max(ttlSeconds, 1), Integer.MAX_VALUE));
    } else {
      element.setEternal(true);
    }
    this.cache.put(element);
	}

  public void remove(CacheKey id) throws CacheException {
    this.cache.remove(id);
  }

	public void removeAll() throws CacheException {
		this.cache.removeAll();
	}

	public void renewResources() throws CacheException {
		if (jmsConnectionThread != null) { // can only maintain resources if jms support was enabled
			jmsConnectionThread.refreshJMS();
		}
	}

	public void shutdown() {
	  // The cache is dropped first, so any cache operation after shutdown throws
	  // NullPointerException.
	  this.cache = null;
	  try {
	    if(this.cacheManager != null) {
	      try {
	        this.cacheManager.removeCache(this.cacheName);
	      } catch (IllegalStateException exc) {
	        // ignore -> already shutdown
	      }
	      // shutdown the manager as well when no caches are left. 
	      if(this.cacheManager.getCacheNames().length == 0) {
	        this.cacheManager.shutdown();
        } 
	    }
	    this.cacheManager = null;
	    if (jmsConnectionThread != null) {
	          jmsConnectionThread.interrupt();
	        }
	  } catch (Exception exc) {
	    // should really propagate, but for now the warning is all we do.
	    logger.warn("Error during EHCache shutdown", exc);
	  }
	}

	public int getEntryCount() throws CacheException {
		return this.cache.getSize();
	}
	
	public void listKeys(String filter, Set<CacheKey> keys) throws CacheException {
		// getKeysWithExpiryCheck skips expired keys, which takes longer than a plain key listing.
		@SuppressWarnings("unchecked")
    List<CacheKey> allKeys = this.cache.getKeysWithExpiryCheck();
		
		// A null or empty filter adds every key; otherwise a key matches when its value contains
		// the filter as a substring.
		if(filter == null || filter.equals("")) {
			keys.addAll(allKeys);
		} else {
			for (CacheKey k : allKeys) {
				if(k.getValue().indexOf(filter) != -1) {
					keys.add(k);
				}
			}
		}
	}

	public void addManagement(MBean mbean) throws MBeanException {
		Resource cacheResource = mbean.resource(this.cache);
		cacheResource.attribute("EHCache: Guid", String.class, "getGuid", null,
		    "Global Unique Identifier"
		);
		
		cacheResource.attribute("EHCache: Name", String.class, "getName", null,
    "Name of the cache"
		);
		
		cacheResource.attribute("EHCache: Disk store size", int.class, "getDiskStoreSize", null,
    "Number of entries in the disk store"
		);
		
		cacheResource.attribute("EHCache: Memory size", int.class, "getMemoryStoreSize", null,
    "Number of entries in memory"
		);

		cacheResource.attribute("EHCache: Size", int.class, "getSize", null,
    "Total number of entries into the cache"
		);

		cacheResource.attribute("EHCache: Cluster Coherent", boolean.class, "isClusterCoherent", null,
    "If the cache is in coherent mode cluster-wide"
		);
		cacheResource.attribute("EHCache: Node Coherent", boolean.class, "isNodeCoherent", null,
    "If the cache is in coherent mode for the current node"
		);
		
		Resource configResource = cacheResource.resource(this.cache.getCacheConfiguration());
		configResource.attribute("EHCache: Max elements in memory", int.class, "getMaxElementsInMemory", null,
    "Maximum number of entries in memory"
		);

		configResource.attribute("EHCache: Max elements on disk", int.class, "getMaxElementsOnDisk", null,
    "Maximum number of entries on disk"
		);

		configResource.attribute("EHCache: Overflow to disk", boolean.class, "isOverflowToDisk", null,
    "If set then overflow entries on disk"
		);

		if (this.jmsConnectionThread != null) {
			this.jmsConnectionThread.addManagement(mbean);
		}

	}

  private CacheEntry createCacheEntry(CacheKey id, Element element, boolean setValue) {
    if(element == null) {
      return null;
    }
    
    Object internalValue = element.getObjectValue();
    Object externalValue = internalValue;
    String contentType = null;
    String updateCheckId = null;
    
    // Values not wrapped in EHCacheEntry are passed through as-is, with no content type or update
    // check id.
    if(internalValue instanceof EHCacheEntry) {
      EHCacheEntry ehEntry = (EHCacheEntry) internalValue;
      updateCheckId = ehEntry.getUpdateCheckId();
      externalValue = ehEntry.getValue();
      contentType = ehEntry.getContentType();
    } 

    CacheEntry entry = new CacheEntry(id, setValue ? externalValue : null, contentType, 0);
    entry.setUpdateCheckId(updateCheckId);
    
    entry.setCreationTime(element.getCreationTime());
    entry.setExpirationTime(element.getExpirationTime());
    
    // Expired entries are reported as absent even when ehcache still holds them.
    return entry.isExpired() ? null : entry;
  }

}
