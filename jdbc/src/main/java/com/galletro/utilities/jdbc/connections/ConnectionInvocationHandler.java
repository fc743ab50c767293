package com.galletro.utilities.jdbc.connections;

import com.galletro.utilities.cache.InterfacesCache;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Proxy handler wrapping one pooled connection: it tracks transaction state and open statements,
 * and on close() gives the connection back to the pool, or has it closed when it failed.
 */
class ConnectionInvocationHandler implements InvocationHandler {
	
	private static Logger logger = Logger.getLogger(ConnectionInvocationHandler.class);	

	private ConnectionPool connectionPool;
	private Connection connection;
	
	private boolean closed;
	private boolean success;
	private boolean toReset;
	private boolean pendingTransaction;
	
	private boolean autocommit;
	private boolean readOnly;

	private Set<Statement> openStatements = new HashSet<Statement>();

	ConnectionInvocationHandler(ConnectionPool connectionPool, Connection connection) {
		if (connectionPool == null) throw new NullPointerException("ConnectionPool is null");
		if (connection == null) throw new NullPointerException("Connection is null");
		
		this.connectionPool = connectionPool;
		this.connection = connection;
		
		this.success = true;
		this.closed = false;
		this.pendingTransaction = false;
		this.toReset = false;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		// Get the name of the called method
		String methodName = method.getName();
		
		// Special case for the isClosed() method		
		if (methodName.equals("isClosed")) {
			// Answered before the closed check, so isClosed() never throws and stays true after
			// close().
			return closed || (connection == null) || connection.isClosed();
		}
		
		// Do nothing if the connection is already closed
		if (closed) {
			// A second close() also lands here and throws, so the connection is never released
			// twice.
			throw new SQLException("Connection is closed");
		}
		
		// Special case for the close() method
		//   It calls the releaseConnection() method
		if (methodName.equals("close")) {
			// A failed connection is closed instead of being returned to the pool
			close(!success, toReset);
			return null;
		}
		
		// Here starts the code for checking the other methods
		boolean methodSetAutocommit = methodName.equals("setAutoCommit");
		boolean methodReadOnly = methodName.equals("setReadOnly");
		// Once any of these settings is changed, the pool re-applies its configured values when
		// the connection is returned.
		toReset |= methodSetAutocommit ||
			   	   methodReadOnly ||
			   	   methodName.equals("setTransactionIsolation");
		
		if (methodName.equals("commit")) {
			pendingTransaction = false;
		}
		else if (methodName.equals("rollback") && (args == null || args.length == 0)) {
			// Only the no-argument rollback ends the pending transaction
			pendingTransaction = false;
		}
		
		if (methodSetAutocommit) {
			// Unboxing: a null argument throws NullPointerException here, before the real
			// connection is called.
			autocommit = (Boolean) args[0];
			if (autocommit && pendingTransaction) {
				logger.info("Setting autoCommit while there is a pending transaction: committing work");
				// Commits explicitly before the real setAutoCommit(true) call, so
				// pendingTransaction is cleared and close() does not roll the work back.
				connection.commit();
				pendingTransaction = false;
			}
		}
		
		if (methodReadOnly) {
			readOnly = (Boolean) args[0];
			if (readOnly && pendingTransaction) {
				logger.info("Setting readOnly while there is a pending transaction: rollback work");
				// Rolls back before switching to read-only, so pending writes are dropped rather
				// than committed.
				connection.rollback();
				pendingTransaction = false;
			}
		}
		
		// Now invoke that method on the real connection
		try {
			Object obj = method.invoke(connection, args);
			// If it is a Statement then wrap the result too
			if (obj instanceof Statement) {
				Statement st = (Statement) obj;
				// Statements are returned as proxies so their execution and closing get reported
				// back to this handler.
				obj = wrap(st);
			}
			else if (methodName.equals("isValid")) {
			    Boolean isValid = (Boolean) obj;
			    if (!isValid) {
	                // A connection that reports itself invalid is closed on release instead of
	                // being pooled again.
	                markAsFailed();
			    }
			}
			return obj;
		} catch (InvocationTargetException exc) {
			// Something went wrong
			success = false;
			Throwable cause = exc.getCause();
			// Rethrows the driver's own exception rather than the reflection wrapper, so callers
			// see the SQLException.
			if (cause == null) throw exc; 
			throw cause;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (!closed) {
			logger.debug("Closing connection during finalization");
			// Force-closes without reset: an abandoned connection is never put back in the pool.
			close(true, false);
		}
	}
	
	void statementClosed(Statement statement) {
		logger.debug("Closing statement explicitly");
		openStatements.remove(statement);
	}
	
	/**
	 * Mark the connection as failed.
	 * The connection will be closed instead of being returned in the pool. 
	 */	
	void markAsFailed() {
		success = false;
	}
	
	void setAutoCommit(boolean autocommit) {
		this.autocommit = autocommit;
	}
	
	void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	void notifyStatementExecution() {
		if (!readOnly && !autocommit) pendingTransaction = true; 
	}
	
	/**
	 * Order matters: the pending work is rolled back before the statements are closed and the
	 * connection is released; closed is set first so the handler refuses further calls.
	 */
	private void close(boolean forceClose, boolean toReset) {
		if (pendingTransaction) {
			logger.info("Transaction not closed by client: rolling back");
			
			try {
				connection.rollback();
			}
			catch (SQLException sqle) {
				logger.warn("Exception rolling back transaction", sqle);
				// the work may still be pending, so the connection is not pooled again
				forceClose = true;
			}
		}
		closed = true;
		closeOpenStatements();
		connectionPool.releaseConnection(connection, forceClose, toReset);
	}
	
	private void closeOpenStatements() {
		for (Statement s : openStatements) {
			try { 
				logger.debug("Closing statement due connection close"); 
				s.close(); 
			} catch (SQLException exc) {
				logger.error("Error closing statement", exc);
				// A statement that fails to close marks the connection as failed, but this is read
				// after close() has already chosen forceClose, so it does not change that release.
				success = false;
			}
		}
		openStatements.clear();
	}
	
	private Object wrap(Statement statement) {
		// Remember the statement in order to close it when the
		// connection is closed
		openStatements.add(statement);
		// Here create another invocation handler, this time associated to
		// the statement
		// This part of the code remembers the connection wrapper to know
		// when a statement is closed, too.
		StatementInvocationHandler ih = new StatementInvocationHandler(this, statement);
		return Proxy.newProxyInstance(
			getClass().getClassLoader(), 
			InterfacesCache.getInterfaces(statement.getClass()),
			ih);
	}

}
