package com.galletro.utilities.cache.engine;

/**
 * Checked exception raised by every cache engine and backend call.
 */
public class CacheException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CacheException(String message)
	{
		super(message);
	}

	/**
	 * As with Exception(Throwable), the message becomes cause.toString().
	 */
	public CacheException(Throwable cause)
	{
		super(cause);
	}

	public CacheException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
