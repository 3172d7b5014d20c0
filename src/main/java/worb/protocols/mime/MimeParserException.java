package worb.protocols.mime;

/**
 * Thrown by the MIME header parser.
 */
public class MimeParserException extends Exception {

  /**
   * The message carries what was expected and the input context.
   */
  public MimeParserException(String explain) {
    super(explain);
  }
  
}
