/*
 * Runs engines on DatabaseCacheBuilder against an in-memory H2 database, where each cache name
 * gets a table CACHE_ plus that name. The first test checks that text, byte arrays, streams and
 * serializable objects written by one engine are read back by a second engine on the same table
 * and that changes made by either are seen by both. The second checks that expired entries are
 * hidden at once but stay as rows until a cleanup thread deletes them.
 */
package com.galletro.utilities.cache.engine.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galletro.utilities.cache.engine.CacheEngine;
import com.galletro.utilities.cache.engine.CacheEntry;
import com.galletro.utilities.cache.engine.CacheException;
import com.galletro.utilities.cache.engine.CacheKey;
import com.galletro.utilities.cache.engine.Engines;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class DatabaseCacheTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the second engine and rows() see what earlier connections wrote.
	 */
	public static final String URL = "jdbc:h2:mem:cache;DB_CLOSE_DELAY=-1";

	public static Map<String, String> parameters(String cacheName, Class<?> provider) {
		Map<String, String> parameters = Engines.parameters(cacheName, Engines.policy(), provider);
		parameters.put("jdbcDriver", "org.h2.Driver");
		parameters.put("jdbcURL", URL);
		parameters.put("jdbcUser", "sa");
		parameters.put("jdbcPassword", "");
		return parameters;
	}

	/**
	 * Counts rows straight from the table, so expired rows the engine already hides are still
	 * counted.
	 */
	public static int rows(String cacheName) throws Exception {
		try (Connection connection = DriverManager.getConnection(URL, "sa", "");
				ResultSet rs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM CACHE_" + cacheName)) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void storesEveryKindOfValueInATableThatTheNextEngineFinds() throws Exception {
		CacheEngine first = Engines.start(parameters("values", DatabaseCacheBuilder.class));
		CacheEngine second = null;
		try {
			CacheKey text = new CacheKey("text", "ctx");
			CacheEntry put = first.put(text, "héllo", "text/plain");
			first.put(new CacheKey("bytes", null), new byte[] { 1, 2, 3 }, "application/octet-stream");
			// A stream value is stored as its bytes and read back as a byte array.
			first.put(new CacheKey("stream", null), new ByteArrayInputStream(new byte[] { 4, 5 }), null);
			first.put(new CacheKey("object", null), new HashSet<String>(Arrays.asList("a", "b")), null);

			// Same cache name, same table: this engine starts with the four entries the first one
			// wrote.
			second = Engines.start(parameters("values", DatabaseCacheBuilder.class));
			CacheEntry read = second.get(text, put.getUpdateCheckId());
			assertEquals("héllo", read.getValue());
			assertEquals("text/plain", read.getContentType());
			assertEquals(put.getUpdateCheckId(), read.getUpdateCheckId());
			// The same value without a context is a different key and finds nothing.
			assertNull(second.get(new CacheKey("text", null), null));
			assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) second.get(new CacheKey("bytes", null), null).getValue());
			assertArrayEquals(new byte[] { 4, 5 }, (byte[]) second.get(new CacheKey("stream", null), null).getValue());
			assertEquals(new HashSet<String>(Arrays.asList("a", "b")), second.get(new CacheKey("object", null), null).getValue());
			CacheEntry attributes = second.getAttributes(new CacheKey("bytes", null));
			assertNull(attributes.getValue());
			assertEquals("application/octet-stream", attributes.getContentType());

			// Key filters match anywhere in the value, so "yte" finds "bytes".
			assertEquals(Collections.singleton(new CacheKey("bytes", null)), second.listKeys("yte"));
			assertEquals(4, second.listKeys(null).size());
			assertEquals(4, second.getEntryCount());

			CacheEntry replaced = second.put(text, "again", null);
			// The first engine reads the value replaced through the second, using the update check
			// id the second put returned.
			assertEquals("again", first.get(text, replaced.getUpdateCheckId()).getValue());
			try {
				second.put(text, "refused", null, 0, false);
				fail("a present key must not be replaced");
			} catch (CacheException exc) {
				assertEquals("Key already in use: ctx/text", exc.getMessage());
			}

			second.remove(new CacheKey("stream", null));
			assertFalse(first.contains(new CacheKey("stream", null)));
			// Four entries minus the removed stream leave 3.
			assertEquals(3, first.getEntryCount());
			first.removeAll();
			assertEquals(0, second.getEntryCount());
		} finally {
			first.shutdown();
			if (second != null)
				second.shutdown();
		}
	}

	@Test
	public void expiredEntriesAreHiddenThenDeletedByTheCleanup() throws Exception {
		CacheEngine engine = Engines.start(parameters("expiry", DatabaseCacheBuilder.class));
		try {
			CacheKey key = new CacheKey("short", null);
			// A time to live of 50 with replace allowed; the 100 ms sleep below outlasts it.
			engine.put(key, "lived", null, 50, true);
			engine.put(new CacheKey("long", null), "stays", null);
			Thread.sleep(100);
			assertNull(engine.get(key, null));
			assertFalse(engine.contains(key));
			assertEquals(Collections.singleton(new CacheKey("long", null)), engine.listKeys(""));
			assertEquals(1, engine.getEntryCount());
			// Engine calls see one entry while the table still holds two rows, the expired one
			// included.
			assertEquals(2, rows("expiry"));

			engine.put(key, "back", null);      // the expired row is found and updated
			assertEquals("back", engine.get(key, null).getValue());
			engine.put(key, "gone", null, 50, true);
			Thread.sleep(100);

			engine.renewResources();            // a new cleanup thread deletes at once
			// Polls for up to five seconds until the cleanup has deleted the expired row.
			for (int i = 0; i < 50 && rows("expiry") != 1; i++)
				Thread.sleep(100);
			assertEquals(1, rows("expiry"));
		} finally {
			engine.shutdown();
		}
	}
}
