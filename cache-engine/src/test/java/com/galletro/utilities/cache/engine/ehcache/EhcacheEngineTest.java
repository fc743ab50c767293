/*
 * Drives an engine on the ehcache provider through put, get, store, attribute reads, capacity
 * checks, key listing, a refused replace, hit and miss counters and removal. A second test uses a
 * bare cache level from Engines.cache to check short-lived and already expired entries, and a
 * third checks that init names each missing parameter.
 */
package com.galletro.utilities.cache.engine.ehcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galletro.utilities.cache.engine.Cache;
import com.galletro.utilities.cache.engine.CacheEngine;
import com.galletro.utilities.cache.engine.CacheEntry;
import com.galletro.utilities.cache.engine.CacheException;
import com.galletro.utilities.cache.engine.CacheKey;
import com.galletro.utilities.cache.engine.Engines;
import com.galletro.utilities.cache.engine.policy.CachePolicyDocument;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class EhcacheEngineTest {

	@Test
	public void storesReadsListsAndRemovesEntries() throws Exception {
		CachePolicyDocument policy = Engines.policy();
		// A limit of three entries lets the third put below make the engine report full.
		policy.getCachePolicy().addNewEviction().setMaxEntries(3);
		CacheEngine engine = Engines.start(Engines.parameters("local", policy, EhcacheProvider.class));
		try {
			CacheKey greeting = new CacheKey("greeting", "en");
			CacheEntry put = engine.put(greeting, "Hello", "text/plain");
			CacheEntry read = engine.get(greeting, put.getUpdateCheckId());
			assertEquals("Hello", read.getValue());
			assertEquals("text/plain", read.getContentType());
			assertEquals(put.getUpdateCheckId(), read.getUpdateCheckId());
			// Same value with another context is a different key, so this read misses; it is the
			// one miss counted later.
			assertNull(engine.get(new CacheKey("greeting", "fr"), null));

			CacheEntry stored = engine.store(new byte[] { 1, 2 }, "application/octet-stream");
			// store chooses the key itself, and its value equals the update check id it returns.
			assertEquals(stored.getKey().getValue(), stored.getUpdateCheckId());
			assertTrue(engine.contains(stored.getKey()));
			CacheEntry attributes = engine.getAttributes(stored.getKey());
			assertNull(attributes.getValue());
			assertEquals("application/octet-stream", attributes.getContentType());

			assertFalse(engine.isFull());
			// With greeting, the stored bytes and greeting-short the engine holds 3 entries, which
			// reaches the limit of 3.
			engine.put(new CacheKey("greeting-short", null), "Hi", null);
			assertTrue(engine.isFull());
			assertEquals(3, engine.getEntryCount());
			assertEquals(new HashSet<CacheKey>(Arrays.asList(greeting, new CacheKey("greeting-short", null))),
					engine.listKeys("greet"));
			assertEquals(3, engine.listKeys("").size());

			try {
				// A false last argument refuses to replace a present key; the message prints the
				// key as context/value.
				engine.put(greeting, "Again", null, 0, false);
				fail("a present key must not be replaced");
			} catch (CacheException exc) {
				assertEquals("Key already in use: en/greeting", exc.getMessage());
			}

			// One hit from the read with the update check id and one miss from the "fr" key;
			// contains and getAttributes did not move these counters, giving 1 / (1 + 1) = 50
			// percent.
			assertEquals(1, engine.getHitCount());
			assertEquals(1, engine.getMissCount());
			assertEquals(50f, engine.getHitPercentage(), 0f);

			engine.remove(greeting);
			assertFalse(engine.contains(greeting));
			// The count that follows shows the engine empty after ensureUptodate, including the
			// two entries that were never removed.
			engine.ensureUptodate();
			assertEquals(0, engine.getEntryCount());
			engine.put(greeting, "Hello", null);
			engine.removeAll();
			// A null filter on an empty engine gives an empty set.
			assertEquals(0, engine.listKeys(null).size());
		} finally {
			engine.shutdown();
		}
	}

	@Test
	public void shortLivedAndExpiredEntriesAndAnUnboundedCache() throws Exception {
		// A maximum of -1 entries means no limit, so the cache never reports full.
		Cache cache = Engines.cache("short-lived", -1);
		try {
			assertFalse(cache.isFull());                       // no entry limit
			CacheKey soon = new CacheKey("soon", null);
			// Readable right after the put, but the sleep of 1100 ms below outlasts its time to
			// live.
			cache.put(new CacheEntry(soon, "v", null, 300));   // less than a second left
			assertEquals("v", cache.get(soon, null).getValue());
			CacheKey gone = new CacheKey("gone", null);
			// The replacement carries an expiration time five seconds in the past, so putting it
			// hides the key rather than leaving the old value readable.
			cache.put(new CacheEntry(gone, "old", null, 0));
			CacheEntry expired = new CacheEntry(gone, "new", null, 0);
			expired.setExpirationTime(System.currentTimeMillis() - 5000);
			cache.put(expired);
			assertNull(cache.get(gone, null));
			Thread.sleep(1100);
			assertNull(cache.get(soon, null));
		} finally {
			cache.shutdown();
		}
	}

	/**
	 * Each required parameter is removed in turn from an otherwise complete set, and the exact
	 * message names what is missing.
	 */
	@Test
	public void initRefusesEachMissingParameter() throws Exception {
		assertRefused(CacheEngine.PARAM_CACHE_NAME, "Cache name not defined");
		assertRefused(CacheEngine.PARAM_POLICY, "No content found for the policy configuration file.");
		assertRefused(CacheEngine.PARAM_CACHE_PROVIDER, "No parameter defined: cacheProvider");
	}

	private void assertRefused(String missing, String message) {
		Map<String, String> parameters = Engines.parameters("refused", Engines.policy(), EhcacheProvider.class);
		parameters.remove(missing);
		try {
			Engines.start(parameters);
			fail("init without " + missing + " must be refused");
		} catch (CacheException exc) {
			assertEquals(message, exc.getMessage());
		}
	}
}
