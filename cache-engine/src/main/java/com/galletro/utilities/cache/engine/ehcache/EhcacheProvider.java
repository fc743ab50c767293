/*
 * Creates an EHCacheAdapter that picks its template from the cache policy, initialises it with the
 * given parameters and environment, and returns it. Errors from init reach the caller.
 */
package com.galletro.utilities.cache.engine.ehcache;

import com.galletro.utilities.cache.engine.Cache;
import com.galletro.utilities.cache.engine.CacheEngineEnvironment;
import com.galletro.utilities.cache.engine.CacheProvider;
import com.galletro.utilities.cache.engine.Parameters;

public class EhcacheProvider  implements CacheProvider {

  @Override
  public Cache createCache(Parameters parameters, CacheEngineEnvironment environment) throws Exception {
    Cache cache = new EHCacheAdapter(EHCacheAdapter.TEMPLATE_FROM_POLICY);
    cache.init(parameters, environment);
    return cache;
  }

}
