package fr.fenlevo.koala.xml.xsl;

/**
 * Collects the errors of a transform. Implementations are created by class name through a public
 * no-argument constructor.
 */
public interface XSLErrorHandler {

  /**
   * Reports an error that stops the current step; it may return, and the caller goes on as it can.
   */
  void fatalError(String message);

  /**
   * Prints the messages collected so far, from the given index on.
   */
  void printAll(int from);
}
