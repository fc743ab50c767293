/*
 * Builds a two-level cache with an in-memory EHCacheAdapter as the first level and an RDBMSCache
 * as the second, using PutPolicy.ALL so that every put goes to both. The
 * EHCacheAdapter.PARAM_REQUIRE_JMS flag is set in KarstData before either cache is initialised. It
 * is removed in the finally block whether or not construction succeeds.
 */
package com.galletro.utilities.cache.engine.multi;

import com.galletro.utilities.cache.engine.Cache;
import com.galletro.utilities.cache.engine.CacheEngineEnvironment;
import com.galletro.utilities.cache.engine.CacheProvider;
import com.galletro.utilities.cache.engine.KarstData;
import com.galletro.utilities.cache.engine.Parameters;
import com.galletro.utilities.cache.engine.ehcache.EHCacheAdapter;
import com.galletro.utilities.cache.engine.jdbc.RDBMSCache;

/**
 * Builds MultilevelCache. Hard coded to RDBMSCache and EHCache.
 */
public class MultilevelCacheBuilder
    implements CacheProvider
{
    @Override
    public Cache createCache(Parameters parms, CacheEngineEnvironment environment) throws Exception {
        KarstData.set(EHCacheAdapter.PARAM_REQUIRE_JMS, Boolean.TRUE);
        try {

            // The database cache is initialised first, so it is the one that must be shut down if
            // the memory cache fails to start.
            RDBMSCache dbc = new RDBMSCache();
            dbc.init(parms, environment);
            Cache memcache = new EHCacheAdapter("MemoryAndReplication");
            try {
                memcache.init(parms, environment);
            } catch (Exception exc) {
                // the database cache is already open: close it before giving up
                dbc.shutdown();
                throw exc;
            }

            MultilevelCache mlc = new MultilevelCache();
            // With ALL, getEntryCount reports the larger of the two levels' counts.
            mlc.setPutPolicy(MultilevelCache.PutPolicy.ALL);
            // Adding the memory cache first makes it the level that is read first and into which
            // database hits are promoted.
            mlc.addCache(memcache);
            mlc.addCache(dbc);
            mlc.init(parms, environment);
            return mlc;
        } finally {
            KarstData.remove(EHCacheAdapter.PARAM_REQUIRE_JMS);
        }
    }
}
