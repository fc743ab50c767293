/*
 * Keeps named values per thread: each thread reads and writes only its own map, created empty on
 * first use, and get checks presence and type before casting.
 */
package com.galletro.utilities.cache.engine;

import java.util.HashMap;
import java.util.Map;

public final class KarstData
{
	private static ThreadLocal<Map<String, Object>> parameters=new ThreadLocal<Map<String, Object>>()
	{
		@Override
        protected Map<String, Object> initialValue() 
        {
			return new HashMap<String, Object>();
		}
	};
	
	private KarstData()
	{
	}
	
	public static Object set(String parameter, Object value)
	{
		return parameters.get().put(parameter, value);
	}
	
	public static void remove(String parameter)
	{
		parameters.get().remove(parameter);
	}

	public static <T> T get(String parameter, boolean required, Class<T> cls) throws CacheException
	{
		return get(parameter, required, cls, null);
	}
	
	/**
	 * A missing value fails only when required, while a present value of the wrong type fails even
	 * when optional.
	 */
	@SuppressWarnings("unchecked")
    public static <T> T get(String parameter, boolean required, Class<T> cls, T defaultValue) throws CacheException
	{
		Object value=parameters.get().get(parameter);
		
		if(required && value==null)
		{
			throw new CacheException("No parameter: "+parameter);
		}

		if(value!=null && !cls.isInstance(value))
		{
			throw new CacheException("Invalid value type for parameter "+parameter+": "+value.getClass()+" instead of "+cls);
		}
		
		if(value==null)
		{
			return defaultValue;
		}
		
		return (T)value;  
	}

	public static void clearAll()
    {
	    // Drops the calling thread's whole map, so its next access starts with a fresh, empty one.
	    parameters.remove();
    }
}
