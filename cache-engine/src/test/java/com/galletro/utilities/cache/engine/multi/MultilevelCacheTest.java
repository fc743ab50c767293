/*
 * Checks two things. First, that an engine built by MultilevelCacheBuilder writes each entry to
 * both an ehcache memory level and a database table, and copies a database hit back into memory.
 * Second, that MultilevelCache's FIRST and CASCADE put policies choose levels as asserted. Each
 * test releases its engine or cache in a finally block, so a failed assertion still shuts it down.
 */
package com.galletro.utilities.cache.engine.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galletro.utilities.cache.engine.Cache;
import com.galletro.utilities.cache.engine.CacheEngine;
import com.galletro.utilities.cache.engine.CacheEntry;
import com.galletro.utilities.cache.engine.CacheKey;
import com.galletro.utilities.cache.engine.Engines;
import com.galletro.utilities.cache.engine.ehcache.ReplicationTest;
import com.galletro.utilities.cache.engine.jdbc.DatabaseCacheTest;

import org.junit.Test;

public class MultilevelCacheTest {

	@Test
	public void putsInMemoryAndDatabaseAndPromotesDatabaseHits() throws Exception {
		// The cache name "multi" given here is the name that Engines.backend and
		// DatabaseCacheTest.rows later use to reach the memory level and the table.
		CacheEngine engine = Engines.start(DatabaseCacheTest.parameters("multi", MultilevelCacheBuilder.class),
				ReplicationTest.environment());
		try {
			CacheKey key = new CacheKey("k", null);
			engine.put(key, "v", null);
			engine.put(new CacheKey("k2", null), "v2", null);
			net.sf.ehcache.Cache memory = Engines.backend("multi");
			assertTrue(memory.isKeyInCache(key));
			assertEquals(2, DatabaseCacheTest.rows("multi"));
			// Both keys sit in both levels, yet the count is 2, not 4, so the engine does not add
			// up the levels' counts.
			assertEquals(2, engine.getEntryCount());

			// Removing the key from memory alone forces the next get down to the database; the
			// isKeyInCache check after it shows that the hit was written back to memory.
			memory.remove(key);
			assertEquals("v", engine.get(key, null).getValue());
			assertTrue(memory.isKeyInCache(key));
		} finally {
			engine.shutdown();
		}
	}

	@Test
	public void firstAndCascadePutPolicies() throws Exception {
		// The test treats "level-one" as holding a single entry, so it is full after the first put
		// of a.
		Cache first = Engines.cache("level-one", 1);
		Cache second = Engines.cache("level-two", 10);
		MultilevelCache cache = new MultilevelCache();
		cache.addCache(first);
		cache.addCache(second);
		try {
			CacheKey a = new CacheKey("a", null);
			CacheKey b = new CacheKey("b", null);
			// The stale copy of a is placed in the second level directly; the assertion after the
			// FIRST put shows that no copy of a is left there.
			second.put(new CacheEntry(a, "old", null, 0));
			cache.put(new CacheEntry(a, "new", null, 0));     // FIRST: first level only
			assertEquals("new", first.get(a, null).getValue());
			assertFalse(second.contains(a));

			cache.setPutPolicy(MultilevelCache.PutPolicy.CASCADE);
			cache.put(new CacheEntry(b, "B", null, 0));       // the first level is full
			assertFalse(first.contains(b));
			assertTrue(second.contains(b));
			// Key a already lives in the full first level, so CASCADE replaces it there. That
			// leaves a in level one and b in level two, hence the count of 2.
			cache.put(new CacheEntry(a, "newer", null, 0));   // a full level that holds the key takes it
			assertEquals("newer", first.get(a, null).getValue());
			assertEquals(2, cache.getEntryCount());
			assertEquals("B", cache.get(b, null).getValue());
		} finally {
			cache.shutdown();
		}
	}
}
