/*
 * Starts ehcache-backed engines from policy documents and checks how each policy setting shows up
 * in the ehcache CacheConfiguration, and that a policy text that does not parse is refused at
 * init. Each started engine is shut down in a finally block so its cache manager does not outlive
 * the test.
 */
package com.galletro.utilities.cache.engine.ehcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galletro.utilities.cache.engine.CacheEngine;
import com.galletro.utilities.cache.engine.CacheException;
import com.galletro.utilities.cache.engine.Engines;
import com.galletro.utilities.cache.engine.policy.CachePolicyDocument;
import com.galletro.utilities.cache.engine.policy.CachePolicyDocument.CachePolicy;

import java.util.Map;

import net.sf.ehcache.config.CacheConfiguration;

import org.apache.xmlbeans.GDuration;
import org.junit.Test;

public class CachePolicyTest {

	@Test
	public void expirationEvictionModeAndDurabilityAreApplied() throws Exception {
		CachePolicyDocument document = Engines.policy();
		CachePolicy policy = document.getCachePolicy();
		// One day, one hour, one minute and thirty seconds: 86400 + 3600 + 60 + 30 = 90090
		// seconds, which is the 90090000 ms expected as the default TTL.
		policy.addNewExpiration().setTimeToLive(new GDuration("P1DT1H1M30S"));
		policy.getExpiration().setTimeToIdle(new GDuration("PT45S"));
		policy.addNewEviction().setMaxEntries(50);
		policy.getEviction().addNewStrategy().setBuiltIn(CachePolicy.Eviction.Strategy.BuiltIn.FIFO);
		policy.setOperationMode(CachePolicy.OperationMode.WRITE_THROUGH);
		policy.setDurability(CachePolicy.Durability.PERSISTENT);
		CacheEngine engine = Engines.start(Engines.parameters("policy-applied", document, EhcacheProvider.class));
		try {
			assertEquals(90090000L, engine.getDefaultTTL());
			CacheConfiguration configuration = Engines.backend("policy-applied").getCacheConfiguration();
			assertFalse(configuration.isEternal());
			assertEquals(45, configuration.getTimeToIdleSeconds());
			assertEquals(50, configuration.getMaxElementsInMemory());
			// Memory is capped at 50 entries while the disk store is given 0 as its limit.
			assertEquals(0, configuration.getMaxElementsOnDisk());
			assertEquals("FIFO", configuration.getMemoryStoreEvictionPolicy().toString());
			// Together with the FIFO strategy, the WRITE_THROUGH mode and PERSISTENT durability
			// come out as overflow to disk with a persistent disk store.
			assertTrue(configuration.isOverflowToDisk());
			assertTrue(configuration.isDiskPersistent());
		} finally {
			engine.shutdown();
		}
	}

	@Test
	public void negativeTimeToLiveIsEternalAndL2KeepsOneEntryInMemory() throws Exception {
		CachePolicyDocument document = Engines.policy();
		CachePolicy policy = document.getCachePolicy();
		// A negative duration ends up as no expiry at all: the default TTL reads 0 and the ehcache
		// cache is eternal.
		policy.addNewExpiration().setTimeToLive(new GDuration("-PT5M"));
		policy.setOperationMode(CachePolicy.OperationMode.L_2);
		policy.setDurability(CachePolicy.Durability.NON_PERSISTENT);
		CacheEngine engine = Engines.start(Engines.parameters("policy-eternal", document, EhcacheProvider.class));
		try {
			assertEquals(0L, engine.getDefaultTTL());
			CacheConfiguration configuration = Engines.backend("policy-eternal").getCacheConfiguration();
			assertTrue(configuration.isEternal());
			// L_2 mode keeps a single element in memory and overflows the rest to disk;
			// NON_PERSISTENT durability leaves that disk store non-persistent.
			assertEquals(1, configuration.getMaxElementsInMemory());
			assertTrue(configuration.isOverflowToDisk());
			assertFalse(configuration.isDiskPersistent());
		} finally {
			engine.shutdown();
		}
	}

	@Test
	public void aPolicyThatDoesNotParseIsRefused() {
		Map<String, String> parameters = Engines.parameters("policy-bad", Engines.policy(), EhcacheProvider.class);
		// Truncated XML with an element the schema does not know; the error message quotes the
		// policy text, hence the prefix check.
		parameters.put(CacheEngine.PARAM_POLICY, "<CachePolicy><unknown/>");
		try {
			Engines.start(parameters);
			fail("a broken policy must be refused");
		} catch (CacheException exc) {
			assertTrue(exc.getMessage().startsWith("Unable to parse the following policy: '<CachePolicy>"));
		}
	}
}
