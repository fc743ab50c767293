package com.galletro.utilities.cache.engine;

/**
 * Class that is capable of creating Cache instances
 */
public interface CacheProvider 
{
	/**
	 * Creates a new cache instance
	 * 
	 * @param params			Cache creation parameters
	 * @param environment		Execution environment
	 * @return					Cache instance
	 * @throws Exception		Unable to create the cache instance
	 */
	public Cache createCache(Parameters params, CacheEngineEnvironment environment)throws Exception;
}
