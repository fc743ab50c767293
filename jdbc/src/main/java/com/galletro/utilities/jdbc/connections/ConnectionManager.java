/*
 * Keeps one ConnectionPool per distinct parameter set, compared by value, behind a single lazily
 * created instance, and hands out connections from the matching pool.
 */
package com.galletro.utilities.jdbc.connections;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class ConnectionManager {
	
	private static ConnectionManager singleInstance;
	
	private Map<ConnectionPoolParameters, ConnectionPool> connectionPools = new HashMap<ConnectionPoolParameters, ConnectionPool>();
	
	public static synchronized ConnectionManager instance() {
		if (singleInstance == null) singleInstance = new ConnectionManager();
		return singleInstance;
	}
	
	private ConnectionManager() {
	}
	
	public Connection getConnection(ConnectionPoolParameters parameters) throws SQLException {
		ConnectionPool connectionPool = null; 
		// Lookup and creation share one lock, so equal parameters never produce two pools.
		synchronized (connectionPools) {
			connectionPool = connectionPools.get(parameters);
			if (connectionPool == null) { 
				connectionPool = new ConnectionPool(parameters);
				connectionPools.put(parameters, connectionPool);
			}
		}
		// Called outside the lock, so opening a connection doesn't block other lookups.
		return connectionPool.getConnection();
	}

}
