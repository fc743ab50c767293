/*
 * Loads named SQL statements from classpath properties files and runs them as JDBC prepared
 * statements. getStatements builds one statement map per database product name from a base file
 * plus an optional database-specific file, applies {name} substitutions from the constructor map,
 * and caches the result in allStatements for later calls. The plain methods bind positional
 * parameters. The Ex methods take key/value pairs, first splice #{name} values into the text, then
 * turn ${name} into bound ? markers. executeScript runs a comma-separated list of keys that share
 * one parameter cursor, and returned PreparedStatements and ResultSets from queries are left open
 * for the caller to close.
 */
package com.galletro.utilities.jdbc.statements;

import com.galletro.utilities.jdbc.exception.JdbcException;
import com.galletro.utilities.jdbc.exception.JdbcPropertiesException;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Holds one resource base name and an optional substitution map; the cache is keyed by database
 * name, so one instance can serve connections to different products.
 */
public class Statements
{
  private static Logger logger = Logger.getLogger(Statements.class);

  //Matches {name} that is not preceded by $ or #
  private static final Pattern SUBSTITUTION_REGEX = Pattern.compile("([^$#]|^)\\{\\s*(.*?)\\s*\\}");

  /**
   * Prefix of both resource names, e.g. "sql/orders" gives "sql/orders.sql.properties" and
   * "sql/orders.my_database.sql.properties".
   */
  private String resourceBaseName;
  //Database --> Name --> Statement
  private Map<String, Map<String, String>> allStatements = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
  /**
   * Null means applySubstitutions returns values unchanged; otherwise it is a copy made in the
   * constructor, so later changes to the caller's map have no effect.
   */
  private Map<String, String> substitutions;

  public Statements(String resourceBaseName)
  {
    this.resourceBaseName = resourceBaseName;
    this.substitutions = null;
  }
  
  public Statements(String resourceBaseName, Map<String, String> substitutions)
  {
    this.resourceBaseName = resourceBaseName;
    this.substitutions = new HashMap<String, String>(substitutions);
  }

  public String getResourceBaseName()
  {
    return this.resourceBaseName;
  }
  
  //Name --> Statement
  public Map<String, String> getStatements(Connection connection) throws SQLException, JdbcException
  {
    // On a cache hit the stored map is returned without reading the files again, so edits to the
    // properties files are not seen by this instance.
    String database = getDatabaseName(connection);

    Map<String, String> statements = allStatements.get(database);

    if (null != statements)
    {
      return statements;
    }

    //Load statements
    Properties properties= new Properties();
    // The base file must exist and is read first, so the database-specific file read next
    // overrides any key it redefines.
    String defaultResourceName = resourceBaseName + ".sql.properties";
    loadProperties(defaultResourceName, properties, true);
    
    String resourceName = resourceBaseName + "." + database + ".sql.properties";
    // The database-specific file is optional; if it is absent only the base statements are used.
    loadProperties(resourceName, properties, false);
    
    statements = new HashMap<>();
    
    for (Map.Entry<?, ?> entry : properties.entrySet())
    {
      // Substitutions run once here at load time, so the cached text already has its {name}
      // placeholders replaced.
      statements.put((String)entry.getKey(), applySubstitutions((String) entry.getValue()));
    }
    
    allStatements.put(database, Collections.unmodifiableMap(statements));
    
    return statements;
  }

  public String getDatabaseName(Connection connection) throws SQLException
  {
    DatabaseMetaData metaData = connection.getMetaData();
    // Example: a product name "My Database" becomes "my_database", which selects the resource base
    // + ".my_database.sql.properties".
    String databaseName = metaData.getDatabaseProductName().toLowerCase();
    databaseName = databaseName.replace(' ', '_');
    return databaseName;
  }
  
  /***
   * The returned string may have pattern like ${key}, for example: ${p2}.
   */
  public String getStatement(Connection connection, String statementKey) throws JdbcException, SQLException
  {
    Map<String, String> statements = getStatements(connection);

    String statement = statements.get(statementKey);
    
    if (null == statement)
    {
      throw new JdbcException("No statement " + statementKey + " for database " + getDatabaseName(connection) + " (resource base name: " + resourceBaseName + ")");
    }
    
    if (logger.isDebugEnabled())
    {
      logger.debug("getStatement: " + statementKey + " --> " + statement);
    }

    return statement;
  }

  public String getStatementEx(Connection connection, String statementKey, Map<?, ?> parameterMap) throws JdbcException, SQLException
  {
    String statement = getStatement(connection, statementKey);

    // #{name} markers are replaced by map values as plain text, so they can carry identifiers such
    // as column names that JDBC cannot bind; ${name} markers are left for binding.
    return composeStatement(statement, parameterMap);
  }
  
  public ResultSet executeQuery(Connection connection, String statementKey, Object... parameters) throws JdbcException, SQLException
  { 
    PreparedStatement preparedStatement = prepareStatement(connection, statementKey, parameters);
    // The PreparedStatement behind the returned ResultSet is not closed here; the caller must
    // close it, e.g. through resultSet.getStatement().close().
    return preparedStatement.executeQuery();
  }

  public ResultSet executeQueryEx(Connection connection, String statementKey, Object... parameters) throws JdbcException, SQLException
  { 
    PreparedStatement preparedStatement = prepareStatementEx(connection, statementKey, parameters);
    return preparedStatement.executeQuery();
  }
  
  public int executeUpdate(Connection connection, String statementKey, Object... parameters) throws JdbcException, SQLException
  { 
    // Unlike the query methods, the update methods close their statement via try-with-resources,
    // since only the count is returned.
    try (PreparedStatement preparedStatement = prepareStatement(connection, statementKey, parameters))
    {
      return preparedStatement.executeUpdate();
    }
  }
  
  public int executeUpdateEx(Connection connection, String statementKey, Object... parameters) throws JdbcException, SQLException
  { 
    try (PreparedStatement preparedStatement = prepareStatementEx(connection, statementKey, parameters))
    {
      return preparedStatement.executeUpdate();
    }
  }
  
  public LinkedHashMap<String, Object> executeScript(Connection connection, String scriptKey, Object... parameters) throws SQLException, JdbcException
  {
    String script = getStatement(connection, scriptKey);
    // The script entry is a comma-separated list of statement keys, e.g. "q.find, u.mark", each
    // trimmed and looked up on its own.
    String[] statementKeys = script.split(",");
    // A single-element array serves as a mutable cursor advanced by the index-holder
    // prepareStatement. Example: with parameters (1, 2, 3), a first statement with two markers
    // gets 1 and 2, and a second with one marker gets 3.
    int parameterIndex[] = {0};
    //ResultSet and Integer
    LinkedHashMap<String, Object> results = new LinkedHashMap<>();
    //Statements still open: those of the result sets, and the one running
    List<PreparedStatement> openStatements = new LinkedList<>();

    try
    {
      for (String statementKey : statementKeys)
      {
        statementKey = statementKey.trim();
        PreparedStatement preparedStatement = prepareStatement(connection, statementKey, parameterIndex, parameters);
        openStatements.add(preparedStatement);

        //Here we use a convention that all query(select, etc.) statement names start with 'q.', 
        //so that we know there is a result set returned
        if (statementKey.toLowerCase().startsWith("q."))
        {
          // This statement stays in openStatements because its ResultSet goes back to the caller,
          // who must close it.
          results.put(statementKey, preparedStatement.executeQuery());
        }
        else
        {
          results.put(statementKey, preparedStatement.executeUpdate());
          // Update statements are closed at once; removing them from the list first keeps the
          // error path from closing them again.
          openStatements.remove(preparedStatement);
          preparedStatement.close();
        }
      }
    }
    catch (SQLException | JdbcException exc)
    {
      //No result reaches the caller, so every statement still open is closed
      for (PreparedStatement preparedStatement : openStatements)
      {
        try { preparedStatement.close(); } catch (SQLException closeExc) {}
      }
      throw exc;
    }
    
    return results;
  }

  public PreparedStatement prepareStatement(Connection connection, String statementKey, Object... parameters) throws JdbcException, SQLException
  {
    String statement = getStatement(connection, statementKey);

    //Note: Statement is not closed in this method

    final PreparedStatement preparedStatement = connection.prepareStatement(statement);

    // Parameters are bound in order to 1-based JDBC indexes, so parameters[0] fills the first ?
    // marker.
    for (int i = 0; i < parameters.length; i++)
    {
      preparedStatement.setObject(i + 1, parameters[i]);
    }

    return preparedStatement;
  }
  
  public PreparedStatement prepareStatement(Connection connection, String statementKey, int[] paramIndexHolder, Object... parameters) throws JdbcException, SQLException
  {
    int paramIndex = paramIndexHolder[0];

    String statement = getStatement(connection, statementKey);

    final PreparedStatement preparedStatement = connection.prepareStatement(statement);
    // The marker count comes from the driver's parameter metadata, not from the parameters given,
    // so trailing parameters are left for later statements.
    int paramCount = preparedStatement.getParameterMetaData().getParameterCount();
    
    // Example: index 2, count 3 and 4 parameters gives 5 > 4, so the statement is closed and the
    // exception raised before any binding.
    if (paramIndex + paramCount > parameters.length)
    {
      preparedStatement.close();
      throw new JdbcException("Not enough parameters. Key=" + statementKey + ", index=" + paramIndex + ", count=" + paramCount + ", length=" + parameters.length);
    }
    
    for (int i = 0; i < paramCount; i++)
    {
      preparedStatement.setObject(i + 1, parameters[paramIndex + i]);
    }

    // The cursor is written back only on success, and moves past exactly the parameters this
    // statement consumed.
    paramIndexHolder[0] = paramIndex + paramCount;
    
    return preparedStatement;
  }
  
  public PreparedStatement prepareStatementEx(Connection connection, String statementKey, Object... parameters) throws JdbcException, SQLException
  {
    // The parameters are read as alternating key/value pairs, e.g. ("id", 7, "col", "name") gives
    // {id=7, col=name}.
    HashMap<Object, Object> parameterMap = new HashMap<>();
    
    //Fill parameter map
    fillParameterMap(parameterMap, parameters);
    
    // Order matters: #{...} values are spliced in as text first, and then the private
    // prepareStatement turns the remaining ${...} markers into ? and binds them.
    String statement = getStatementEx(connection, statementKey, parameterMap);
    
    logger.debug(statement);
    
    //Note: Statement is not closed in this method

    final PreparedStatement preparedStatement = prepareStatement(connection, statement, parameterMap);

    return preparedStatement;
  }
  
  /**
   * A List or array in a key position is flattened recursively and must itself hold whole
   * key/value pairs. A value position takes the next element as it is, even if it is a list, so
   * each level needs an even count.
   */
  private void fillParameterMap(Map<Object, Object> parameterMap, Object[] parameters)
  {
    for (int i = 0; i < parameters.length; i++)
    {
      Object parameter = parameters[i];
      
      //For List
      if (parameter instanceof List<?>)
      {
        fillParameterMap(parameterMap, ((List<?>)parameter).toArray());
        continue;
      }
      
      //For array
      if (parameter.getClass().isArray())
      {
        fillParameterMap(parameterMap, (Object[])parameter);
        continue;
      }
      
      //This is the normal case
      i++;
      Object value = parameters[i];
      parameterMap.put(parameter, value);
    }
  }
  
  private void loadProperties(String resourceName, Properties properties, boolean mandatory) throws JdbcException
  {
    logger.info("Loading resource " + resourceName);

    // The resource is resolved through the thread's context class loader, so it must be visible to
    // that loader.
    InputStream inStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceName);
    if ((null == inStream) && mandatory)
    {
      throw new JdbcPropertiesException("Cannot find resource: " + resourceName);
    } 

    if (null != inStream)
    {
      // The stream is closed whether loading succeeds or fails; load adds to the shared
      // Properties, replacing values of keys already present.
      try (InputStream stream = inStream)
      {
        properties.load(stream);
      }
      catch (IOException e)
      {
        throw new JdbcPropertiesException(e);
      }
    }
  }
  
  private String applySubstitutions(String str) throws JdbcException
  {
    if (null == substitutions)
    {
      return str;
    }

    StringBuilder buff = new StringBuilder();
    
    try
    {
      // Group 1 is the character before the brace, or empty at the start of the text, and group 2
      // is the trimmed name; a brace right after $ or # does not match, so ${p} and #{p} survive
      // for the later stages.
      Matcher matcher = SUBSTITUTION_REGEX.matcher(str);
  
      int idx = 0;

      while (matcher.find(idx))
      {
        int start = matcher.start();
        int end = matcher.end();
        buff.append(str.substring(idx, start));
        String replacement = substitutions.get(matcher.group(2));
        if (null == replacement)
        {
          // A name with no entry keeps the whole match, including the leading character, so
          // unknown {name} text passes through unchanged.
          buff.append(matcher.group(0));
        }
        else
        {
          // The preceding character consumed by the match is written back first; e.g. with
          // schema→app, " from {schema}.t" becomes " from app.t".
          buff.append(matcher.group(1));
          buff.append(replacement);
        }
        idx = end;
      }
      
      buff.append(str.substring(idx));
    }
    catch (Exception ex)
    {
      throw new JdbcException(ex);
    }
    
    return buff.toString();
  }
 
  private String composeStatement(String statement, Map<?, ?> parameterMap)
  {
    // Example: "select * from t order by #{col}" with col→"name" gives "select * from t order by
    // name".
    StringBuilder builder = new StringBuilder();

    int start = 0;
    int end;
    
    while (true)
    {
      int idx = statement.indexOf("#{", start);
      
      if (-1 == idx)
      {
        builder.append(statement.substring(start));
        break;
      }
      
      String statementFragment = statement.substring(start, idx);
      
      builder.append(statementFragment);

      end = statement.indexOf("}", idx + 1);
      
      String param;
      
      if (-1 == end)
      {
        // A #{ with no closing brace takes the rest of the text as the name and ends the scan.
        param = statement.substring(idx + 2).trim();
        start = statement.length();
      }
      else
      {
        param = statement.substring(idx + 2, end).trim();
        start = end + 1;
      }
      
      Object value = parameterMap.get(param);

      // The name is looked up as a String; a missing or null value drops the marker and leaves
      // nothing in its place.
      if (null != value)
      {
        builder.append(value);
      }
    }

    return builder.toString();
  }
  
  private PreparedStatement prepareStatement(Connection connection, String statement, Map<Object, Object> parameterMap) throws SQLException
  {
    // Each ${name} becomes ? and its value is queued in order; e.g. "a = ${x} and b = ${y}"
    // becomes "a = ? and b = ?" with x bound at 1 and y at 2, and a name used twice is bound
    // twice.
    List<Object> parameters = new LinkedList<>();
    StringBuilder builder = new StringBuilder();

    int start = 0;
    int end;
    
    while (true)
    {
      int idx = statement.indexOf("${", start);
      
      if (-1 == idx)
      {
        builder.append(statement.substring(start));
        break;
      }
      
      String statementFragment = statement.substring(start, idx);
      
      builder.append(statementFragment);

      end = statement.indexOf("}", idx + 1);
      
      String param;
      
      if (-1 == end)
      {
        param = statement.substring(idx + 2).trim();
        start = statement.length();
      }
      else
      {
        param = statement.substring(idx + 2, end).trim();
        start = end + 1;
      }
      
      builder.append("?");
      
      // A name missing from the map is still queued, so null is passed to setObject for that
      // marker.
      Object parameterValue = parameterMap.get(param);
      parameters.add(parameterValue);
      
      if (logger.isDebugEnabled())
      {
        logger.debug(param + "=" + parameterValue);
      }
    }

    String jdbcStatement = builder.toString();
    
    logger.debug(jdbcStatement);
    
    //Note: Statement is not closed in this method and it should be closed outside
    PreparedStatement preparedStatement = connection.prepareStatement(jdbcStatement);
    
    int parameterIndex = 0;
    
    for (Object parameter : parameters)
    {
      parameterIndex++;
      preparedStatement.setObject(parameterIndex, parameter);
     
      if (logger.isDebugEnabled())
      {
        logger.debug(parameterIndex + ": " + parameter);
      }
    }
    
    return preparedStatement;
  }
}
