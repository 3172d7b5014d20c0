/*
 * Renders a dl list of term/definition pairs; unlike the other elements, it keeps wrap tags as
 * plain strings and writes them inside the dl tag rather than around it.
 */
package javax.servlet.html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class HtmlDefinitionList implements HtmlElement
{

  /**
   * Pairs: even slots hold terms and odd slots hold definitions; a definition that is an
   * HtmlElement prints through its toString.
   */
  Object[] elms = new Object[8];

  int count = 0;

  String[] _tags;

  int ntags = 0;

  public void add( String dt, String dd )
  {
    addElement( dt, dd );
  }

  public void add( String name, HtmlElement define )
  {
    addElement( name, define );
  }

  protected void addElement( String name, Object define )
  {
    if ( count == elms.length )
    {
      Object[] t = new Object[elms.length * 2];
      System.arraycopy( elms, 0, t, 0, count );
      elms = t;
    }
    elms[count++] = name;
    elms[count++] = define;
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
      // The tag array starts with one slot and doubles as more tags are added.
      _tags = new String[1];
    }
    if ( ntags == _tags.length )
    {
      String[] t = new String[_tags.length * 2];
      System.arraycopy( _tags, 0, t, 0, ntags );
      _tags = t;
    }
    _tags[ntags++] = tag;
  }

  public void write( OutputStream out ) throws IOException
  {
    PrintStream oo = new PrintStream( out );
    StringBuffer buffer = new StringBuffer( 64 );
    oo.print( "<dl>" );
    // Begin tags are built in wrap order and end tags in reverse, e.g. wrap("b") then wrap("i")
    // opens b then i and closes i then b.
    for ( int i = 0; i < ntags; i++ )
    {
      HtmlText.addBeginTags( buffer, _tags[i] );
    }
    oo.print( buffer.toString() );
    oo.println();
    for ( int i = 0; i < count; )
    {
      // Each term and each definition goes on its own line after a two-space indent.
      oo.print( "  <dt>" );
      oo.print( elms[i++] );
      oo.println();
      oo.print( "  <dd>" );
      oo.print( elms[i++] );
      oo.println();
    }
    buffer.setLength( 0 );
    for ( int i = ntags - 1; i >= 0; i-- )
    {
      HtmlText.addEndTags( buffer, _tags[i] );
    }
    oo.print( buffer.toString() );
    oo.println( "</dl>" );
  }
}
