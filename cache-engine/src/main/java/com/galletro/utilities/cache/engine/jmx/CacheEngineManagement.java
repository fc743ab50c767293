/*
 * Publishes a cache engine as a JMX MBean. register builds an ObjectName from the caller's
 * properties plus cluster and type keys, and stores that name in the engine environment under
 * DATA_OBJECTNAME. It then removes any MBean already registered under the name, declares
 * attributes and operations that map to engine methods, and registers the new MBean. unregister
 * and getObjectName read the stored name back, so they only find one after register has run.
 * Checked failures reach the caller as MBeanException.
 */
package com.galletro.utilities.cache.engine.jmx;

import com.galletro.utilities.cache.engine.CacheEngine;
import com.galletro.utilities.cache.engine.CacheException;
import com.galletro.utilities.cache.engine.CacheKey;
import com.galletro.utilities.jmx.dynamic.DynamicMBean;
import com.galletro.utilities.jmx.dynamic.Impact;
import com.galletro.utilities.jmx.dynamic.language.MBean;
import com.galletro.utilities.jmx.dynamic.language.Resource;

import java.util.Hashtable;
import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Management of the cache engine
 */
public class CacheEngineManagement
{
    /**
     * Key in the engine environment under which register keeps the ObjectName, so unregister and
     * getObjectName can find it later without the caller holding on to it.
     */
    public static final String DATA_OBJECTNAME  = "JMX.ObjectName";
    
    /**
     * All members are static, so the class is never instantiated.
     */
    private CacheEngineManagement() {};
    
    public static ObjectName register(MBeanServer mbServer, CacheEngine ccm, String mbeanDomain, Map<String, String> properties)
        throws MBeanException
    {
        try {
            ObjectName oName = createObjectName(ccm, mbeanDomain, properties);
            // The name is stored before any registration step, so it is already set in the
            // environment if a later step throws.
            ccm.getEnvironment().setData(DATA_OBJECTNAME,  oName);
            // Removing an MBean already registered under the same name lets an engine with the
            // same cache name, domain and properties be registered again instead of being rejected
            // by the server.
            if (mbServer.isRegistered(oName))
                mbServer.unregisterMBean(oName);
            MBean mb = DynamicMBean.mbean("Cache engine");
            Resource res = mb.resource(ccm);
            // Attributes and operations refer to CacheEngine methods by name strings, so these
            // strings must stay in step with the engine's method names.
            res.attribute("Cache: Default TTL (ms)", long.class, "getDefaultTTL", null, "Default Time To Live for entries in the cache.");
            res.attribute("Cache: Entry count", int.class, "getEntryCount", null, "Number of entries in the cache");
            res.operation("Remove all", "removeAll", "Removes all entries in the cache", Impact.ACTION);
            res.operation("Contains key", "contains", "Test if the given key is in the cache", Impact.INFO).
                parameter("Key", CacheKey.class, "Key to search in the cache");
            res.operation("List keys", "listKeys", "Return all keys matching the filter", Impact.INFO).
                parameter("Filter", String.class, "Filter searched for substring. Blank for all entries.");
            res.operation("Force refresh", "ensureUptodate", 
                    "Clear entries in the memory and force the refresh from the shared peristent storage", Impact.ACTION);
            res.operation("Remove key", "remove", "Removes the given key from the cache", Impact.ACTION).
                parameter("Key", CacheKey.class, "Key to remove");
            res.operation("Renew resources", "renewResources", "Renew JDBC and JMS connections", Impact.ACTION);
            // Lets the engine add its own entries to the same MBean before it is registered with
            // the server.
            ccm.addManagement(mb);
            mb.register(mbServer, oName);
            return oName;
        } catch (MBeanException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new MBeanException(ex);
        }
    }
    
    public static void unregister(MBeanServer mbServer, CacheEngine ccm)
        throws CacheException, MBeanException
    {
        // A null name means register never stored one for this engine, and unregister then returns
        // without touching the server.
        ObjectName oName = ccm.getEnvironment().getData(DATA_OBJECTNAME, ObjectName.class);
        if (oName == null)
            return;
        try {
            mbServer.unregisterMBean(oName);
        } catch (Exception ex) {
            throw new MBeanException(ex);
        }
    }
    
    public static ObjectName getObjectName(CacheEngine ccm)
        throws Exception
    {
        return ccm.getEnvironment().getData(DATA_OBJECTNAME, ObjectName.class); 
    }

    /**
     * The cluster and type keys are put after the caller's properties, so they override caller
     * entries with the same keys; for example domain "app", properties {env=prod} and cache name
     * "orders" give the keys env=prod, cluster=orders and type=CacheEngine. A null domain is
     * passed as an empty string, and a null property value or cache name makes Hashtable throw
     * NullPointerException.
     */
    private static ObjectName createObjectName(CacheEngine ccm, String mbeanDomain, Map<String, String> properties)
        throws JMException
    {
        String clusterName  = ccm.getEnvironment().getCacheName();
        Hashtable<String, String> pList = new Hashtable<String, String>();
        if (properties != null)
            pList.putAll(properties);
        pList.put("cluster", clusterName);
        pList.put("type", CacheEngine.class.getSimpleName());
        return new ObjectName(mbeanDomain == null ? "" : mbeanDomain, pList);
    }
}
