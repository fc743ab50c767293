/*
 * Starts two engines named "replicated" with clustered mode on, distinct container names and a
 * shared embedded ActiveMQ broker, then checks that puts, updates, removals and removeAll made on
 * either one reach the other, including after renewResources. A second test checks that a
 * JMSConnectionThread asked to refresh before it starts still reconnects, counting connections
 * made by a factory subclass.
 */
package com.galletro.utilities.cache.engine.ehcache;

import static org.junit.Assert.assertEquals;

import com.galletro.utilities.cache.engine.CacheEngine;
import com.galletro.utilities.cache.engine.CacheEngineEnvironment;
import com.galletro.utilities.cache.engine.CacheKey;
import com.galletro.utilities.cache.engine.Engines;
import com.galletro.utilities.cache.engine.KarstData;
import com.galletro.utilities.cache.engine.policy.CachePolicyDocument;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jms.Connection;
import javax.jms.JMSException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.junit.Test;

public class ReplicationTest {

	/** The host's part: a connection factory on an embedded, non-persistent broker. */
	public static CacheEngineEnvironment environment() {
		ActiveMQConnectionFactory factory =
				new ActiveMQConnectionFactory("vm://replication?broker.persistent=false&broker.useJmx=false");
		// ActiveMQ only deserializes ObjectMessage bodies from trusted packages; the list covers
		// the engine's own classes, ehcache's Element and the java.lang and java.util values the
		// tests store.
		factory.setTrustedPackages(Arrays.asList("com.galletro.utilities.cache.engine", "net.sf.ehcache", "java.lang",
				"java.util"));
		CacheEngineEnvironment environment = new CacheEngineEnvironment();
		// Each call builds a new factory, but all of them name the same in-VM broker URL, so both
		// peers meet on one broker.
		environment.setConnectionConnectionFactory(() -> factory);
		return environment;
	}

	/** Repeats the change until the other peer shows it: a peer receives only once subscribed. */
	private static void await(Callable<?> change, Callable<Boolean> seen) throws Exception {
		// Up to 100 attempts 100 ms apart, about ten seconds in total, before the change is
		// declared lost.
		for (int i = 0; i < 100; i++) {
			change.call();
			Thread.sleep(100);
			if (seen.call())
				return;
		}
		throw new AssertionError("the change was not replicated");
	}

	private static CacheEngine peer(String container) throws Exception {
		CachePolicyDocument policy = Engines.policy();
		policy.getCachePolicy().setClusteredMode(CachePolicyDocument.CachePolicy.ClusteredMode.ON);
		Map<String, String> parameters = Engines.parameters("replicated", policy, EhcacheProvider.class);
		// Distinct container names keep the two engines in separate cache managers while the cache
		// name stays the same.
		parameters.put("SonicXQ.ContainerName", container);
		parameters.put("SonicXQ.xqContainerName", "peers");
		// The flag is set only around the start and removed in finally, so engines started later
		// in the test run do not inherit it.
		KarstData.set(EHCacheAdapter.PARAM_REQUIRE_JMS, Boolean.TRUE);
		try {
			return Engines.start(parameters, environment());
		} finally {
			KarstData.remove(EHCacheAdapter.PARAM_REQUIRE_JMS);
		}
	}

	@Test
	public void changesReachTheEngineOfTheSameNameInAnotherCacheManager() throws Exception {
		CacheEngine one = peer("one");
		CacheEngine two = peer("two");
		try {
			CacheKey key = new CacheKey("shared", "ctx");
			await(() -> one.put(key, "from one", "text/plain"), () -> two.contains(key));
			// The content type arrives with the value, so the whole entry is copied to the peer,
			// not just its value.
			assertEquals("text/plain", two.get(key, null).getContentType());
			await(() -> two.put(key, "from two", null), () -> "from two".equals(one.get(key, null).getValue()));
			await(() -> { two.remove(key); return null; }, () -> !one.contains(key));

			// After renewing resources on one peer, replication must still work in both
			// directions, which the next two awaits check.
			one.renewResources();
			CacheKey other = new CacheKey("after-renew", null);
			await(() -> one.put(other, "again", null), () -> two.contains(other));
			await(() -> { one.removeAll(); return null; }, () -> two.getEntryCount() == 0);
		} finally {
			one.shutdown();
			two.shutdown();
		}
	}

	@Test
	public void aRefreshAskedBeforeTheThreadWaitsStillReconnects() throws Exception {
		final AtomicInteger connections = new AtomicInteger();
		ActiveMQConnectionFactory factory =
				new ActiveMQConnectionFactory("vm://refresh?broker.persistent=false&broker.useJmx=false") {
			@Override
			public Connection createConnection() throws JMSException {
				connections.incrementAndGet();
				return super.createConnection();
			}
		};
		// The listener ignores every message; only the number of connections matters here.
		JMSConnectionThread thread = new JMSConnectionThread(factory, null, null, "refresh", message -> { });
		try {
			// Refresh is requested before start; two connections are expected, the first one and a
			// reconnect for this earlier request.
			thread.refreshJMS();
			thread.start();
			// Polls for up to five seconds until the second connection appears.
			for (int i = 0; i < 50 && connections.get() < 2; i++)
				Thread.sleep(100);
			assertEquals(2, connections.get());
		} finally {
			thread.interrupt();
			thread.join();
			// Clears the entry stored under PARAM_JMS_CONNECTION_THREAD so it does not carry over
			// to later tests.
			KarstData.remove(EHCacheAdapter.PARAM_JMS_CONNECTION_THREAD);
		}
	}
}
