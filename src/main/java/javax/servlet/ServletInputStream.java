/*
 * An abstract InputStream whose subclasses must also supply readLine into a byte array range.
 */
package javax.servlet;

import java.io.IOException;
import java.io.InputStream;

public abstract class ServletInputStream extends java.io.InputStream
{

  protected ServletInputStream()
  {
  }

  public abstract int readLine( byte[] b, int off, int len ) throws IOException;

}
