package com.galletro.utilities.cache.engine;

import javax.jms.ConnectionFactory;

/**
 * Factory used to create JMS connection factories.
 */
public interface ConnectionFactoryFactory
{
	/**
	 * Creates a JMS connection factory
	 * 
	 * @return					Connection factory
	 * @throws CacheException	Unable to create a connection factory
	 */
	ConnectionFactory createConnectionFactory() throws CacheException;
}
