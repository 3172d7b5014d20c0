/*
 * Renders an applet tag followed by param lines, optionally surrounded by wrap tags held in a Tags
 * object; toString writes into a byte buffer and returns that as text.
 */
package javax.servlet.html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class HtmlApplet implements HtmlElement
{

  Tags _tags;

  /**
   * Flat name/value pairs: even slots hold names, odd slots hold values, and count counts strings,
   * not pairs.
   */
  String[] params;

  int count = 0;

  String _code;

  String _attribs;

  int _width;

  int _height;

  public HtmlApplet( String code, int w, int h )
  {
    _code = code;
    _width = w;
    _height = h;
  }

  public HtmlApplet( String code, String attribs, int w, int h )
  {
    _code = code;
    _attribs = attribs;
    _width = w;
    _height = h;
  }

  public void addParameter( String name, String value )
  {
    if ( params == null )
    {
      // Starts with room for two pairs and doubles when full; count and length both stay even, so
      // both slots always fit, e.g. adding the third pair grows the array from 4 to 8.
      params = new String[4];
    }
    else
    {
      if ( count == params.length )
      {
        String[] t = new String[params.length * 2];
        System.arraycopy( params, 0, t, 0, params.length );
        params = t;
      }
    }
    params[count++] = name;
    params[count++] = value;
  }

  public String toString()
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try
    {
      write( baos );
    }
    catch ( IOException e )
    {
    }
    // write's PrintStream encodes with the platform charset, so the bytes are decoded with it.
    return baos.toString();
  }

  public void wrap( String tag )
  {
    if ( _tags == null )
    {
      _tags = new Tags();
    }
    _tags.wrap( tag );
  }

  public void write( OutputStream out ) throws IOException
  {
    StringBuffer buffer = null;
    PrintStream oo = new PrintStream( out );
    if ( _tags != null )
    {
      buffer = new StringBuffer( 64 );
      _tags.printOpen( buffer );
      oo.print( buffer );
    }
    if ( _attribs != null )
      oo.println( "<applet code=" + _code + " " + _attribs + " width=" + _width + " height=" + _height + ">" );
    else
      oo.println( "<applet code=" + _code + " width=" + _width + " height=" + _height + ">" );
    for ( int i = 0; i < count; )
    {
      oo.println( "<param name=" + params[i++] + " value=" + params[i++] + ">" );
    }
    oo.println( "</applet>" );
    if ( _tags != null )
    {
      // The buffer is cleared and reused for the closing tags.
      buffer.setLength( 0 );
      _tags.printClose( buffer );
      oo.print( buffer );
    }
  }
}
