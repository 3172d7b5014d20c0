/*
 * Redirects the plain load and save calls of java.util.Properties to the XML forms, so code that
 * uses those method names reads and writes XML.
 */
package fr.fenlevo.koala.xml.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Properties kept in an XML file, in the JDK's XML properties format.
 */
public class Properties extends java.util.Properties {

  public Properties() {
  }

  public synchronized void load(InputStream in) throws IOException {
    loadFromXML(in);
  }

  /**
   * Writes the properties as XML, with the header as comment when it is not null.
   */
  public void save(OutputStream out, String header) {
    try {
      storeToXML(out, header);
    } catch (IOException e) {
      // Wrapped in a RuntimeException so the method keeps the superclass signature, which has no
      // throws clause.
      throw new RuntimeException(e);
    }
  }
}
