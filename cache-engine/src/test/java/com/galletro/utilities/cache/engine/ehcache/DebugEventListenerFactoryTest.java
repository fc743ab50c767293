/*
 * Builds a CacheManager from inline XML that attaches DebugEventListenerFactory to one cache,
 * captures standard error while an entry is put and removed, and checks that both events were
 * printed with the element's key and value.
 */
package com.galletro.utilities.cache.engine.ehcache;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.junit.Test;

public class DebugEventListenerFactoryTest {

	@Test
	public void printsEachEventToStandardError() throws Exception {
		String configuration = "<ehcache updateCheck='false'>"
				+ "<defaultCache maxElementsInMemory='10' eternal='true' overflowToDisk='false'/>"
				+ "<cache name='debugged' maxElementsInMemory='10' eternal='true' overflowToDisk='false'>"
				+ "<cacheEventListenerFactory class='" + DebugEventListenerFactory.class.getName() + "'/>"
				+ "</cache></ehcache>";
		CacheManager manager = new CacheManager(new ByteArrayInputStream(configuration.getBytes("UTF-8")));
		PrintStream standardError = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush is on so each printed line reaches the buffer before it is read.
		System.setErr(new PrintStream(printed, true));
		try {
			manager.getCache("debugged").put(new Element("key", "value"));
			manager.getCache("debugged").remove("key");
		} finally {
			// Restoring standard error and shutting the manager down in finally keeps a failing
			// cache call from leaving the redirect or the manager in place.
			System.setErr(standardError);
			manager.shutdown();
		}
		String output = printed.toString();
		// The captured output is passed as the failure message so a mismatch shows what was
		// actually printed.
		assertTrue(output, output.contains("notifyElementPut(") && output.contains("key = key, value=value"));
		assertTrue(output, output.contains("notifyElementRemoved("));
	}
}
