/*
 * Subclasses supply OutputStream's byte writes plus text printing.
 */
package javax.servlet;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A response body stream that also prints text.
 */
public abstract class ServletOutputStream extends OutputStream
{

  /**
   * Protected, so only subclasses create one.
   */
  protected ServletOutputStream()
  {
  }

  public abstract void print( String s ) throws IOException;

  public abstract void println( String s ) throws IOException;

  /**
   * Writes only a line end.
   */
  public abstract void println() throws IOException;

}
