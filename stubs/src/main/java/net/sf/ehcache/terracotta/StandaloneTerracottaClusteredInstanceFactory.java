/*
 * STAND-IN for the Terracotta client runtime, which cannot be had here (neither it nor a
 * Terracotta server is on Maven Central). ehcache looks this class up by name for a cache manager
 * whose configuration has a <terracottaConfig>. It connects to nothing: each clustered cache is
 * kept in this JVM's memory by ehcache's own MemoryStore, the cluster is ehcache's no-op one with
 * no nodes, and what it does not do it refuses.
 */
package net.sf.ehcache.terracotta;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.UUID;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.cluster.CacheCluster;
import net.sf.ehcache.cluster.NoopCacheCluster;
import net.sf.ehcache.config.TerracottaClientConfiguration;
import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.store.MemoryStore;
import net.sf.ehcache.store.Store;
import net.sf.ehcache.store.TerracottaStore;
import net.sf.ehcache.transaction.SoftLockFactory;
import net.sf.ehcache.transaction.TransactionIDFactory;
import net.sf.ehcache.writer.writebehind.WriteBehind;

public class StandaloneTerracottaClusteredInstanceFactory implements ClusteredInstanceFactory {

    private final String uuid = UUID.randomUUID().toString();

    /**
     * The configuration is ignored and nothing is connected, unlike the Terracotta client, which
     * joins the cluster the configuration names.
     */
    public StandaloneTerracottaClusteredInstanceFactory(TerracottaClientConfiguration configuration) {
    }

    /**
     * ehcache wants a TerracottaStore: its own reads are the MemoryStore's, and with one node every
     * key is local and the cluster's size is this store's.
     */
    public Store createStore(Ehcache cache) {
        final MemoryStore memory = MemoryStore.create(cache, null);
        return (Store) Proxy.newProxyInstance(TerracottaStore.class.getClassLoader(),
                new Class<?>[] { TerracottaStore.class }, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("getLocalKeys"))
                        return new HashSet<Object>(memory.getKeys());
                    if (name.startsWith("unsafeGet") || name.startsWith("unlockedGet"))
                        name = name.endsWith("Quiet") ? "getQuiet" : "get";
                    if (name.equals("getTerracottaClusteredSize"))
                        name = "getSize";
                    try {
                        return MemoryStore.class.getMethod(name, method.getParameterTypes()).invoke(memory, args);
                    } catch (InvocationTargetException exc) {
                        throw exc.getCause();
                    }
                });
    }

    public String getUUID() {
        return uuid;
    }

    public void shutdown() {
    }

    public CacheCluster getTopology() {
        return NoopCacheCluster.INSTANCE;
    }

    public WriteBehind createWriteBehind(Ehcache cache) {
        throw new UnsupportedOperationException("no write-behind in the stand-in");
    }

    /**
     * This JVM is the only node, so there is no other node to send cache events to.
     */
    public CacheEventListener createEventReplicator(Ehcache cache) {
        return null;
    }

    public TransactionIDFactory createTransactionIDFactory(String uuid) {
        throw new UnsupportedOperationException("no transactions in the stand-in");
    }

    public SoftLockFactory getOrCreateSoftLockFactory(String cacheName) {
        throw new UnsupportedOperationException("no transactions in the stand-in");
    }
}
