package com.galletro.utilities.jdbc.exception;

/**
 * used to signal problems with the JDBC properties.
 */
public class JdbcPropertiesException extends JdbcException
{
/**
 * Changing this value stops previously serialized instances from deserializing.
 */
private static final long serialVersionUID = 20120904141400L;

  /**
   * Construct a new JDBC properties exception with the specified error message.
   * 
   * @param errorString
   *            An error string description of the exception condition.
   */
  public JdbcPropertiesException(String errorString)
  {
    super(errorString);
  }
  
  /**
   * Message becomes cause.toString(), or null for a null cause.
   */
  public JdbcPropertiesException(Throwable exc)
  {
    super(exc);
  }
  
  public JdbcPropertiesException(String errorMessage, Throwable exc)
  {
    super(errorMessage, exc);
  }
}
