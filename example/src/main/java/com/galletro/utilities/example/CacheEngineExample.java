/*
 * Plays the host's part end to end. It builds a cache policy document with a ten-minute time to
 * live and a 1000-entry limit, and passes its XML text, the cache name and the provider class name
 * as init parameters. It then registers the engine on the platform MBean server, stores three
 * entries, prints the "greeting" ones and the entry count read over JMX, and finally unregisters
 * and shuts down.
 */
package com.galletro.utilities.example;

import com.galletro.utilities.cache.engine.CacheEngine;
import com.galletro.utilities.cache.engine.CacheEngineEnvironment;
import com.galletro.utilities.cache.engine.CacheKey;
import com.galletro.utilities.cache.engine.ehcache.EhcacheProvider;
import com.galletro.utilities.cache.engine.jmx.CacheEngineManagement;
import com.galletro.utilities.cache.engine.policy.CachePolicyDocument;

import java.lang.management.ManagementFactory;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.xmlbeans.GDuration;

/**
 * Does the host's part: fills the init parameters, builds a CacheEngine on ehcache, registers it
 * for JMX management and uses it.
 */
public class CacheEngineExample {

	public static void main(String[] args) throws Exception {
		CachePolicyDocument policy = CachePolicyDocument.Factory.newInstance();
		// "PT10M" is an ISO 8601 duration of ten minutes.
		policy.addNewCachePolicy().addNewExpiration().setTimeToLive(new GDuration("PT10M"));
		policy.getCachePolicy().addNewEviction().setMaxEntries(1000);

		Map<String, String> initParameters = new HashMap<String, String>();
		initParameters.put(CacheEngine.PARAM_CACHE_NAME, "example");
		initParameters.put(CacheEngine.PARAM_POLICY, policy.xmlText());
		initParameters.put(CacheEngine.PARAM_CACHE_PROVIDER, EhcacheProvider.class.getName());

		CacheEngine engine = new CacheEngine(new CacheEngineEnvironment());
		// The map's get method serves as the parameter lookup, so a parameter missing from the map
		// reads as null.
		engine.init(initParameters::get);
		MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		// Registration happens before the try, so the finally block only unregisters an engine
		// that was registered.
		ObjectName name = CacheEngineManagement.register(server, engine, "example", null);
		try {
			engine.put(new CacheKey("greeting", "en"), "Hello", "text/plain");
			engine.put(new CacheKey("greeting", "fr"), "Bonjour", "text/plain");
			engine.put(new CacheKey("farewell", "en"), "Goodbye", "text/plain");

			// The "farewell" entry is stored under another name, so only the two language variants
			// of "greeting" are listed here.
			for (CacheKey key : engine.listKeys("greeting")) {
				System.out.println(key + " = " + engine.get(key, null).getValue());
			}
			// The attribute name must match the one the management bean exposes exactly, "Cache:
			// Entry count".
			System.out.println(name + " entry count: " + server.getAttribute(name, "Cache: Entry count"));
		} finally {
			CacheEngineManagement.unregister(server, engine);
			engine.shutdown();
		}
	}
}
