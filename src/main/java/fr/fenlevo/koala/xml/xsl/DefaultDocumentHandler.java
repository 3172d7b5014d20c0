/*
 * Streams markup text through a UTF-8 writer and keeps the last start tag open, so attributes can
 * still be added to it. Calls must nest: startElement and endElement come in pairs, and attribute
 * only takes effect before any content of the element. String content or a child's startElement
 * closes the pending tag with '>'. The raw stack follows the element nesting and decides whether
 * string escapes its text. setOutputStream must be called before anything else, and endDocument
 * closes the last pending tag and flushes.
 */
package fr.fenlevo.koala.xml.xsl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Stack;

/**
 * Writes the result as markup text. A start tag stays open while attributes follow; an element
 * announced without children is closed as an empty tag. Text is escaped, except inside an element
 * started as raw. The delay and pretty flags of attribute() are not used by this handler.
 */
public class DefaultDocumentHandler implements OutputDocumentHandler {

  /**
   * Null until setOutputStream, so every write before that call fails.
   */
  protected Writer out;

  /** true while the last start tag still waits for its '>' */
  protected boolean tagOpen;

  /** hasChild of the element whose start tag is open */
  protected boolean openHasChild;

  /** one Boolean a started element: whether its text is raw */
  protected Stack raw = new Stack();

  public DefaultDocumentHandler() {
  }

  public void setOutputStream(OutputStream stream) {
    // No XML declaration is written; the encoding is always UTF-8.
    out = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
  }

  public void startDocument() {
    // Resets the tag state and the raw stack so the handler can be used again; the writer is kept.
    tagOpen = false;
    raw.clear();
  }

  public void endDocument() {
    closeTag();
    try {
      // Flushes only, so the caller's stream stays open.
      out.flush();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public void startElement(String name, boolean hasChild, boolean isRaw) {
    // Closes the parent's pending tag first: after "<a" has been written, starting b gives
    // "<a><b".
    closeTag();
    write("<" + name);
    tagOpen = true;
    openHasChild = hasChild;
    // This push pairs with the pop in endElement; an endElement with nothing started makes
    // Stack.pop throw EmptyStackException.
    raw.push(Boolean.valueOf(isRaw));
  }

  public void endElement(String name) {
    raw.pop();
    // With no child written the tag is still open: startElement("a", false, false), then attribute
    // x=1, then endElement gives <a x="1"/>. With hasChild true and no children written it gives
    // <a x="1"></a>.
    if (tagOpen && !openHasChild) {
      write("/>");
      tagOpen = false;
    } else {
      closeTag();
      write("</" + name + ">");
    }
  }

  public void string(String value) {
    closeTag();
    // Outside any element the stack is empty and the text is escaped.
    boolean isRaw = !raw.isEmpty() && ((Boolean) raw.peek()).booleanValue();
    write(isRaw ? value : escape(value, false));
  }

  public void attribute(String name, String value, boolean delay, boolean pretty) {
    // Once content or a child has closed the tag, an attribute is dropped without output.
    if (tagOpen) {
      write(" " + name + "=\"" + escape(value, true) + "\"");
    }
  }

  protected void closeTag() {
    if (tagOpen) {
      write(">");
      tagOpen = false;
    }
  }

  protected void write(String s) {
    try {
      out.write(s);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * '&', '<' and '>' are always escaped, but '"' only when quote is set: the text a"b<c becomes
   * a"b&lt;c in content and a&quot;b&lt;c in an attribute value.
   */
  protected static String escape(String s, boolean quote) {
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
      case '&': sb.append("&amp;"); break;
      case '<': sb.append("&lt;"); break;
      case '>': sb.append("&gt;"); break;
      case '"': sb.append(quote ? "&quot;" : "\""); break;
      default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
