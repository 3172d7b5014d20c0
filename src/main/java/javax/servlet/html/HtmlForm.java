/*
 * A container that renders an HTML form: the constructor wraps everything in a form tag, and each
 * add method appends a field either as raw tag text or as a nested HtmlChoice. Names, values and
 * extra attributes are inserted unquoted, exactly as given.
 */
package javax.servlet.html;

public class HtmlForm extends HtmlContainer
{

  public HtmlForm( String action, String method )
  {
    // The CRLF item makes the first field start on a new line after the form's opening tag.
    wrap( "form action=" + action + " method=" + method );
    add( "\r\n" );
  }

  public void addCheckBox( String name, String value )
  {
    addTag( "input", "type=checkbox name=" + name + " value=" + value );
  }

  public void addCheckBox( String name, String value, boolean on )
  {
    // " checked" is appended only when on is true.
    addTag( "input", "type=checkbox name=" + name + " value=" + value + ( on ? " checked" : "" ) );
  }

  public void addChoice( String name, String selection )
  {
    HtmlChoice choice = new HtmlChoice( name );
    // The selection is a comma list, e.g. "S, M, L" gives three options.
    choice.add( selection );
    add( choice );
  }

  public void addChoice( String name, String attribs, String selection )
  {
    HtmlChoice choice = new HtmlChoice( name, attribs );
    choice.add( selection );
    add( choice );
  }

  public void addChoice( HtmlChoice elem )
  {
    add( elem );
  }

  public void addHiddenField( String name, String value )
  {
    addTag( "input", "type=hidden name=" + name + " value=" + value );
  }

  public void addImageButton( String src, String name )
  {
    addTag( "input type=image src=" + src + " name=" + name );
  }

  public void addImageButton( String src, String name, String attribs )
  {
    addTag( "input type=image src=" + src + " name=" + name + ' ' + attribs );
  }

  public void addPasswordField( String name )
  {
    addTag( "input", "type=password name=" + name );
  }

  public void addPasswordField( String name, String attribs )
  {
    addTag( "input", "type=password name=" + name + ' ' + attribs );
  }

  public void addRadioButton( String name, String value )
  {
    addTag( "input", "type=radio name=" + name + " value=" + value );
  }

  public void addRadioButton( String name, String value, boolean on )
  {
    addTag( "input", "type=radio name=" + name + " value=" + value + ( on ? " checked" : "" ) );
  }

  public void addResetButton()
  {
    addTag( "input type=reset" );
  }

  public void addResetButton( String label )
  {
    // label goes in as raw tag text, e.g. "value=Clear" yields <input type=reset value=Clear>.
    addTag( "input type=reset " + label );
  }

  public void addSubmitButton()
  {
    addTag( "input type=submit" );
  }

  public void addSubmitButton( String label )
  {
    addTag( "input type=submit " + label );
  }

  public void addTextArea( String name )
  {
    // The text area is an empty content item whose description is the textarea tag, so its begin
    // and end tags come from HtmlText; a CRLF item follows it.
    add( "", "textarea name=" + name );
    add( "\r\n" );
  }

  public void addTextArea( String name, String attribs )
  {
    add( "", "textarea name=" + name + ' ' + attribs );
    add( "\r\n" );
  }

  public void addTextArea( String name, String attribs, String s )
  {
    // s is the content item placed inside that description.
    add( s, "textarea name=" + name + ' ' + attribs );
    add( "\r\n" );
  }

  public void addTextField( String name )
  {
    addTag( "input", "type=text name=" + name );
  }

  public void addTextField( String name, String attribs )
  {
    addTag( "input", "type=text name=" + name + ' ' + attribs );
  }
}
