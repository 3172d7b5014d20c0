/*
 * Applies an XSL stylesheet to an XML file, either as a servlet or from the command line. As a
 * servlet, service accepts only URIs under /xml/, maps the rest of the path to a real file, and
 * requires an xsl parameter that names a stylesheet inside that file's directory. It then streams
 * the result through ParseAFile, or an error page through sendError. From the command line, main
 * calls createInstances, then ParseCommand, then ParseFiles; ParseFiles reads the static
 * errHandler, xslFile and files that the first two set. The error handler is a static shared by
 * all requests and replaced on each createInstances call.
 */
package worb.protocols.http;

import fr.fenlevo.koala.xml.xsl.XSLErrorHandler;
import fr.fenlevo.koala.xml.xsl.XslEval;
import fr.fenlevo.koala.xml.xsl.util.DOMParse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class XMLHandler extends URIPrefixResourceHandler {

    protected static boolean verbose      = false;
    protected static String[] files;
    protected static String xslFile;
    protected static ResourceBundle resources                  = null;
    protected static boolean toStdout     = false;
    private static String errorHandler;
    private static XSLErrorHandler errHandler;

    static {
        if ( ( errorHandler                 = System.getProperty("koala.xsl.errorHandler")) == null) {
            errorHandler = "fr.fenlevo.koala.xml.xsl.DefaultErrorHandler";

        }
    }

    /**
     * Parses the stylesheet and then the XML with one DOMParse bound to the current handler. If
     * both parse, they go with out to a new XslEval; otherwise only a message naming the failed
     * file is logged.
     */
    public void ParseAFile (String  xslFile, String xmlFile,OutputStream out) throws Exception {
        DOMParse domParse = new DOMParse(errHandler);

        URL urlXsl = domParse.createURL(xslFile);
        System.err.println("Xsl, parsing " + xslFile);
        org.w3c.dom.Document xsl = domParse.parseFile(urlXsl);

        URL urlXml = domParse.createURL(xmlFile);
        System.err.println("Xml, parsing " + urlXml);
        org.w3c.dom.Document xml = domParse.parseFile(urlXml);

        if ((xml != null) && (xsl != null)) {
            new XslEval(xml, xsl, out, errHandler);
            errHandler.printAll(0);
        }
        else {
            if (xml != null) {
                System.err.println("Error: unable to find file " + urlXsl);
            }
             else {
                    System.err.println("Error: unable to find file " + urlXml);
                  }
        }
    }

    /**
     * Stops at the first argument that is not -v, -help or -r and treats it and every later
     * argument as XML files; more than one such file, or none, ends the process with status 1.
     */
    private static void ParseCommand (String args[]){

        int i                   = 0;
        int nbfiles             = 0;

        // The loop's i++ still runs after nbfiles is set, so i ends one past the first file. E.g.
        // "-r s.xsl d.xml" sets xslFile at i=1, meets d.xml at i=2 with nbfiles 1, and leaves i at
        // 3.
        for ( ; i < args.length && nbfiles == 0; i++) {
            if (args[i].equals("-v")) {
                verbose = true;
                System.err.println("Verbose mode: on");
            }
            else {
                  if (args[i].equals("-help")) {
                      System.err.println(
                      "Usage: [-v|-help] -r xslUrl [xmlUrl]");
                      System.exit(1);
                       }
                   else {
                         if (args[i].equals("-r")) {
                             i++;
                              if (i < args.length) {
                                  xslFile    = args[i];
                              }
                         else {
                             	System.err.println("Error: -r option must be followed by the name of the xsl file to Parse");
                                System.exit(1);
                              }
                          }
                       else {
                             nbfiles        = args.length - i;
                             if (nbfiles > 1) {
                                 System.err.println("Error: Only one XML file.");
                                 System.exit(1);
                             }
                            }
                     }
            }
        }
        if (nbfiles == 0) {
            System.err.println("Error: You haven't give me any XML files");
            System.err.println("Usage: [-v|-help] -r xslUrl [xmlUrl]*");
            System.exit(1);
        }
        files       = new String[nbfiles];

        if (nbfiles > 0) {
            // Hence the copy starts at i-1, which takes d.xml in that example.
            System.arraycopy(args, i-1, files, 0, nbfiles);
        }
    }

    /**
     * Needs xslFile, files and errHandler set beforehand; the stylesheet is parsed once and reused
     * for every file.
     */
    public static void ParseFiles() throws Exception {
        DOMParse domParse = new DOMParse(errHandler);

        URL urlXsl          = domParse.createURL(xslFile);
        System.err.println("Xsl, parsing " + xslFile);
        org.w3c.dom.Document xsl = domParse.parseFile(urlXsl);
        int i;


        for (i = 0; i < files.length; i++) {
            URL urlXml      = domParse.createURL(files[i]);
            System.err.println("Xml, parsing " + urlXml);
            org.w3c.dom.Document xml = domParse.parseFile(urlXml);
            if ((xml != null) && (xsl != null)) {
                // Each transformed file is written to xsl.out in the working directory and
                // replaces any earlier content.
                FileOutputStream out = new FileOutputStream("xsl.out");
                new XslEval(xml, xsl, out, errHandler);
                errHandler.printAll(0);
            }
            else {
                if (xml != null) {
                    System.err.println("Error: unable to find file " + urlXsl);
                }
                else {
                    System.err.println("Error: unable to find file " + urlXml);
                }
            }
        }
    }


   /**
    * Creates the configured handler by reflection; a failure is printed and errHandler keeps its
    * previous value, null before the first success.
    */
   public static void createInstances(){
        try {
            Object obj                  = Class.forName(errorHandler).newInstance();

            if (!(obj instanceof XSLErrorHandler)) {
                throw new IllegalArgumentException("XSLErrorHandler named " + errorHandler + " does not support XSLErrorHanlder interface");

            }
            errHandler                  = (XSLErrorHandler) obj;
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }


    public String getServletInfo(){
        return "XML Processor!";
    }


    public static void main (String args[]) throws Exception {

        createInstances();
        ParseCommand (args);
        ParseFiles();

    }

  /**
   * Writes a minimal HTML error page to the response stream; errmsg goes in unchanged and an
   * IOException on write is ignored.
   */
  public void sendError(ServletOutputStream s, String errmsg) {
      try {
        s.println("<html>");
        s.println("<head><title>Error</title></head>");
        s.println("<body>");      
        s.println("<h1>"+"XSL Processor Error"+"</h1><br><hr>" + errmsg + "<br><hr>");
        s.println("</body></html>");
      } catch ( IOException ioe ){  }
  }


    public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        HttpRequest    req              = (HttpRequest) request;
        HttpResponse   res              = (HttpResponse) response;
        String         pathInfo         = req.getRequestURI();
        // Any URI not starting with /xml/ gets a 403 through HttpException before any output is
        // written.
        if (!pathInfo.startsWith("/xml/")) {
            String forbiddenMessage     = pathInfo + " is not accessible! ";
             throw new HttpException(HttpResponse.SC_FORBIDDEN, forbiddenMessage);
        }

        // XML and output
        createInstances();
        res.setContentType("text/html");
        // A pIndex below 1 covers both a missing '?' and a '?' at position 0; in both cases the
        // whole URI is used.
        int pIndex                      = pathInfo.indexOf('?');
        if ( pIndex < 1 )
            pIndex                      = pathInfo.length();

        // Strip the leading "/xml" from the URI
        String xmlFile                  = req.getRealPath(pathInfo.substring(4,pIndex));

        // XSL
        String xslName                  = request.getParameter("xsl");
       	ServletOutputStream out         = res.getOutputStream();

        // Process
        if (xslName != null) {

          // Resolve Absolute Path XSL
          pIndex          = xmlFile.lastIndexOf('/');
          // A stylesheet outside the XML file's directory is refused with an error page; when the
          // path has no slash past position 0, the parameter is used as given.
          if (pIndex > 0 ) {
              String xmlDir             = xmlFile.substring(0,pIndex);
              if (!isInsideDir(xmlDir, xslName)) {
                  sendError ( out, "XSL Exception "  );
                  return;
              }
              xslName                   = xmlDir + "/" + xslName;
          }

          // XSL Process 
          try {
             // Any exception while parsing or transforming yields one generic error page, after
             // any output already written.
             ParseAFile (xslName, xmlFile, out);

          } catch (Exception e) {
	        sendError ( out, "XSL Exception "  );
          }

        } else
	    sendError ( out, "XSL is missing" );
    
    }

    /**
     * Canonicalises both paths, resolving .. segments, then walks up from the target's parent.
     * E.g. base /srv/x accepts sub/t.xsl through /srv/x/sub and then /srv/x, rejects ../t.xsl,
     * whose parents are /srv and /, and rejects the base itself; an IOException also counts as
     * outside.
     */
    private static boolean isInsideDir(String dir, String name) {
        try {
            File base   = new File(dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
                if (f.equals(base))
                    return true;
            }
        } catch (IOException ioe) { }
        return false;
    }

}
