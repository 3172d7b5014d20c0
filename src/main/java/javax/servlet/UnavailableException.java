/*
 * A ServletException naming the unavailable servlet and, optionally, for how many seconds.
 */
package javax.servlet;

public class UnavailableException extends ServletException
{

  Servlet servlet = null;

  /**
   * -1 means no duration; the four-argument constructor replaces it, so a negative value passed
   * there also counts as permanent.
   */
  int seconds = -1;

  public UnavailableException( int seconds, Servlet s, String msg )
  {
    this( s, msg );
    this.seconds = seconds;
  }

  public UnavailableException( Servlet s, String msg )
  {
    super( msg );
    servlet = s;
  }

  public Servlet getServlet()
  {
    return servlet;
  }

  public int getUnavailableSeconds()
  {
    return seconds;
  }

  public boolean isPermanent()
  {
    // permanent when made without a number of seconds
    return ( seconds < 0 );
  }
}
