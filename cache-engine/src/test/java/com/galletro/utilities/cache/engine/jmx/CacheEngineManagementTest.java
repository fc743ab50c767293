/*
 * Registers an engine as an MBean on the platform server and checks its object name, reads every
 * attribute, invokes the key operations by their display names, receives an error notification for
 * a refused put, and unregisters it.
 */
package com.galletro.utilities.cache.engine.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galletro.utilities.cache.engine.CacheEngine;
import com.galletro.utilities.cache.engine.CacheException;
import com.galletro.utilities.cache.engine.CacheKey;
import com.galletro.utilities.cache.engine.Engines;
import com.galletro.utilities.cache.engine.ehcache.EhcacheProvider;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.ObjectName;

import org.junit.Test;

public class CacheEngineManagementTest {

	@Test
	public void managesAnEngineThroughTheMBeanServer() throws Exception {
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		CacheEngine engine = Engines.start(Engines.parameters("managed", Engines.policy(), EhcacheProvider.class));
		try {
			ObjectName name = CacheEngineManagement.register(server, engine, "test",
					Collections.singletonMap("instance", "one"));
			// The name is built from the given domain, the cache name as cluster, type CacheEngine
			// and the extra properties passed in.
			assertEquals(new ObjectName("test:cluster=managed,type=CacheEngine,instance=one"), name);
			assertEquals(name, CacheEngineManagement.getObjectName(engine));

			CacheKey key = new CacheKey("k1", "ctx");
			engine.put(key, "v1", null);
			engine.put(new CacheKey("other", null), "v2", null);
			MBeanAttributeInfo[] attributes = server.getMBeanInfo(name).getAttributes();
			assertTrue(attributes.length > 20);
			for (MBeanAttributeInfo attribute : attributes)
				server.getAttribute(name, attribute.getName());
			assertEquals(2, server.getAttribute(name, "Cache: Entry count"));
			// Both the engine-level and the ehcache-level counts see the two entries just put.
			assertEquals(2, server.getAttribute(name, "EHCache: Size"));

			// Operations are looked up by name plus this signature of parameter class names.
			String[] keySignature = { CacheKey.class.getName() };
			assertEquals(Collections.singleton(key),
					server.invoke(name, "List keys", new Object[] { "k" }, new String[] { String.class.getName() }));
			assertEquals(true, server.invoke(name, "Contains key", new Object[] { key }, keySignature));
			server.invoke(name, "Remove key", new Object[] { key }, keySignature);
			assertFalse(engine.contains(key));
			server.invoke(name, "Remove all", null, null);
			assertEquals(0, ((Set<?>) server.invoke(name, "List keys", new Object[] { "" },
					new String[] { String.class.getName() })).size());

			final List<Notification> errors = new ArrayList<Notification>();
			server.addNotificationListener(name, (notification, handback) -> errors.add(notification), null, null);
			engine.put(key, "v1", null);
			try {
				engine.put(key, "v1", null, 0, false);
				fail("a present key must not be replaced");
			} catch (CacheException exc) {
				// By the time the refused put throws, exactly one notification of type
				// cache.errors has been delivered, carrying the offending key.
				assertEquals(1, errors.size());
				assertEquals("cache.errors", errors.get(0).getType());
				assertEquals(key, errors.get(0).getUserData());
			}

			CacheEngineManagement.unregister(server, engine);
			assertFalse(server.isRegistered(name));
		} finally {
			engine.shutdown();
		}
	}
}
