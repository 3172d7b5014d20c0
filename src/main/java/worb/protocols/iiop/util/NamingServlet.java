/*
 * Serves IOR lookups over HTTP. It scans the naming file line by line for the first entry whose id
 * matches the IDL parameter, then prints the rest of that line after the IOR marker.
 */
package worb.protocols.iiop.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers IORProvider: GET /servlet/naming?cmd=getIOR&IDL=<repository id> gives the IOR of the
 * first object with that id in config/protocols/iiop/naming.properties (lines
 * "IDL=<id> IOR=<ior>"), as one line; an unknown id gives no line.
 */
public class NamingServlet extends HttpServlet {

  static final String NAMING_FILE = "config/protocols/iiop/naming.properties";

  public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
    res.setContentType("text/plain");
    ServletOutputStream out = res.getOutputStream();
    String idl = req.getParameter("IDL");
    // Any other cmd, or a missing IDL parameter, returns before the file is opened, leaving the
    // plain-text body empty.
    if (!"getIOR".equals(req.getParameter("cmd")) || idl == null) {
      return;
    }
    // The path is relative, so it resolves against the server's working directory; a missing file
    // raises FileNotFoundException out of doGet.
    BufferedReader in = new BufferedReader(new FileReader(NAMING_FILE));
    try {
      String line;
      while ((line = in.readLine()) != null) {
        if (line.startsWith("IDL=" + idl + " IOR=")) {
          // Adding 5 skips the five characters of " IOR=", so "IDL=X IOR=abc" prints abc.
          // Returning at once means a later line with the same id is never sent, and the finally
          // block still closes the reader.
          out.println(line.substring(line.indexOf(" IOR=") + 5));
          return;
        }
      }
    } finally {
      in.close();
    }
  }
}
