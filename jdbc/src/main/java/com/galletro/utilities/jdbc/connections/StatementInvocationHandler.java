/*
 * Forwards each call to the real statement and, after it succeeds, tells the owning connection
 * handler of a close or of any non-query execute call, which may open a transaction.
 */
package com.galletro.utilities.jdbc.connections;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Statement;

class StatementInvocationHandler implements InvocationHandler {
	
	private ConnectionInvocationHandler connectionInvocationHandler;
	private Statement statement;

	StatementInvocationHandler(ConnectionInvocationHandler connectionInvocationHandler, Statement statement) {
		this.connectionInvocationHandler = connectionInvocationHandler;
		this.statement = statement;
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		try {
			// The real call runs first, so notifications happen only when it succeeds.
			Object ris = method.invoke(statement, args);
			String methodName = method.getName();
			if (methodName.equals("close")) {
				connectionInvocationHandler.statementClosed(statement);
			}
			else if (methodName.startsWith("execute") && !methodName.equals("executeQuery")) {
				// Any execution other than a query may open a transaction
				connectionInvocationHandler.notifyStatementExecution();
			}
			return ris;
		} catch (InvocationTargetException exc) {
			// Something went wrong, mark the connection as failed
			connectionInvocationHandler.markAsFailed();
			
			// Rethrow exception
			Throwable cause = exc.getCause();
			// A failure marks the connection failed, so it is closed instead of pooled; the
			// unwrapped cause is rethrown so callers see the driver's own exception.
			if (cause == null) throw exc; 
			throw cause;
		}
	}

}
