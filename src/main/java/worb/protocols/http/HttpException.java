/*
 * Carries an HTTP status code as a servlet exception and can write it back to the client as a
 * small HTML error page; the one-argument constructor uses the status's reason phrase as its
 * message.
 */
package worb.protocols.http;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;

public class HttpException extends ServletException {

  protected int status;
  protected HttpResponse myResponse;

  public HttpException(int status) {
    super(HttpResponse.reason(status));
    this.status = status;
  }

  public HttpException(int status, String message) {
    super(message);
    this.status = status;
  }

  public int getStatus() {
    return status;
  }

  /**
   * Does nothing for HTTP/0.9 requests; otherwise sets the status and writes a page whose title
   * and heading use the reason phrase, with the message placed raw in the body.
   */
  public void reply(HttpRequest req, HttpResponse res) throws IOException {
      if (!req.isHttp09()) {
		  res.setStatus(status);
	      res.setContentType("text/html");
	      String reason = HttpResponse.reason(status);
	      ServletOutputStream sos = res.getOutputStream();
	      sos.println("<html><head>");
	      sos.println(new StringBuffer("<title>").append(reason).append("</title>").toString());
	      sos.println("</head><body>");
	      sos.println(new StringBuffer("<h1>Error ").append(status).append(" - ").append(reason).append("</h1>").toString());
	      sos.println(getMessage() != null ? getMessage() : "");
	      sos.println("</body></html>");
    }
  }
}
