/*
 * Records each fatal error as a prefixed message and prints nothing until printAll; fatalError
 * returns normally, so the caller goes on.
 */
package fr.fenlevo.koala.xml.xsl;

import java.util.Vector;

/**
 * Keeps the messages in order and prints them to standard error.
 */
public class DefaultErrorHandler implements XSLErrorHandler {

  protected Vector messages = new Vector();

  public DefaultErrorHandler() {
  }

  public void fatalError(String message) {
    messages.addElement("Fatal error: " + message);
  }

  public void printAll(int from) {
    // A from at or past the size prints nothing; a negative from makes elementAt throw.
    for (int i = from; i < messages.size(); i++) {
      System.err.println(messages.elementAt(i));
    }
  }
}
