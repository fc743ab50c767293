/*
 * Combines an ordered list of caches into one Cache, with the first cache as the top level. Reads
 * search the levels in order, and get copies a hit from a lower level into the first one. Writes
 * follow the selected PutPolicy, which may also remove the key from lower levels, and the same
 * policy decides how entry counts are combined. Most operations loop over a snapshot copied under
 * the lock by getCacheList, so addCache or shutdown running at the same time does not disturb a
 * loop in progress. Caches must be initialised and added through addCache before use, because init
 * does nothing.
 */
package com.galletro.utilities.cache.engine.multi;

import com.galletro.utilities.cache.engine.Cache;
import com.galletro.utilities.cache.engine.CacheEngineEnvironment;
import com.galletro.utilities.cache.engine.CacheEntry;
import com.galletro.utilities.cache.engine.CacheException;
import com.galletro.utilities.cache.engine.CacheKey;
import com.galletro.utilities.cache.engine.Parameters;
import com.galletro.utilities.jmx.dynamic.language.MBean;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.management.MBeanException;

/**
 * Multilevel cache. 
 * Manages caches built by the MultilevelCacheBuilder.
 */
public class MultilevelCache
    implements Cache
{
    public static enum PutPolicy {
        FIRST,      // Put in the first cache and remove from the others
        ALL,        // Put in all the caches
        CASCADE     // Put in the first cache that is not full (or already holds the key) and remove from the others
    }
    
    /**
     * Order matters: index 0 is the level that get promotes into and that FIRST and the fallback
     * in put write to. The list is read or changed under this object's lock in addCache, shutdown
     * and getCacheList.
     */
    private final LinkedList<Cache> caches = new LinkedList<Cache>();
    
    private PutPolicy   putPolicy   = PutPolicy.FIRST;

    public PutPolicy getPutPolicy() {
        return putPolicy;
    }

    public void setPutPolicy(PutPolicy putPolicy) {
        this.putPolicy = putPolicy;
    }

    /**
     * Only the first level's TTL is reported; with no caches added, get(0) throws
     * IndexOutOfBoundsException.
     */
    public long getDefaultTTL() {
        return getCacheList().get(0).getDefaultTTL();
    }

    public synchronized void addCache(Cache cache) {
        caches.add(cache);
    }

    /**
     * Does nothing; member caches are initialised by whoever adds them, as MultilevelCacheBuilder
     * does before calling addCache.
     */
    @Override
    public void init(Parameters parms, CacheEngineEnvironment environment)
            throws CacheException
    {
    }

    @Override
    public boolean contains(CacheKey key) throws CacheException {
        for(Cache currentCache : getCacheList()) {
            if (currentCache.contains(key))
                return true;
        }
        return false;
    }

    @Override
    public CacheEntry get(CacheKey key, String callerCheckId) throws CacheException {
        CacheEntry last = null;
        boolean isFirst = true;
        List<Cache> list = getCacheList();
        for(Cache currentCache : list) {
            CacheEntry cur = currentCache.get(key, callerCheckId);
            if (cur != null) {
                if (callerCheckId == null) {
                    // Copies a lower-level hit into the first cache so the next lookup finds it at
                    // the top; the lower copy is left in place.
                    if (!isFirst)
                        list.get(0).put(cur);
                    return cur;
                } else if (callerCheckId.equals(cur.getUpdateCheckId())) {
                    if (!isFirst)
                        list.get(0).put(cur);
                    return cur;
                } else
                    last = cur;
            }
            isFirst = false;
        }
        return last;
    }

    @Override
    public CacheEntry getAttributes(CacheKey key) throws CacheException {
        for(Cache currentCache : getCacheList()) {
            CacheEntry entry = currentCache.getAttributes(key);
            if (entry != null)
                return entry;
        }
        return null;
    }

    @Override
    public void put(CacheEntry entry) throws CacheException {
        // Stays false if no cache took the entry, which leads to the fallback after the switch.
        boolean added = false;
        switch(putPolicy) {
        case FIRST:
        {
            CacheKey key = entry.getKey(); 
            for(Cache currentCache : getCacheList()) {
                if (!added) {
                    currentCache.put(entry);
                    added = true;
                } else
                    currentCache.remove(key);
            }
            break;
        }
            
        case ALL:
            for(Cache currentCache : getCacheList()) {
                currentCache.put(entry);
                added = true;
            }
            break;
            
        case CASCADE:
        {
            CacheKey key = entry.getKey();
            for(Cache currentCache : getCacheList()) {
                if (!added) {
                    // A full cache that already holds the key still takes the entry, so an update
                    // replaces it in place. Once the entry is placed, lower levels drop the key,
                    // so only one level keeps it.
                    if (!currentCache.isFull() || currentCache.contains(key)) {
                        currentCache.put(entry);
                        added = true;
                    }
                }
                else
                    currentCache.remove(key);
            }
            break;
        }
        
        default:
            break;
        }
        // Reached when there are no caches, or under CASCADE when every level is full and none
        // holds the key; the entry then goes into the first cache anyway.
        if (!added) {
            if (caches.size() == 0)
                throw new CacheException("No caches added");
            Cache cur = caches.getFirst();
            cur.put(entry);
        }
    }

    @Override
    public void listKeys(String filter, Set<CacheKey> keyList)
            throws CacheException 
    {
        for(Cache currentCache : getCacheList()) {
            // All levels add to the same set, so a key held at several levels appears once.
            currentCache.listKeys(filter, keyList);
        }
    }

    @Override
    public void remove(CacheKey key) throws CacheException {
        // The key is removed from every level so that get cannot find it lower down and promote it
        // back to the top.
        for(Cache currentCache : getCacheList()) {
            currentCache.remove(key);
        }
    }

    @Override
    public void removeAll() throws CacheException {
        for(Cache currentCache : getCacheList()) {
            currentCache.removeAll();
        }
    }

    @Override
    public void renewResources() throws CacheException {
        for(Cache currentCache : getCacheList()) {
            currentCache.renewResources();
        }
    }

    /**
     * Clears the list after shutting down each cache, so later calls find no caches: put throws
     * CacheException and getDefaultTTL throws IndexOutOfBoundsException.
     */
    @Override
    public synchronized void shutdown() {
        for(Cache currentCache : caches) {
            currentCache.shutdown();
        }
        caches.clear();
    }

    @Override
    public boolean isFull() throws CacheException {
        // The whole cache counts as full only when every level is full; with no caches this
        // returns true.
        for(Cache currentCache : getCacheList()) {
            if (!currentCache.isFull())
                return false;
        }
        return true;
    }

    @Override
    public boolean isUptodate() {
        for(Cache currentCache : getCacheList()) {
            if (!currentCache.isUptodate())
                return false;
        }
        return true;
    }

    @Override
    public void ensureUptodate() throws CacheException {
        // Only levels that report themselves out of date are refreshed.
        for(Cache currentCache : getCacheList()) {
            if (!currentCache.isUptodate())
                currentCache.ensureUptodate();
        }
    }
    
    @Override
    public void addManagement(MBean mb) throws MBeanException {
        for(Cache currentCache : getCacheList()) {
            currentCache.addManagement(mb);
        }
    }

    @Override
    public int getEntryCount() throws CacheException {
        switch(putPolicy) {
        case ALL:
            int max = Integer.MIN_VALUE;
            for(Cache currentCache : getCacheList()) {
                max = Math.max(max, currentCache.getEntryCount());
            }
            return max;
            
        case CASCADE:
        case FIRST:
            int count = 0;
            for(Cache currentCache : getCacheList()) {
                count += currentCache.getEntryCount();
            }
            return count;
            
        default:
            return -1;
        }
    }

    private synchronized List<Cache> getCacheList() {
        // The copy is made under the lock so that callers can loop over it without holding the
        // lock.
        return new LinkedList<Cache>(caches);
    }
}
