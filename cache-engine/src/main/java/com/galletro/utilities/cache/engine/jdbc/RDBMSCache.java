/*
 * Stores cache entries in a relational database over JDBC, implementing the Cache contract. init
 * loads the named SQL statements and fills the pool parameters, then renewResources opens the
 * connection pool and verifySchema checks or creates the tables, starting the cleanup thread once
 * the schema is confirmed. Most public operations call verifySchema, borrow a pooled connection,
 * run a named statement through the package-private wrappers and return the connection in a
 * finally block. Values are stored as byte blobs tagged with a one-letter type so reads can
 * rebuild a String, a byte array or a deserialized object.
 */
package com.galletro.utilities.cache.engine.jdbc;

import com.galletro.utilities.cache.engine.Cache;
import com.galletro.utilities.cache.engine.CacheEngineEnvironment;
import com.galletro.utilities.cache.engine.CacheEntry;
import com.galletro.utilities.cache.engine.CacheException;
import com.galletro.utilities.cache.engine.CacheKey;
import com.galletro.utilities.cache.engine.Parameters;
import com.galletro.utilities.jdbc.connections.ConnectionPool;
import com.galletro.utilities.jdbc.connections.ConnectionPoolParameters;
import com.galletro.utilities.jdbc.statements.Statements;
import com.galletro.utilities.jmx.dynamic.Notifications;
import com.galletro.utilities.jmx.dynamic.language.MBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanException;

import org.apache.log4j.Logger;

/***
 * RDBMS (Databases using JDBC) cache implementation.
 * 
 */
public class RDBMSCache implements Cache {
	private static Logger logger = Logger.getLogger(RDBMSCache.class);

	/**
	 * Keys looked up in the Parameters passed to init; the two tuning keys are optional and have
	 * defaults.
	 */
	private static final String PARAM_JDBC_DRIVER = "jdbcDriver";
	private static final String PARAM_JDBC_URL = "jdbcURL";
	private static final String PARAM_JDBC_USER = "jdbcUser";
	private static final String PARAM_JDBC_PASSWORD = "jdbcPassword";

	private static final String PARAM_JDBC_TUNING_MIN_CONNECTIONS = "jdbcTuningMinConnections";
	private static final String PARAM_JDBC_TUNING_SHRINK_INTERVAL = "jdbcTuningShrinkInterval";

	/**
	 * Tags written to the TYPE column by createType and matched by createValue on read, so
	 * changing them makes rows already stored unreadable.
	 */
	private static final String TYPE_TEXT = "T";
	private static final String TYPE_BINARY = "B";
	private static final String TYPE_OBJECT = "O";

	private static final String TEXT_ENCODING = "UTF-8";

	/**
	 * 5 * 60 * 1000 = 300000 ms between cleanup passes.
	 */
	private static final long CLEANUP_INTERVAL = 5 * 60 * 1000; // 5 min

	private ConnectionPoolParameters connectionPoolParameters;
	private ConnectionPool connectionPool;
	/**
	 * Set only after the verify or create script succeeds, and reset when the pool is replaced, so
	 * the schema is checked once per pool.
	 */
	private boolean schemaVerified;
	private Statements statements;
	private RDBMSCleanupThread cleanupThread;
	private String clusterName;
	/**
	 * Stays null until addManagement runs, so sendNotification does nothing before then.
	 */
	private Notifications jdbcNotifications;

	public void init(Parameters parameters, CacheEngineEnvironment environment)
			throws CacheException {
		// The cache name replaces CLUSTER in the loaded statement text, keeping each named cache
		// on its own tables.
		clusterName = environment.getCacheName();

		Map<String, String> substitutions = new HashMap<String, String>();
		substitutions.put("CLUSTER", clusterName);

		statements = new Statements(
				"com/galletro/utilities/cache/engine/jdbc/statements",
				substitutions);
		// The parameters must be filled before renewResources, which builds the pool from them.
		this.connectionPoolParameters = new ConnectionPoolParameters();
		try {
			initConnectionPoolParameters(parameters, connectionPoolParameters,
					environment.getMaxClients());
			renewResources();
		} catch (CacheException exc) {
			// CacheException passes through unchanged; only other exceptions are wrapped.
			throw exc;
		} catch (Exception exc) {
			throw new CacheException("Error initializing RDBMSCache", exc);
		}
	}

	public long getDefaultTTL() {
		// disable default TTL and support permanent/infinite cache entries
		// by default
		return -1;
	}

	/**
	 * Stops and waits for the cleanup thread before closing the old pool so it cannot use a closed
	 * pool, then builds a new pool and verifies the schema, which starts a fresh cleanup thread on
	 * success.
	 */
	public void renewResources() throws CacheException {
		if (cleanupThread != null) {
			cleanupThread.interrupt();
			try {
				cleanupThread.join();
			} catch (InterruptedException exc) {
				logger.warn("Error waiting for cleanup therad to shutdown", exc);
			}
			cleanupThread = null;
		}

		if (connectionPool != null) {
			connectionPool.close();
			connectionPool = null;
			// Forces verifySchema to run against the new pool and restart the cleanup thread.
			schemaVerified = false;
		}
		try {
			connectionPool = new ConnectionPool(connectionPoolParameters);
			verifySchema();
		} catch (CacheException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new CacheException("Error initializing ConnectionPool", exc);
		}
	}

	/**
	 * verifySchema runs first, so a call after a failed schema check retries it; the connection
	 * returns to the pool in the finally block even when the query throws.
	 */
	public boolean contains(CacheKey key) throws CacheException {
		try {
			verifySchema();
			Connection connection = getConnection();
			try {
				return containsPriv(key, connection);
			} finally {
				closeConnection(connection);
			}
		} catch (CacheException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new CacheException(exc);
		}
	}

	public void listKeys(String filter, Set<CacheKey> keys)
			throws CacheException {
		try {
			verifySchema();
			Connection connection = getConnection();
			try {
				listKeysPriv(filter, keys, connection);
			} finally {
				closeConnection(connection);
			}
		} catch (CacheException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new CacheException(exc);
		}
	}

	public CacheEntry get(CacheKey key, String uuid) throws CacheException {
		try {
			verifySchema();
			Connection connection = getConnection();
			try {
				return getPriv(key, connection);
			} finally {
				closeConnection(connection);
			}
		} catch (CacheException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new CacheException(exc);
		}
	}

	public CacheEntry getAttributes(CacheKey key) throws CacheException {
		try {
			verifySchema();
			Connection connection = getConnection();
			try {
				return getAttributesPriv(key, connection);
			} finally {
				closeConnection(connection);
			}
		} catch (CacheException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new CacheException(exc);
		}
	}

	/**
	 * Unlike the other operations this skips verifySchema, and a failure to close the connection
	 * is only logged rather than thrown.
	 */
	public int getEntryCount() throws CacheException {
		long now = System.currentTimeMillis();

		Connection connection = null;

		try {
			connection = getConnection();
			ResultSet rs = executeQuery(connection, "q.getEntryCount", now);
			rs.next();
			int entryCount = rs.getInt(1);
			rs.close();
			return entryCount;
		} catch (CacheException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new CacheException(exc);
		} finally {
			if (connection != null) {
				try {
					closeConnection(connection);
				} catch (SQLException exc) {
					logger.warn("Error closing connection", exc);
				}
			}
		}
	}

	/**
	 * No size limit is enforced, so the cache never reports itself full.
	 */
	public boolean isFull() throws CacheException {
		return false;
	}

	/**
	 * Always reports up to date, and ensureUptodate does nothing.
	 */
	public boolean isUptodate() {
		return true;
	}

	public void ensureUptodate() throws CacheException {
	}

	public void put(CacheEntry cacheEntry) throws CacheException {
		try {
			verifySchema();
			Connection connection = getConnection();
			try {
				putPriv(cacheEntry, connection);
			} finally {
				closeConnection(connection);
			}
		} catch (CacheException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new CacheException(exc);
		}
	}

	public void remove(CacheKey key) throws CacheException {
		try {
			verifySchema();
			Connection connection = getConnection();
			try {
				executeUpdate(connection, "u.delete", key.getValue(),
						key.getContext());
				// Pool connections have autocommit off, so every write must commit or its changes
				// are not kept.
				commit(connection);
			} finally {
				closeConnection(connection);
			}
		} catch (CacheException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new CacheException(exc);
		}
	}

	public void removeAll() throws CacheException {
		try {
			verifySchema();
			Connection connection = getConnection();
			try {
				executeUpdate(connection, "u.deleteAll");
				commit(connection);
			} finally {
				closeConnection(connection);
			}
		} catch (CacheException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new CacheException(exc);
		}
	}

	/**
	 * Interrupts the cleanup thread without waiting for it, unlike renewResources, then closes the
	 * pool.
	 */
	public void shutdown() {
		if (cleanupThread != null) {
			cleanupThread.interrupt();
		}
		if (connectionPool != null) {
			connectionPool.close();
		}
	}

	/**
	 * Attributes are bound to the getter names given as strings, which must match the public
	 * methods below; reading the size attribute runs a database query each time.
	 */
	public void addManagement(MBean mbean) throws MBeanException {
		mbean.resource(this)
				.attribute(
						"RDBMS: Free connections",
						int.class,
						"getAvailableConnections",
						null,
						"Available JDBC connections in the pool")
				.attribute("RDBMS: Total connections", int.class,
						"getRunningConnections", null,
						"Currently created JDBC connections, total of free and in use")
				.attribute("RDBMS: Size", int.class, "getEntryCount", null,
						"Number of entries in the database");
		// From here on, failures in the wrapper methods send notifications under cache.jdbc.
		jdbcNotifications = mbean.notification("cache.jdbc",
				"Notifications about JDBC connection");
	}

	/**
	 * Returns 0 while no pool exists, before init or while renewResources is replacing it.
	 */
	public int getAvailableConnections() {
		if (connectionPool != null) {
			return connectionPool.getAvailableConnections();
		} else {
			return 0;
		}
	}

	public int getRunningConnections() {
		if (connectionPool != null) {
			return connectionPool.getRunningConnections();
		} else {
			return 0;
		}
	}

	/** Internal wrapper methods for raising notifications on exceptions. */

	void sendNotification(String message, Object userData) {
		if (jdbcNotifications != null) {
			jdbcNotifications.sendNotification(message, userData);
		}
	}

	/**
	 * The original exception is rethrown after the notification so callers still see the same
	 * SQLException.
	 */
	Connection getConnection() throws SQLException {
		try {
			return connectionPool.getConnection();
		} catch (SQLException exc) {
			sendNotification("getConnection: " + exc, null);
			throw exc;
		}
	}

	void closeConnection(Connection connection) throws SQLException {
		try {
			connection.close();
		} catch (SQLException exc) {
			sendNotification("closeConnection: " + exc, null);
			throw exc;
		}
	}

	void commit(Connection connection) throws SQLException {
		try {
			connection.commit();
		} catch (SQLException exc) {
			sendNotification("commit: " + exc, null);
			throw exc;
		}
	}

	void rollback(Connection connection) throws SQLException {
		try {
			connection.rollback();
		} catch (SQLException exc) {
			sendNotification("rollback: " + exc, null);
			throw exc;
		}
	}

	/**
	 * The statement key is sent as the notification's user data so a failure names the statement
	 * that failed.
	 */
	ResultSet executeQuery(Connection connection, String statementKey,
			Object... parameters) throws Exception {
		try {
			return statements.executeQuery(connection, statementKey, parameters);
		} catch (Exception exc) {
			sendNotification("executeQuery: " + exc, statementKey);
			throw exc;
		}

	}

	int executeUpdate(Connection connection, String statementKey,
			Object... parameters) throws Exception {
		try {
			return statements.executeUpdate(connection, statementKey,
					parameters);
		} catch (Exception exc) {
			sendNotification("executeUpdate: " + exc, statementKey);
			throw exc;
		}
	}

	/**
	 * Takes the Statements set as an argument because verifySchema runs scripts from a separate
	 * schema resource, not the field's set.
	 */
	HashMap<String, Object> executeScript(Statements statements,
			Connection connection, String statementKey, Object... parameters)
			throws Exception {
		try {
			return statements
					.executeScript(connection, statementKey, parameters);
		} catch (Exception exc) {
			sendNotification("executeScript: " + exc, statementKey);
			throw exc;
		}
	}

	/** Private stuff. */

	private void initConnectionPoolParameters(Parameters parameters,
			ConnectionPoolParameters poolParameters, int numberOfListeners)
			throws Exception {
		poolParameters.setDriver(parameters.get(PARAM_JDBC_DRIVER));
		poolParameters.setUrl(parameters.get(PARAM_JDBC_URL));
		poolParameters.setUser(parameters.get(PARAM_JDBC_USER));
		poolParameters.setPassword(parameters.get(PARAM_JDBC_PASSWORD));

		// Autocommit off and read committed isolation mean each write path commits explicitly.
		poolParameters.setAutocommit(0);
		poolParameters
				.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		poolParameters.setReadOnly(0);

		// Minimum connections are a percentage of max clients, rounded up and at least 1: 10
		// clients at the default 20 gives ceil(2.0) = 2, 7 clients gives ceil(1.4) = 2, and 0
		// clients gives 1. A non-numeric value throws NumberFormatException, which init wraps in
		// CacheException.
		int percentage = 20;
		if (parameters.get(PARAM_JDBC_TUNING_MIN_CONNECTIONS) != null) {
			percentage = Integer.parseInt(parameters
					.get(PARAM_JDBC_TUNING_MIN_CONNECTIONS));
		}
		int minConnections = (int) Math.max(1,
				Math.ceil(numberOfListeners * percentage / 100.0));
		poolParameters.setMinConnections(minConnections);

		// Pool size is capped at the environment's maximum number of clients.
		poolParameters.setMaxConnections(numberOfListeners);

		poolParameters.setMaxRunningConnections(0);

		// The configured value is in seconds: 60 becomes 60000 ms; without it the default is
		// 600000 ms (10 min).
		if (parameters.get(PARAM_JDBC_TUNING_SHRINK_INTERVAL) != null) {
			poolParameters.setShrinkInterval(Long.parseLong(parameters
					.get(PARAM_JDBC_TUNING_SHRINK_INTERVAL)) * 1000);
		} else {
			poolParameters.setShrinkInterval(10 * 60 * 1000);
		}

	}

	/**
	 * Runs the verifySchema script; any failure is taken as a missing schema and createSchema runs
	 * on the same connection and is committed, while a failed creation is rolled back and its
	 * exception rethrown wrapped in CacheException.
	 */
	private void verifySchema() throws CacheException {
		// verify that schema is available and create if necessary
		if (schemaVerified) {
			return;
		}
		Map<String, String> substitutions = new HashMap<String, String>();
		substitutions.put("CLUSTER", clusterName);
		// A local Statements set that shadows the field, loaded from the schema resource path with
		// the same CLUSTER substitution.
		Statements statements = new Statements(
				"com/galletro/utilities/cache/engine/jdbc/schema",
				substitutions);
		try {
			Connection connection = getConnection();

			try {
				executeScript(statements, connection, "verifySchema");
				logger.info("Schema successfully verified");
				schemaVerified = true;
				// The cleanup thread starts only once the schema is known to exist.
				startCleanupThread();
			} catch (Exception exc) {
				// assume that schema is missing; try to create it
				logger.info("No schema available. Try to create it. Detected exception: "
						+ exc);
				try {
					executeScript(statements, connection, "createSchema");
					commit(connection);
					logger.info("Schema successfully created");
					schemaVerified = true;
					startCleanupThread();
				} catch (Exception exc1) {
					rollback(connection);
					throw exc1;
				}
			} finally {
				closeConnection(connection);
			}

		} catch (CacheException exc) {
			throw exc;
		} catch (Exception exc) {
			throw new CacheException("Cannot verify/create the schema", exc);
		}
	}

	private void startCleanupThread() {
		cleanupThread = new RDBMSCleanupThread(this, CLEANUP_INTERVAL);
		cleanupThread.start();
	}

	/**
	 * Passes the current time with the key value and context; a row is present when the result set
	 * has at least one row.
	 */
	private boolean containsPriv(CacheKey key, Connection connection)
			throws Exception, SQLException {
		long now = System.currentTimeMillis();
		ResultSet rs = executeQuery(connection, "q.contains", key.getValue(),
				key.getContext(), now);
		boolean contains = rs.next();
		// The statement is closed through the result set because executeQuery hands back only the
		// ResultSet.
		rs.getStatement().close();
		rs.close();
		return contains;
	}

	private void listKeysPriv(String filter, Set<CacheKey> keys,
			Connection connection) throws Exception {
		long now = System.currentTimeMillis();
		ResultSet rs;
		// A non-empty filter is wrapped in SQL LIKE wildcards, so "user" becomes "%user%"; null or
		// empty uses the unfiltered query. Keys are added to the caller's set, keeping what it
		// already holds.
		if (filter != null && !filter.equals("")) {
			rs = executeQuery(connection, "q.keysFilter", "%" + filter + "%",
					now);
		} else {
			rs = executeQuery(connection, "q.keys", now);
		}
		while (rs.next()) {
			keys.add(new CacheKey(rs.getString(1), rs.getString(2)));
		}
		rs.getStatement().close();
		rs.close();

	}

	/**
	 * Returns null when no row matches. The TYPE tag picks the decoder for the VAL blob, and the
	 * entry built with 0L then takes its timestamps and update check from the row.
	 */
	private CacheEntry getPriv(CacheKey key, Connection connection)
			throws Exception, SQLException {
		long now = System.currentTimeMillis();
		ResultSet rs = executeQuery(connection, "q.get", key.getValue(),
				key.getContext(), now);
		boolean contains = rs.next();
		CacheEntry cacheEntry = null;
		if (contains) {
			long createTimestamp = rs.getLong("CREATE_TIMESTAMP");
			long expireTimestamp = rs.getLong("EXPIRE_TIMESTAMP");
			String type = rs.getString("TYPE");
			String updateCheck = rs.getString("UPDATE_CHECK");
			String contentType = rs.getString("CONTENT_TYPE");
			Blob blob = rs.getBlob("VAL");
			InputStream istream = blob.getBinaryStream();
			Object value = createValue(type, istream);

			cacheEntry = new CacheEntry(key, value, contentType, 0L);
			cacheEntry.setExpirationTime(expireTimestamp);
			cacheEntry.setCreationTime(createTimestamp);
			cacheEntry.setUpdateCheckId(updateCheck);
		}
		rs.getStatement().close();
		rs.close();
		return cacheEntry;
	}

	/**
	 * Same lookup as getPriv but never reads the blob, so the entry's value is null and only
	 * metadata is returned.
	 */
	private CacheEntry getAttributesPriv(CacheKey key, Connection connection)
			throws Exception, SQLException {
		long now = System.currentTimeMillis();
		ResultSet rs = executeQuery(connection, "q.getAttributes",
				key.getValue(), key.getContext(), now);
		boolean contains = rs.next();
		CacheEntry cacheEntry = null;
		if (contains) {
			long createTimestamp = rs.getLong("CREATE_TIMESTAMP");
			long expireTimestamp = rs.getLong("EXPIRE_TIMESTAMP");
			String updateCheck = rs.getString("UPDATE_CHECK");
			String contentType = rs.getString("CONTENT_TYPE");

			cacheEntry = new CacheEntry(key, null, contentType, 0L);
			cacheEntry.setExpirationTime(expireTimestamp);
			cacheEntry.setCreationTime(createTimestamp);
			cacheEntry.setUpdateCheckId(updateCheck);
		}
		rs.getStatement().close();
		rs.close();
		return cacheEntry;
	}

	/**
	 * Checks for an existing row with -1 as the time argument where containsPriv passes the
	 * current time, then updates or inserts and commits. The two statements take the key at
	 * opposite ends of their argument lists, which must match their placeholders.
	 */
	private void putPriv(CacheEntry entry, Connection connection)
			throws Exception {
		CacheKey key = entry.getKey();

		ResultSet rs = executeQuery(connection, "q.contains", key.getValue(),
				key.getContext(), -1);
		boolean contains = rs.next();
		rs.getStatement().close();
		rs.close();
		Object value = entry.getValue();
		if (contains) {
			executeUpdate(connection, "u.update", entry.getCreationTime(),
					entry.getExpirationTime(), entry.getUpdateCheckId(),
					createType(value), entry.getContentType(),
					createByteArray(value), key.getValue(), key.getContext());
		} else {
			executeUpdate(connection, "u.insert", key.getValue(),
					key.getContext(), entry.getCreationTime(),
					entry.getExpirationTime(), entry.getUpdateCheckId(),
					createType(value), entry.getContentType(),
					createByteArray(value));
		}
		commit(connection);
	}

	/**
	 * Must agree with createByteArray: Strings are T, byte arrays and streams B, anything else,
	 * including null, O and serialized.
	 */
	private String createType(Object obj) {
		if (obj instanceof String) {
			return TYPE_TEXT;
		}
		if (obj instanceof byte[]) {
			return TYPE_BINARY;
		}
		if (obj instanceof InputStream) {
			return TYPE_BINARY;
		}
		return TYPE_OBJECT;
	}

	/**
	 * Streams are drained, Strings encoded as UTF-8, byte arrays stored as given, and any other
	 * value goes through Java serialization, which throws NotSerializableException for
	 * non-serializable objects.
	 */
	private byte[] createByteArray(Object obj) throws Exception {
		if (obj instanceof InputStream) {
			return createBinaryValue((InputStream) obj);
		}
		if (obj instanceof String) {
			return ((String) obj).getBytes(TEXT_ENCODING);
		}
		if (obj instanceof byte[]) {
			return (byte[]) obj;
		}
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(ostream);
		objectOutputStream.writeObject(obj);
		objectOutputStream.flush();
		objectOutputStream.close();
		return ostream.toByteArray();
	}

	/**
	 * An unknown or null tag throws rather than guessing a format.
	 */
	private Object createValue(String type, InputStream istream)
			throws Exception {
		if (TYPE_BINARY.equals(type)) {
			return createBinaryValue(istream);
		}
		if (TYPE_TEXT.equals(type)) {
			return createTextValue(istream);
		}
		if (TYPE_OBJECT.equals(type)) {
			return createObjectValue(istream);
		}
		throw new Exception("Invalid type: " + type + " (valid are: "
				+ TYPE_BINARY + ", " + TYPE_TEXT + ", " + TYPE_OBJECT + ")");
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1 and then closes the input, so a stream
	 * passed to put cannot be read again afterwards.
	 */
	private byte[] createBinaryValue(InputStream istream) throws Exception {
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		int len;
		while ((len = istream.read(buff)) != -1) {
			ostream.write(buff, 0, len);
		}
		ostream.flush();
		ostream.close();
		istream.close();
		return ostream.toByteArray();
	}

	private String createTextValue(InputStream istream) throws Exception {
		byte[] bytes = createBinaryValue(istream);
		return new String(bytes, TEXT_ENCODING);
	}

	/**
	 * Reads exactly one serialized object, the single object createByteArray wrote for type O.
	 */
	private Object createObjectValue(InputStream istream) throws Exception {
		ObjectInputStream objectInputStream = new ObjectInputStream(istream);
		Object value = objectInputStream.readObject();
		objectInputStream.close();
		return value;
	}

}
