/*
 * Holds a sequence of content items, either strings or nested HtmlElements, each with an optional
 * tag description that surrounds it on output, and the whole sequence can itself be wrapped
 * through Tags. write prints the wrap's opening tags, then each item: strings through print and
 * nested elements through their own write to the same stream, with HtmlText supplying begin and
 * end tags for any description. The add methods, addTag, addLink and addImg all funnel into
 * addElement.
 */
package javax.servlet.html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

public class HtmlContainer implements HtmlElement
{

  Tags _tags;

  /**
   * Flat pairs: even slots hold the item, odd slots hold its description or null, and count counts
   * slots.
   */
  Object[] elms = new Object[8];

  int count = 0;

  public HtmlContainer()
  {
  }

  /**
   * The single string is stored as content with no description.
   */
  public HtmlContainer( String describe )
  {
    addElement( describe, null );
  }

  public HtmlContainer( String text, String describe )
  {
    addElement( text, describe );
  }

  public HtmlContainer( Vector elements )
  {
    for ( int i = 0; i < elements.size(); i++ )
    {
      addElement( elements.elementAt( i ), null );
    }
  }

  public HtmlContainer( HtmlElement elem )
  {
    addElement( elem, null );
  }

  public HtmlContainer( HtmlElement elem, String describe )
  {
    addElement( elem, describe );
  }

  public void add( String describe )
  {
    addElement( describe, null );
  }

  public void add( String text, String describe )
  {
    addElement( text, describe );
  }

  public void add( Vector elements )
  {
    for ( int i = 0; i < elements.size(); i++ )
    {
      addElement( elements.elementAt( i ), null );
    }
  }

  public void add( HtmlElement elem )
  {
    addElement( elem, null );
  }

  public void add( HtmlElement elem, String describe )
  {
    addElement( elem, describe );
  }

  protected void addElement( Object elem, String describe )
  {
    if ( count == elms.length )
    {
      // Count and length always stay even, so doubling from 8 always leaves room for both slots of
      // a pair.
      Object[] t = new Object[elms.length * 2];
      System.arraycopy( elms, 0, t, 0, count );
      elms = t;
    }
    elms[count++] = elem;
    elms[count++] = describe;
  }

  public void addImg( String s )
  {
    addTag( "img", "src=" + s );
  }

  public void addLink( String text, String href )
  {
    // e.g. addLink("Home", "x.html") stores Home with the description "a href=x.html", so write
    // puts it between the begin and end tags built from that description.
    add( text, "a href=" + href );
  }

  public void addTag( String tag )
  {
    // e.g. addImg("a.gif") ends here as the raw text <img src=a.gif> followed by CRLF, with no
    // description.
    addElement( '<' + tag + ">\r\n", null );
  }

  public void addTag( String tag, String params )
  {
    addElement( '<' + tag + ' ' + params + ">\r\n", null );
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
    StringBuffer buffer = new StringBuffer( 64 );
    PrintStream oo = new PrintStream( out );
    if ( _tags != null )
    {
      _tags.printOpen( buffer );
      oo.print( buffer );
    }
    for ( int i = 0; i < count; )
    {
      Object elem = elms[i++];
      String desc = ( String ) elms[i++];
      if ( desc != null )
      {
        buffer.setLength( 0 );
        HtmlText.addBeginTags( buffer, desc );
        oo.print( buffer.toString() );
        if ( elem instanceof HtmlElement )
        {
          ( ( HtmlElement ) elem ).write( out );
        }
        else
        {
          // Any other object, null included, prints through String.valueOf.
          oo.print( elem );
        }
        buffer.setLength( 0 );
        HtmlText.addEndTags( buffer, desc );
        oo.print( buffer.toString() );
      }
      else
      {
        if ( elem instanceof HtmlElement )
        {
          ( ( HtmlElement ) elem ).write( out );
        }
        else
        {
          oo.print( elem );
        }
      }
    }
    if ( _tags != null )
    {
      buffer.setLength( 0 );
      _tags.printClose( buffer );
      oo.print( buffer );
    }
    // A line break always ends the output.
    oo.println();
  }
}
