package com.galletro.utilities.jdbc.exception;

/**
 * User defined exception to signal problems with JDBC.
 */
public class JdbcException extends Exception
{
	private static final long serialVersionUID = 20120904140400L;

  /**
   * Construct a new JDBC exception with the specified error message.
   * 
   * @param errorString
   *            An error string description of the exception condition.
   */
  public JdbcException(String errorString)
  {
    super(errorString);
  }
  
  /**
   * Keeps the original cause, so its stack trace is printed with this one.
   */
  public JdbcException(String message, Throwable exc)
  {
    super(message, exc);
  }

  /**
   * Message becomes cause.toString(), or null for a null cause.
   */
  public JdbcException(Throwable exc)
  {
    super(exc);
  }
}
