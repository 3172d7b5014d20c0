/*
 * Renders a select element whose options are stored as name/attribute pairs; it reuses
 * HtmlContainer's wrap tags and toString, and that toString calls this class's write.
 */
package javax.servlet.html;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class HtmlChoice extends HtmlContainer
{

  String[] options = new String[6];

  int count = 0;

  String _name;

  String _attribs;

  public HtmlChoice( String name )
  {
    _name = name;
  }

  public HtmlChoice( String name, String attribs )
  {
    _name = name;
    _attribs = attribs;
  }

  /**
   * Splits a comma list into options, skipping spaces, tabs and extra commas after each comma, so
   * "a, b,,c" adds a, b and c; a leading space on the first item and spaces before a comma are
   * kept.
   */
  public void add( String s )
  {
    int len = s.length();
    int ndx, pntr = 0;
    while ( ( ndx = s.indexOf( ',', pntr ) ) > -1 )
    {
      add( s.substring( pntr, ndx ), null );
      for ( pntr = ndx + 1; pntr < len && ", \t".indexOf( s.charAt( pntr ) ) > -1; pntr++ )
      {
      }
    }
    add( s.substring( pntr ), null );
  }

  public void add( String name, String attribs )
  {
    // Pairs fill the array two slots at a time, starting from 6 slots and doubling when full; a
    // null attribs gives a plain option tag.
    if ( count == options.length )
    {
      String[] t = new String[options.length * 2];
      System.arraycopy( options, 0, t, 0, options.length );
      options = t;
    }
    options[count++] = name;
    options[count++] = attribs;
  }

  public void add( String name, boolean on )
  {
    add( name, on ? "selected" : null );
  }

  public String toString()
  {
    return super.toString();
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
    oo.println( "<select name=" + _name + ( _attribs != null ? " " + _attribs : "" ) + '>' );
    for ( int i = 0; i < count; i += 2 )
    {
      if ( options[i + 1] != null )
      {
        oo.println( "<option " + options[i + 1] + '>' + options[i] );
      }
      else
      {
        oo.println( "<option>" + options[i] );
      }
    }
    oo.println( "</select>" );
    if ( _tags != null )
    {
      buffer.setLength( 0 );
      _tags.printClose( buffer );
      oo.print( buffer );
    }
  }
}
