package com.galletro.utilities.jdbc.connections;

import java.sql.Connection;

/**
 * Pool configuration and map key for ConnectionManager. Changing it after it is used as a key
 * breaks the lookup, because equals and hashCode cover every field.
 */
public class ConnectionPoolParameters {
	/**
	 * To be used for parameter autocommit.
	 * Keep the current value of autocommit for the connection
	 * @see #setAutocommit(int)
	 */
	public static final int AUTOCOMMIT_IGNORE = -1;
	/**
	 * To be used for parameter autocommit.
	 * Reset the autocommit mode to <tt>false</tt>
	 * @see #setAutocommit(int)
	 */
	public static final int AUTOCOMMIT_RESET = 0;
	/**
	 * To be used for parameter autocommit.
	 * Set the autocommit mode to <tt>true</tt>
	 * @see #setAutocommit(int)
	 */
	public static final int AUTOCOMMIT_SET = 1;

	/**
	 * To be used for parameter readOnly.
	 * Keep the current value of readOnly for the connection
	 * @see #setReadOnly(int)
	 */
	public static final int READ_ONLY_IGNORE = -1;
	/**
	 * To be used for parameter readOnly.
	 * Reset the readOnly mode to <tt>false</tt>
	 * @see #setReadOnly(int)
	 */
	public static final int READ_ONLY_RESET = 0;
	/**
	 * To be used for parameter readOnly.
	 * Set the readOnly mode to <tt>true</tt>
	 * @see #setReadOnly(int)
	 */
	public static final int READ_ONLY_SET = 1;

	// Minimum number of connections
	private int minConnections = 1;	
	// Maximum number of connections
	private int maxConnections = 5;	
	// Maximum number of running connections
	// If less than or equal to 0, then no limit is enforced
	private int maxRunningConnections = Integer.MAX_VALUE;	
	// Amount of time to wait between consecutive checks of resources to shrink
	private long shrinkInterval = 600000;	 // Default: 10 minutes
	
	// Driver class name
	private String driver;
	// Connection URL
	private String url;
	// User name
	private String user;
	// Password
	private String password;
	// Transaction isolation: 0 if not set
	private int transactionIsolation = Connection.TRANSACTION_SERIALIZABLE;
	// Read only: see constants
	private int readOnly = READ_ONLY_RESET;
	// Autocommit mode: see constants
	private int autocommit = AUTOCOMMIT_RESET;
	
	// Current hash code, if computed
	private int hashCode = 0;
	// Flag remembering if current hash code is valid
	private boolean hashCodeIsValid = false;
	
	/**
	 * The copy starts with its hash marked invalid, so it is recomputed from the copied fields.
	 */
	public ConnectionPoolParameters(ConnectionPoolParameters other) {
		this.minConnections = other.minConnections;
		this.maxConnections = other.maxConnections;
		this.maxRunningConnections = other.maxRunningConnections;
		this.shrinkInterval = other.shrinkInterval;
		this.url = other.url;
		this.user = other.user;
		this.password = other.password;
		this.driver = other.driver;
		this.transactionIsolation = other.transactionIsolation;
		this.readOnly = other.readOnly;
		this.autocommit = other.autocommit;
		// The cached hash is recomputed lazily; every setter must clear this flag.
		this.hashCodeIsValid = false;  
	}

	public ConnectionPoolParameters() {
	}

	public int getAutocommit() {
		return autocommit;
	}

	public int getMaxConnections() {
		return maxConnections;
	}

	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
		hashCodeIsValid = false;
	}
	
	public int getMaxRunningConnections() {
		return maxRunningConnections;
	}

	public void setMaxRunningConnections(int maxRunningConnections) {
		this.maxRunningConnections = maxRunningConnections;
		hashCodeIsValid = false;
	}

	public int getMinConnections() {
		return minConnections;
	}

	public void setMinConnections(int minConnections) {
		this.minConnections = minConnections;
		hashCodeIsValid = false;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
		hashCodeIsValid = false;
	}

	public int getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(int readOnly) {
		this.readOnly = readOnly;
		hashCodeIsValid = false;
	}

	public long getShrinkInterval() {
		return shrinkInterval;
	}

	public void setShrinkInterval(long shrinkInterval) {
		this.shrinkInterval = shrinkInterval;
		hashCodeIsValid = false;
	}
	
	public int getTransactionIsolation() {
		return transactionIsolation;
	}

	public void setTransactionIsolation(int transactionIsolation) {
		this.transactionIsolation = transactionIsolation;
		hashCodeIsValid = false;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
		hashCodeIsValid = false;
	}
	
	public String getUser() {
		return user;
	}
	
	public void setUser(String user) {
		this.user = user;
		hashCodeIsValid = false;
	}
	
	public void setAutocommit(int autocommit) {
		this.autocommit = autocommit;
		hashCodeIsValid = false;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
		hashCodeIsValid = false;
	}
	
	public boolean equals(Object obj) {
		if (obj == null) return false;
		if (obj == this) return true;
		if (!(obj instanceof ConnectionPoolParameters))
			return false;
		
		ConnectionPoolParameters other = (ConnectionPoolParameters)obj;
		
		return transactionIsolation == other.transactionIsolation 
			&& readOnly == other.readOnly
			&& autocommit == other.autocommit 
			&& minConnections == other.minConnections
			&& maxConnections == other.maxConnections
			&& maxRunningConnections == other.maxRunningConnections
			&& shrinkInterval == other.shrinkInterval
			&& eq(url, other.url) 
			&& eq(user, other.user)
			&& eq(driver, other.driver)
			&& eq(password, other.password);
	}
	
	public int hashCode() {
		if (!hashCodeIsValid) {
			// Nulls hash to 0. shrinkInterval is cast to int, so long values differing only in the
			// high bits can collide; equals still tells them apart.
			hashCode = hc(url) ^ hc(user) ^ hc(password) ^ hc(driver)
				^ (transactionIsolation * 1801)
				^ (readOnly * 1901)
				^ (autocommit * 2003)
				^ (minConnections * 2111)
				^ (maxConnections * 2203)
				^ (maxRunningConnections * 2309)
				^ (((int)shrinkInterval) * 2411)
			;
			
			hashCodeIsValid = true;
		}
		
		return hashCode;
	}

	// Private services
	
	private boolean eq(Object o1, Object o2) {
		if (o1 == null) return o2 == null;
		if (o2 == null) return false;
		if (o1 == o2) return true;
		return o1.equals(o2);
	}
	
	private int hc(Object o) {
		if (o == null) return 0;
		return o.hashCode();
	}

}
