/*
 * Tests Statements, which reads SQL by key from property resources under a base name, with
 * substitutions such as TABLE and a statement set for the connection's database (h2 here). It runs
 * statements singly, as scripts whose steps take positional parameters in turn, and in Ex forms
 * that take name/value pairs. It checks the error messages, and checks that each statement not
 * handed back to the caller is closed, on success and on failure.
 */
package com.galletro.utilities.jdbc.statements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galletro.utilities.jdbc.exception.JdbcException;
import com.galletro.utilities.jdbc.exception.JdbcPropertiesException;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class StatementsTest {

	/**
	 * The failing lookup later shows that ".sql.properties" is appended to a base name to find its
	 * resource.
	 */
	private static final String BASE = "com/galletro/utilities/jdbc/statements/people";

	@Test
	public void runsNamedStatementsWithOverlaySubstitutionsScriptsAndExForms() throws Exception {
		// The map fills the TABLE placeholder, which is why the statement text reads PEOPLE.
		Statements statements = new Statements(BASE, Collections.singletonMap("TABLE", "PEOPLE"));
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:statements", "sa", "")) {
			assertEquals("SELECT ID FROM PEOPLE WHERE NAME = ?", statements.getStatement(connection, "q.byName"));

			ResultSet dialect = statements.executeQuery(connection, "q.dialect");
			dialect.next();
			// The result "h2" comes from the statement picked for the connection's database.
			assertEquals("h2", dialect.getString(1));

			// The six values are consumed in order by the script's steps. The result map is keyed
			// by statement key: an update count for an update, an open ResultSet for a query.
			Map<String, Object> results = statements.executeScript(connection, "setup", 1, "ann", 2, "bob", "bob");
			assertEquals(1, results.get("u.insert"));
			ResultSet bob = (ResultSet) results.get("q.byName");
			bob.next();
			assertEquals(2, bob.getInt(1));

			assertEquals(1, statements.executeUpdate(connection, "u.insert", 3, "cy"));
			// Ex forms take name/value pairs, so "name" may come before "id".
			assertEquals(1, statements.executeUpdateEx(connection, "u.insertEx", "name", "dee", "id", 4));
			// With from = 2 and order NAME DESC, ann (id 1) is left out and bob, cy and dee (ids 2
			// to 4) come back in the order dee, cy, bob.
			ResultSet sorted = statements.executeQueryEx(connection, "q.sortedEx",
					new Object[] { "from", 2, "order", "NAME DESC" });
			StringBuilder names = new StringBuilder();
			while (sorted.next())
				names.append(sorted.getString(1)).append(' ');
			assertEquals("dee cy bob ", names.toString());

			try {
				// Three values are not enough for the "more" script, so it fails with "Not enough
				// parameters".
				statements.executeScript(connection, "more", 5, "eve", 6);
				fail("a script needs a value for each parameter");
			} catch (JdbcException exc) {
				assertTrue(exc.getMessage().startsWith("Not enough parameters"));
			}
			try {
				statements.getStatement(connection, "q.missing");
				fail("an unknown key must be refused");
			} catch (JdbcException exc) {
				assertTrue(exc.getMessage().startsWith("No statement q.missing for database h2"));
			}
			try {
				new Statements("no/such/base").getStatements(connection);
				fail("the base resource is required");
			} catch (JdbcPropertiesException exc) {
				assertEquals("Cannot find resource: no/such/base.sql.properties", exc.getMessage());
			}
		}
	}

	@Test
	public void closesEveryStatementThatItDoesNotHandBack() throws Exception {
		Statements statements = new Statements(BASE, Collections.singletonMap("TABLE", "CLOSING"));
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:closing", "sa", "")) {
			List<PreparedStatement> prepared = new ArrayList<>();
			// The proxy forwards every call to the real connection and records each
			// PreparedStatement it creates, so the test can check which ones were closed.
			Connection watched = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
					new Class<?>[] { Connection.class }, (proxy, method, args) -> {
						Object result = method.invoke(connection, args);
						if (result instanceof PreparedStatement)
							prepared.add((PreparedStatement) result);
						return result;
					});
			ResultSet bob = (ResultSet) statements.executeScript(watched, "setup", 1, "ann", 2, "bob", "bob").get("q.byName");
			statements.executeUpdate(watched, "u.insert", 3, "cy");
			statements.executeUpdateEx(watched, "u.insertEx", "name", "dee", "id", 4);
			assertEquals(6, prepared.size());
			for (PreparedStatement statement : prepared)
				assertEquals(statement != bob.getStatement(), statement.isClosed());

			prepared.clear();
			try {
				statements.executeScript(watched, "broken", "bob", 7);
				fail("the second step needs two parameters");
			} catch (JdbcException exc) {
				// When the "broken" script fails on its second step, both statements it prepared
				// are closed before the exception propagates.
				assertEquals(2, prepared.size());
				for (PreparedStatement statement : prepared)
					assertTrue(statement.isClosed());
			}
		}
	}
}
