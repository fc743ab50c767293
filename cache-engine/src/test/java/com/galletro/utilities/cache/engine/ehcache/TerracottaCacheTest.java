/*
 * Starts an engine on TerracottaCacheProvider with two server URLs and two container names, checks
 * the cache manager's name, clustering flag, configured URLs and cluster id, then runs a short
 * round of puts, reads, listing and removal through the engine.
 */
package com.galletro.utilities.cache.engine.ehcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galletro.utilities.cache.engine.CacheEngine;
import com.galletro.utilities.cache.engine.CacheKey;
import com.galletro.utilities.cache.engine.Engines;

import java.util.Collections;
import java.util.Map;

import net.sf.ehcache.CacheManager;

import org.junit.Test;

public class TerracottaCacheTest {

	@Test
	public void runsOnATerracottaClusteredBackend() throws Exception {
		Map<String, String> parameters = Engines.parameters("clustered", Engines.policy(), TerracottaCacheProvider.class);
		parameters.put(EHCacheAdapter.PARAM_TERRACOTTA_URLS, "server-one:9510,server-two:9510");
		parameters.put("SonicXQ.ContainerName", "terracotta");
		parameters.put("SonicXQ.xqContainerName", "test");
		CacheEngine engine = Engines.start(parameters);
		try {
			net.sf.ehcache.Cache backend = Engines.backend("clustered");
			CacheManager manager = backend.getCacheManager();
			// The manager name joins the two container parameters as
			// ContainerName:xqContainerName.
			assertEquals("terracotta:test", manager.getName());
			assertTrue(backend.getCacheConfiguration().isTerracottaClustered());
			// The URL parameter is copied into the active configuration text unchanged.
			assertTrue(manager.getActiveConfigurationText().contains("url=\"server-one:9510,server-two:9510\""));
			// 36 characters is the length of a UUID in its standard hyphenated text form.
			assertEquals(36, manager.getClusterUUID().length());

			CacheKey key = new CacheKey("k", "c");
			engine.put(key, "v", null);
			engine.put(new CacheKey("other", null), "w", null);
			assertEquals("v", engine.get(key, null).getValue());
			assertEquals(2, engine.getEntryCount());
			// "k" matches only the key whose value contains it; "other" has no k.
			assertEquals(Collections.singleton(key), engine.listKeys("k"));
			engine.remove(key);
			assertFalse(engine.contains(key));
		} finally {
			engine.shutdown();
		}
	}
}
