/*
 * A checked exception that carries a message for servlet failures.
 */
package javax.servlet;

public class ServletException extends Exception
{

  public ServletException( String s )
  {
    super( s );
  }
}
