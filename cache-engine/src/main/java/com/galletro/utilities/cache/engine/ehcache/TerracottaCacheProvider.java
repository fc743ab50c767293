/*
 * Builds an EHCacheAdapter with the type string "Terracotta" and initializes it from the given
 * parameters and environment before handing it out.
 */
package com.galletro.utilities.cache.engine.ehcache;

import com.galletro.utilities.cache.engine.Cache;
import com.galletro.utilities.cache.engine.CacheEngineEnvironment;
import com.galletro.utilities.cache.engine.CacheProvider;
import com.galletro.utilities.cache.engine.Parameters;

/**
 * Cache provider that creates an EHCache adapter of type "Terracotta".
 */
public class TerracottaCacheProvider implements CacheProvider {
	public Cache createCache(Parameters params,
			CacheEngineEnvironment environment) throws Exception {
		Cache c=new EHCacheAdapter("Terracotta");
		// Any exception from init propagates to the caller, so a failed setup returns no cache.
		c.init(params, environment);
		return c;
	}
}
