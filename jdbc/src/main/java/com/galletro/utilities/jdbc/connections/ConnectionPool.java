package com.galletro.utilities.jdbc.connections;

import com.galletro.utilities.cache.InterfacesCache;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 * JDBC pool that keeps between minConnections and maxConnections idle connections and caps the
 * total open at maxRunningConnections.
 */
public class ConnectionPool {
	
	private static Logger logger = Logger.getLogger(ConnectionPool.class);
	
	// Counter of connections
	private int runningConnections;
	/**
	 * Flag indicating whether this pool has been closed by calling the {@code close()} method.
	 */
	private boolean closed;

	private ConnectionPoolParameters parameters;	
	private LinkedList<Connection> availableConnections = new LinkedList<Connection>();
	// Current shrink thread
	private ShrinkThread shrinkThread;
	
	// Number of connections to keep in the pool
	private int minConnections;
	// Maximum number of connections to keep in the pool
	private int maxConnections;
	// Maximum number of running connections
	private int maxRunningConnections;

	/**
	 * Query executed for validating a connection against Oracle DBMS
	 */
	private static final String ORACLE_VALIDATION_QUERY = "SELECT 1 FROM DUAL";
    /**
     * Default query for validating a connection
     */
    private static final String DEFAULT_VALIDATION_QUERY = "SELECT 1";
	
	/**
	 * Query used for validate a connection.
	 * If null, no validation is executed.
	 */
	private String validationQuery = null;
	
	/**
	 * Construct a new ConnectionPool with given parameters.
	 * @param parameters the parameters to use for creation 
	 */
	public ConnectionPool(ConnectionPoolParameters parameters) throws SQLException {
		// Copied so that later changes to the caller's parameters do not affect the pool.
		this.parameters = new ConnectionPoolParameters(parameters);
		// Load the driver on startup
		try {
			Class.forName(parameters.getDriver());
		}
		catch (ClassNotFoundException cnfe) { 
			throw new SQLException("Cannot find driver class: " + parameters.getDriver());
		}
		
		// At present the pool is alive
		closed = false;
		
		// Normalizes limits. Example: min=-2, max=1, running=0 gives min=0, max=1 and no running
		// limit; min=3, max=5, running=2 gives running=5.
		minConnections = Math.max(0, parameters.getMinConnections());
		maxConnections = Math.max(minConnections, parameters.getMaxConnections());
		maxRunningConnections = parameters.getMaxRunningConnections();
		if (maxRunningConnections <= 0)
			maxRunningConnections = Integer.MAX_VALUE;
		else
			maxRunningConnections = Math.max(maxConnections, maxRunningConnections);
		
		// Init with at least minConnections
		initPool();
		
		// Create pool monitor if needed
		long shrinkInterval = parameters.getShrinkInterval();
		if (shrinkInterval > 0) {
			shrinkThread = new ShrinkThread(this, shrinkInterval); 
			shrinkThread.start();
		}

		// If we are connecting to an Oracle DBMS use a valid query for validating its connections
        if (parameters.getUrl().startsWith("jdbc:oracle")) {
            logger.info("Enabling connection validation...");
            validationQuery = ORACLE_VALIDATION_QUERY;
        }
	}

	public Connection getConnection() throws SQLException {
		if (closed) throw new SQLException("Pool is closed");
		
		if (logger.isDebugEnabled())
			logger.debug("Getting connection. " + this);
		
		Connection connection = getOrCreateConnection();
		
		return wrap(connection);
	}
	
	public void close() {
		// Connections still checked out are closed when they come back, because releaseConnection
		// sees closed.
		closed = true;
		// Close all the available connections
		synchronized (availableConnections) {
			while (!availableConnections.isEmpty()) {
				// Each removed connection is closed and decrements runningConnections.
				releaseConnection(availableConnections.removeFirst(), true, false);
			}
		}
		// Stop shrink thread if running
		if (shrinkThread != null) shrinkThread.interrupt();
	}
	
	public int getAvailableConnections() {
		return availableConnections.size();
	}
	
	public int getRunningConnections() {
		return runningConnections;
	}
	
	public boolean isClosed() {
		return closed;
	}

	public String toString() {
		StringBuilder buff = new StringBuilder();
		buff.append("ConnectionPool[avail=").append(availableConnections.size())
			.append(", running=").append(runningConnections)
			.append(", url=").append(parameters.getUrl()).append("]");
		return buff.toString();
	}

	/**
	 * Package visibility method used by ConnectionInvocationHandler.
	 * @param connection
	 * @param forceClose
	 */
	void releaseConnection(Connection connection, boolean forceClose, boolean toReset) {
		// Once the pool is closed, returned connections are always closed rather than pooled.
		if (forceClose || closed) {
			close(connection);
		}
		else {
			// Connection can be "recycled"
			release(connection, toReset);
		}
	}	
	
	/**
	 * Shrink this connection pool.
	 * This method is called by the shrink monitor on this pool.  
	 */
	void shrink() {
		Connection connection = null;
		synchronized (availableConnections) {
			// Removes at most one idle connection per call, and only while more than
			// minConnections are idle.
			if (availableConnections.size() > minConnections)
				connection = availableConnections.removeFirst();
		}
		if (connection != null)	close(connection);
	}

	/**
	 * Close given connection, avoiding any exception.
	 * @param connection
	 */	
	private void close(Connection connection) {
		if (connection != null) {
			// runningConnections is decremented even if the driver's close() then fails.
			synchronized (this) {
				runningConnections--;
			}
			try {
				connection.close();
			}
			catch (SQLException exc) {
			    logger.warn("Error closing connection. " + this, exc);
			}
		}
		
		if (logger.isDebugEnabled())
			logger.debug("Connection closed. " + this);
	}
	
	/**
	 * Releases a connection.
	 * @param connection
	 */
	private void release(Connection connection, boolean toReset) {
		boolean forceClose = false;
		// A failed reset means the connection's state is unknown, so it is closed instead of
		// reused.
		if (toReset) {
			try {
				initConnection(connection);
			}
			catch (SQLException exc) {
			    logger.warn("Error resetting connection", exc);
			    // If there was an error, then we cannot reuse this connection
			    forceClose = true;
			}
		}
		
		if (!forceClose) {
			synchronized (availableConnections) {
				if (availableConnections.size() < maxConnections) {
					// Added at the head and taken from the head, so recently used connections are
					// reused first and the older ones at the tail stay idle.
					availableConnections.addFirst(connection);
					if (logger.isDebugEnabled())
						logger.debug("Connection released. " + this);
				}
				else {
					// Too much connections, then close it
					forceClose = true;
				}
			}
		}
			
		if (forceClose) {
			close(connection);
		}
	}
	
	/**
	 * Create a new connection and initialize it.
	 * @return a new created connection
	 * @throws SQLException if there are problems with DriverManager or if the
	 *   maximum number of running connections has been reached 
	 */
	private synchronized Connection createConnection() throws SQLException {
		// Checked before opening; runningConnections is incremented only after initConnection
		// succeeds, and the lock keeps the check and the increment together.
		if (runningConnections >= maxRunningConnections)
			throw new SQLException("Maximum number of running connection reached");

		Connection connection = DriverManager.getConnection(
			parameters.getUrl(),
			parameters.getUser(),
			parameters.getPassword());
		
		// If init throws, the new physical connection is closed here, as it is not counted yet.
		try {
			initConnection(connection);
		}
		catch (SQLException exc) {
			try { connection.close(); } catch (SQLException closeExc) {}
			throw exc;
		}
		
		runningConnections++;

		if (logger.isDebugEnabled())
			logger.debug("Created connection. " + this);

		return connection;
	}
	
	private void initPool() {
		try {
			synchronized (availableConnections) {
				// Stops at the first failure and keeps the connections created so far; the rest
				// are created on demand.
				for (int i = 0; i < minConnections; ++i)
					availableConnections.add(createConnection());
			}
		}
		catch (SQLException exc) {
			// We can hope it is not a fatal error
		    logger.warn("Cannot initialize JDBC connection pool. I'll try later when I'll need again a connection", exc);
		}
	}
	
	/**
	 * Retrieve the next connection from the head of the queue.
	 * @return the first connection in the queue, or null if there is
	 *   no connection available
	 */
	private Connection retrieveNextConnectionIfExists() {
		synchronized (availableConnections) {
			if (availableConnections.size() > 0) {
				return availableConnections.removeFirst();
			}
		}
		
		return null;
	}

	private Connection getOrCreateConnection() throws SQLException {
	    Connection c = null;
	    // Keeps taking idle connections until one passes validation; failed ones are closed inside
	    // isValid. When none are idle, a new one is created without validation.
	    do {
	        c = retrieveNextConnectionIfExists();
	        if (c == null) {
	            // There are no available connections, then I try to create one
	            return createConnection();
	        }
	    } while (validationQuery != null && !isValid(c));
	    
	    return c;
	}
	
	private boolean isValid(Connection c) {
	    boolean valid = false;
        if (logger.isDebugEnabled()) {
            logger.debug("Validating connection: " + c.toString());
        }
        
        Statement s = null;
        ResultSet rs = null;
        
        try {
            s = c.createStatement();
            // Timeout in seconds, so a stuck connection cannot block getConnection for long.
            s.setQueryTimeout(5);
            rs = s.executeQuery(validationQuery);
            valid = true;
        }
        catch (SQLException e) {
            logger.warn("Failed to validate pooled connection. Closing it.", e);
            
            close(c);
        }
        finally {
            if (rs != null) try { rs.close(); } catch (SQLException e) {}
            if (s != null) try { s.close(); } catch (SQLException e) {}
        }
        
       return valid;
	}
	
	private Connection wrap(Connection connection) {
		ConnectionInvocationHandler invocationHandler = 
			new ConnectionInvocationHandler(this, connection);

		// Autocommit flag
		switch (parameters.getAutocommit()) {
		case ConnectionPoolParameters.AUTOCOMMIT_RESET:
			invocationHandler.setAutoCommit(false);
			break;
		case ConnectionPoolParameters.AUTOCOMMIT_SET:
			invocationHandler.setAutoCommit(true);
			break;
		default:
			try {
				boolean autoCommit = connection.getAutoCommit();
				invocationHandler.setAutoCommit(autoCommit);
			}
			catch (SQLException exc) {
				// Nothing to do, we have a connection, and to retrieve the
				// auto commit flag state is not critical, then we log the error and 
				// go forward with a wrong autocommit flag 
			    logger.warn("Cannot initialize properly the autocommit flag", exc);
			}
			break;
		}

		// Read only flag
		switch (parameters.getReadOnly()) {
		case ConnectionPoolParameters.READ_ONLY_RESET:
			invocationHandler.setReadOnly(false);
			break;
		case ConnectionPoolParameters.READ_ONLY_SET:
			invocationHandler.setReadOnly(true);
			break;
		default:
			try {
				boolean readOnly = connection.isReadOnly();
				invocationHandler.setReadOnly(readOnly);
			}
			catch (SQLException exc) {
				// Nothing to do, we have a connection, and to retrieve the
				// read only flag state is not critical, then we log the error and 
				// go forward with a wrong read only flag 
			    logger.warn("Cannot initialize properly the readOnly flag", exc);
			}
			break;
		}
		
		return (Connection)Proxy.newProxyInstance(
			getClass().getClassLoader(), 
			InterfacesCache.getInterfaces(connection.getClass()),
			invocationHandler);
	}


	private void initConnection(Connection connection)
			throws SQLException {
		switch (parameters.getAutocommit()) {
		case ConnectionPoolParameters.AUTOCOMMIT_RESET:
			connection.setAutoCommit(false);
			break;
		case ConnectionPoolParameters.AUTOCOMMIT_SET:
			connection.setAutoCommit(true);
			break;
		default:
			// Nothing to do
			break;
		}
		
		int transactionIsolation = parameters.getTransactionIsolation();
		// 0 means no isolation level is set; the default is TRANSACTION_SERIALIZABLE.
		if (transactionIsolation != 0) {
			connection.setTransactionIsolation(transactionIsolation);
		}

		switch (parameters.getReadOnly()) {
		case ConnectionPoolParameters.READ_ONLY_RESET:
			connection.setReadOnly(false);
			break;
		case ConnectionPoolParameters.READ_ONLY_SET:
			connection.setReadOnly(true);
			break;
		default:
			// Nothing to do
			break;
		}
	}

}
