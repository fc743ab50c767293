/*
 * Builds an RDBMSCache and initializes it with the caller's parameters and environment, returning
 * it only after init completes.
 */
package com.galletro.utilities.cache.engine.jdbc;

import com.galletro.utilities.cache.engine.Cache;
import com.galletro.utilities.cache.engine.CacheEngineEnvironment;
import com.galletro.utilities.cache.engine.CacheProvider;
import com.galletro.utilities.cache.engine.Parameters;

/**
 * Cache provider that creates a database backed cache (RDBMSCache).
 */
public class DatabaseCacheBuilder implements CacheProvider {
	public Cache createCache(Parameters params,
			CacheEngineEnvironment environment) throws Exception {
		Cache c=new RDBMSCache();
		// An init failure escapes through the throws clause rather than returning an uninitialized
		// cache.
		c.init(params, environment);
		return c;
	}
}
