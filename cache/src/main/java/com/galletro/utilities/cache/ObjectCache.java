/*
 * Keeps at most maxSize objects by string key, pairing a map for lookup with a fixed slot array
 * swept by a clock hand. Lookups mark entries as recently used. Inserting a new key advances the
 * hand, clearing each mark it passes as a second chance, and evicts the first unmarked entry into
 * the new key's slot. Hit and eviction counts feed two ratios.
 */
package com.galletro.utilities.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements the object cache using a simplified version
 * of the second chance clock algorithm.
 * 
 */
public class ObjectCache {
	private Map<String, ObjectCacheEntry> cache = new ConcurrentHashMap<>();
	private ObjectCacheEntry[] list;
	private int index;
	private int maxSize;

	private long removed = 0;
	private long found = 0;

	public ObjectCache(final int maxSize) {
		this.index = 0;
		this.maxSize = maxSize;
		list = new ObjectCacheEntry[maxSize];
	}

	public synchronized void put(String key, Object object) {
		ObjectCacheEntry entry;
		int i = 0;

		entry = cache.get(key);
		if (entry != null) {
			found++;
			entry.setObject(object);
			entry.setUsedRecently(true);
			return;
		}

		// Each skip clears one mark, so after at most maxSize skips some slot is unmarked and the
		// loop returns.
		while (i <= maxSize) {
			entry = list[index];
			if (entry == null) {
				list[index] = new ObjectCacheEntry(key, object, index);
				cache.put(key, list[index]);
				index = (index+1) % maxSize;
				return;
			} else if (entry.isUsedRecently()) {
				entry.setUsedRecently(false);
				index = (index+1) % maxSize;
				i++;
			} else {
				removed++;
				cache.remove(entry.getKey());
				// The evicted entry object is reused, so its stored slot index stays valid for
				// remove.
				entry.setKey(key);
				entry.setObject(object);
				cache.put(key, entry);
				index = (index+1) % maxSize;
				return;
			}
		}
		
		// This should never occur.
	}

	public synchronized Object remove(String key) {
		ObjectCacheEntry entry;

		entry = cache.remove(key);
		if (entry == null)
			return null;

		// The hand is not moved, and a later put fills this empty slot when the hand reaches it.
		list[entry.getIndex()] = null;

		return entry.getObject();
	}

	public synchronized Object find(String key) {
		ObjectCacheEntry entry;

		entry = cache.get(key);
		if (entry == null)
			return null;

		// Synchronized like put, which may hand this entry to another key, and like the counters.
		found++;
		entry.setUsedRecently(true);
		return entry.getObject();
	}

	public <T> T find(String key, Class<T> requiredClass) {
		Object obj = find(key);
		if (obj == null)
			return null;

		if (requiredClass.isInstance(obj))
			return (T)obj;

		return null;
	}

	public boolean contains(String key) {
		return cache.containsKey(key);
	}

	public float getFoundRatio() {
		// Found counts hits and overwrites, and removed counts evictions, so 3 and 1 give 0.75.
		// With both at zero the float division yields NaN.
		return (((float)found) / (found+removed));
	}

	public float getRemovedRatio() {
		return (((float)removed) / (found+removed));
	}

	@Override
	public String toString() {
		StringBuilder buff = new StringBuilder();
		boolean first = true;

		buff.append("ObjectCache{"
				+ "index=").append(index).append(", "
				+ "cache=");

		for (ObjectCacheEntry entry: list) {
			if (! first)
				buff.append(", ");
			buff.append(entry);
			first = false;
		}
		buff.append("}");

		return buff.toString();
	}
}
