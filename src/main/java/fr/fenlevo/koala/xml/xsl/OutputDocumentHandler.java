/*
 * Callback set for writing output: it gets a stream, then receives document bounds, element
 * bounds, text and attributes.
 */
package fr.fenlevo.koala.xml.xsl;

import java.io.OutputStream;

public interface OutputDocumentHandler {
  void setOutputStream(OutputStream out);
  
  void startDocument();
  
  void endDocument();
  
  void startElement(String name, boolean hasChild, boolean isRaw);

  void endElement(String name);

  void string(String value);

  void attribute(String name, 
		 String value, 
		 boolean delay, 
		 boolean pretty);

}
