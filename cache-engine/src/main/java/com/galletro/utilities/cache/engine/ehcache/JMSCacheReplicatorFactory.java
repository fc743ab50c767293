package com.galletro.utilities.cache.engine.ehcache;

import java.util.Properties;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.extension.CacheExtension;
import net.sf.ehcache.extension.CacheExtensionFactory;

/**
 * Named in ehcache.xml on the templates of replicated caches. ehcache calls it while it builds
 * the cache, on the thread of EHCacheAdapter.init, so the JMS settings are in KarstData.
 */
public class JMSCacheReplicatorFactory extends CacheExtensionFactory {

	@Override
	public CacheExtension createCacheExtension(Ehcache cache, Properties properties) {
		try {
			return new JMSCacheReplicator(cache);
		} catch (com.galletro.utilities.cache.engine.CacheException exc) {
			// createCacheExtension declares no checked exception, so the engine's exception
			// travels wrapped in ehcache's unchecked one.
			throw new net.sf.ehcache.CacheException(exc);
		}
	}
}
