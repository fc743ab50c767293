/*
 * Storage backend behind CacheEngine: a CacheProvider builds it, and the engine forwards its put,
 * get, remove, key listing and maintenance calls here.
 */
package com.galletro.utilities.cache.engine;

import com.galletro.utilities.jmx.dynamic.ManagementContributor;

import java.util.Set;

public interface Cache extends ManagementContributor
{
	void init(Parameters parameters, CacheEngineEnvironment environment)throws CacheException ;

	void put(CacheEntry value)throws CacheException ;

	CacheEntry get (CacheKey key, String checkId)throws CacheException ;

	CacheEntry getAttributes (CacheKey key)throws CacheException ;

	boolean contains(CacheKey key)throws CacheException ;

	void remove(CacheKey key)throws CacheException ;

	/**
	 * Remove all entries from the cache.
	 */
	void removeAll()throws CacheException ;
	boolean isFull()throws CacheException ;

	int getEntryCount() throws CacheException ;

	/**
	 * Adds the matching keys to the caller's set; CacheEngine passes in a new, empty HashSet.
	 */
	void listKeys(String template, Set<CacheKey> keys)throws CacheException ;

	boolean isUptodate();

	void ensureUptodate()throws CacheException ;

	void renewResources()throws CacheException ;

	void shutdown();

	/**
	 * CacheEngine uses this value when put or store is called without a TTL.
	 */
	long getDefaultTTL();
}
