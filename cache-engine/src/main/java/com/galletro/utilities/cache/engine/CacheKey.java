package com.galletro.utilities.cache.engine;

import java.io.Serializable;

/**
 * Key of a cache entry: a value within an optional context. Two keys are equal when both
 * parts are; the context may be null.
 */
public class CacheKey implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String value;
	private final String context;

	public CacheKey(String value, String context)
	{
		this.value=value;
		this.context=context;
	}

	public String getValue()
	{
		return value;
	}

	public String getContext()
	{
		return context;
	}

	@Override
	public boolean equals(Object obj)
	{
		if(!(obj instanceof CacheKey))return false;
		CacheKey other=(CacheKey)obj;
		return eq(value, other.value) && eq(context, other.context);
	}

	@Override
	public int hashCode()
	{
		// Consistent with equals, with a null part hashing as 0. For example, value "a" and a null
		// context give 97*31 = 3007.
		return (value==null ? 0 : value.hashCode())*31 + (context==null ? 0 : context.hashCode());
	}

	@Override
	public String toString()
	{
		// Value "x/y" with a null context and value "y" with context "x" print the same, yet are
		// not equal.
		return context==null ? value : context+"/"+value;
	}

	private static boolean eq(String s1, String s2)
	{
		return s1==null ? s2==null : s1.equals(s2);
	}
}
