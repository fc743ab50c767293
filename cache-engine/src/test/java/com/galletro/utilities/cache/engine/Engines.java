package com.galletro.utilities.cache.engine;

import com.galletro.utilities.cache.engine.ehcache.EhcacheProvider;
import com.galletro.utilities.cache.engine.policy.CachePolicyDocument;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts engines the way a host does: init parameters in a map, a fresh environment.
 */
public final class Engines {
	/**
	 * Only static helpers; never instantiated.
	 */
	private Engines() {
	}

	/**
	 * A document with an empty CachePolicy element; tests add expiration, eviction or modes to it
	 * before use.
	 */
	public static CachePolicyDocument policy() {
		CachePolicyDocument document = CachePolicyDocument.Factory.newInstance();
		document.addNewCachePolicy();
		return document;
	}

	public static Map<String, String> parameters(String cacheName, CachePolicyDocument policy, Class<?> provider) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put(CacheEngine.PARAM_CACHE_NAME, cacheName);
		parameters.put(CacheEngine.PARAM_POLICY, policy.xmlText());
		parameters.put(CacheEngine.PARAM_CACHE_PROVIDER, provider.getName());
		return parameters;
	}

	public static CacheEngine start(Map<String, String> parameters, CacheEngineEnvironment environment)
			throws CacheException {
		CacheEngine engine = new CacheEngine(environment);
		// A missing key reads as null, as an unset host parameter would.
		engine.init(parameters::get);
		return engine;
	}

	public static CacheEngine start(Map<String, String> parameters) throws CacheException {
		return start(parameters, new CacheEngineEnvironment());
	}

	/** An ehcache level made by the provider as the engine makes it, with at most maxEntries entries. */
	public static Cache cache(String name, int maxEntries) throws Exception {
		CachePolicyDocument policy = policy();
		policy.getCachePolicy().addNewEviction().setMaxEntries(maxEntries);
		CacheEngineEnvironment environment = new CacheEngineEnvironment();
		environment.setCacheName(name);
		environment.setCachePolicy(policy.getCachePolicy());
		// The provider is called directly, so the returned level is not wrapped by a CacheEngine.
		return new EhcacheProvider().createCache(parameters(name, policy, EhcacheProvider.class)::get, environment);
	}

	/** The ehcache cache behind an engine, found in whichever cache manager holds it. */
	public static net.sf.ehcache.Cache backend(String cacheName) {
		// Each engine may sit in its own cache manager, so every live manager is searched; the
		// first that holds the name wins, so cache names must differ across live engines.
		for (net.sf.ehcache.CacheManager manager : net.sf.ehcache.CacheManager.ALL_CACHE_MANAGERS) {
			if (manager.cacheExists(cacheName))
				return manager.getCache(cacheName);
		}
		throw new AssertionError("no cache " + cacheName);
	}
}
