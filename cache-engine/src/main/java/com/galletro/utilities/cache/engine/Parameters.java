package com.galletro.utilities.cache.engine;

/**
 * Provides values for cache engine parameters
 */
public interface Parameters 
{
	/**
	 * Gets a parameter for a specified name
	 * 
	 * @param paramName 		Parameter name
	 * @return					Parameter original value or null if the value wasn't specified
	 * @throws Exception		Unable to get a parameter for the name
	 */
	public String get(String paramName)throws Exception ;
}
