/*
 * Tests ConnectionPool against in-memory H2 databases. A connection closed by the caller rolls
 * back its work, closes its statements and goes back to the pool. A connection that saw a failing
 * statement is dropped, and one the driver refuses to set up is closed. ConnectionManager shares
 * one pool, and its running limit, among equal parameter sets.
 */
package com.galletro.utilities.jdbc.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

public class ConnectionPoolTest {

	/**
	 * Each test names its own database. DB_CLOSE_DELAY=-1 keeps that database alive after its last
	 * connection closes, so a table created on one pooled connection is still there on the next.
	 * The pool is capped at one connection and keeps none idle at the minimum.
	 */
	static ConnectionPoolParameters parameters(String database) {
		ConnectionPoolParameters parameters = new ConnectionPoolParameters();
		parameters.setDriver("org.h2.Driver");
		parameters.setUrl("jdbc:h2:mem:" + database + ";DB_CLOSE_DELAY=-1");
		parameters.setUser("sa");
		parameters.setPassword("");
		parameters.setMinConnections(0);
		parameters.setMaxConnections(1);
		parameters.setShrinkInterval(0);
		parameters.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		return parameters;
	}

	private static int count(Connection connection) throws SQLException {
		try (ResultSet rs = connection.createStatement().executeQuery("SELECT COUNT(*) FROM T")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void closeRollsBackPendingWorkClosesStatementsAndReturnsTheConnection() throws Exception {
		ConnectionPool pool = new ConnectionPool(parameters("pool"));
		Connection connection = pool.getConnection();
		connection.createStatement().execute("CREATE TABLE T (ID INT)");
		// Committing the CREATE TABLE means the rollback on close undoes only the insert, not the
		// table.
		connection.commit();
		Statement statement = connection.createStatement();
		statement.executeUpdate("INSERT INTO T VALUES (1)");
		connection.close();

		assertTrue(statement.isClosed());
		assertTrue(connection.isClosed());
		try {
			connection.createStatement();
			fail("a closed connection refuses calls");
		} catch (SQLException exc) {
			assertEquals("Connection is closed", exc.getMessage());
		}
		// After close the connection is counted as available again, not discarded.
		assertEquals(1, pool.getAvailableConnections());

		Connection again = pool.getConnection();
		assertEquals(1, pool.getRunningConnections());
		// Zero rows show that the uncommitted insert was rolled back when the connection was
		// closed.
		assertEquals(0, count(again));
		again.close();
		pool.close();
		// Closing the pool closes the connections it still runs, so the running count drops to 0.
		assertEquals(0, pool.getRunningConnections());
	}

	@Test
	public void aConnectionWhoseStatementFailedIsNotPooledAgain() throws Exception {
		ConnectionPool pool = new ConnectionPool(parameters("failed"));
		Connection connection = pool.getConnection();
		try {
			connection.createStatement().executeQuery("SELECT * FROM MISSING");
			fail("the query must fail");
		} catch (SQLException exc) {
			connection.close();
		}
		// The failed query makes close discard the connection instead of pooling it, so both
		// counts are 0.
		assertEquals(0, pool.getAvailableConnections());
		assertEquals(0, pool.getRunningConnections());
		pool.close();
	}

	@Test
	public void aNewConnectionTheDriverRefusesToSetUpIsClosed() throws Exception {
		ConnectionPoolParameters refused = parameters("refused");
		// JDBC defines isolation levels 0, 1, 2, 4 and 8, so H2 rejects 3 when the pool applies it
		// to a new connection.
		refused.setTransactionIsolation(3);   // no such level
		ConnectionPool pool = new ConnectionPool(refused);
		try {
			pool.getConnection();
			fail("the isolation level must be refused");
		} catch (SQLException exc) {
			assertEquals(0, pool.getRunningConnections());
		}
		try (Connection check = DriverManager.getConnection(refused.getUrl(), "sa", "")) {
			try (ResultSet rs = check.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS")) {
				rs.next();
				// The only session left is this check connection, so the one the pool opened and
				// failed to set up was closed.
				assertEquals(1, rs.getInt(1));
			}
		}
		pool.close();
	}

	@Test
	public void theMaxRunningLimitIsRefusedAndTheManagerKeepsOnePoolPerParameterSet() throws Exception {
		ConnectionPoolParameters limited = parameters("limited");
		limited.setMaxRunningConnections(1);
		ConnectionManager manager = ConnectionManager.instance();
		Connection first = manager.getConnection(limited);
		try {
			// The copy equals the original parameters, so the manager returns the same pool, whose
			// single running connection is already taken.
			manager.getConnection(new ConnectionPoolParameters(limited));
			fail("equal parameters share one pool and its limit");
		} catch (SQLException exc) {
			assertEquals("Maximum number of running connection reached", exc.getMessage());
		}
		ConnectionPoolParameters other = new ConnectionPoolParameters(limited);
		// Changing maxConnections makes the parameters unequal, so the manager builds a second
		// pool with its own limit, and the call succeeds.
		other.setMaxConnections(2);
		Connection second = manager.getConnection(other);
		assertFalse(second.isClosed());
		second.close();
		first.close();
	}
}
