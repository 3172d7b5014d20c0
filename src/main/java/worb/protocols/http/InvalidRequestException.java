/*
 * An IOException subtype that signals a malformed request, with or without a message.
 */
package worb.protocols.http;

import java.io.IOException;

public class InvalidRequestException extends IOException
{
  public InvalidRequestException()
  {
  }

  public InvalidRequestException(String message)
  {
  	super(message);
  }
}
