/*
 * Servlet that turns a requested XML file into an HTML response by applying an XSL stylesheet with
 * the koala XSL classes. service maps the request URI to a real path, refuses paths that do not
 * end in "xml", creates an error handler, and resolves an optional xsl parameter against the XML
 * file's directory. process then picks a stylesheet and calls ParseAFile, or writes an error page
 * through sendError. The handler class name is read once when the class loads. The handler
 * instance is a static shared by all requests and is replaced on each createInstances call.
 */
package worb.protocols.http;

import fr.fenlevo.koala.xml.xsl.XSLErrorHandler;
import fr.fenlevo.koala.xml.xsl.XslEval;
import fr.fenlevo.koala.xml.xsl.util.DOMParse;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class XMLEHandler extends URIPrefixResourceHandler {

    protected static boolean verbose      = false;
    protected static String[] files;
    protected static String xslFile;
    protected static ResourceBundle resources                  = null;
    protected static boolean toStdout     = false;
    private static String errorHandler;
    private static XSLErrorHandler errHandler;

    static {
        // When the system property koala.xsl.errorHandler is set, it names the handler class in
        // place of the default.
        if ( ( errorHandler                 = System.getProperty("koala.xsl.errorHandler")) == null) {
            errorHandler = "fr.fenlevo.koala.xml.xsl.DefaultErrorHandler";

        }
    }

    /**
     * Parses the stylesheet and then the XML with one DOMParse bound to the shared handler,
     * logging each step to standard error. If both parse, they go with out to a new XslEval and
     * the handler prints its collected messages; otherwise only a message naming the failed file
     * is logged.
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
    * Creates the named class by reflection. Any failure, including a class that is not an
    * XSLErrorHandler, is printed and leaves errHandler unchanged, which is null before the first
    * success.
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

    /**
     * The stylesheet is chosen in this order: the given xslFile if it is readable, then the XML
     * name with its last three characters replaced by xsl, then default.xsl in xmlPath.
     */
    void process (String xslFile, String xmlFile, String xmlPath, ServletOutputStream res) {
        String xslName  = xslFile;
        String xmlName  = xmlFile;
        File xmlFileTest= new File(xmlFile);

        if (!xmlFileTest.exists() || !xmlFileTest.canRead())
            xmlName     = null;

        // Drop the given xsl if it is not readable
        if (xslName != null){
           File xslFileTest               = new File(xslName);
           if (!xslFileTest.exists() || !xslFileTest.canRead())
               xslName= null;
           }
        // Look for .xsl next to the xml if xslFile not set
        if (xslName == null) {
            // E.g. /d/a.xml gives /d/a.xsl; the name comes from xmlFile even when xmlName was
            // cleared.
            String tmpName      = xmlFile.substring(0,xmlFile.length() - 3) + "xsl";
            File xslFileTest    = new File(tmpName);

            if ( xslFileTest.exists() && xslFileTest.canRead() )
                xslName         = tmpName;
        }

        // If no xsl, look for default.xsl
        if (xslName == null) {
           String tmpName       = xmlPath + "/default.xsl";
           File xslFileTest     = new File(tmpName);

           if (xslFileTest.exists() && xslFileTest.canRead() )
               xslName          = tmpName;
        }

        // Any exception from parsing or transforming produces one generic error page, placed after
        // any output already written to res.
        if ((xslName != null) && (xmlName != null)){
             try {
                 ParseAFile (xslName, xmlName, res);
             }
             catch (Exception e) {
		 sendError ( res, "XSL Exception : XSL Processing Exception "  );

             }
          }
        else {
              String xslNotFound= "XSL File does not found!\n";
              String xmlNotFound= "XML File does not found!";
              String msgError   = "XSL Exception : ";

              // Both messages can be appended, giving one page that names each missing file.
              if ( xslName == null )
                  msgError      = msgError + xslNotFound;

              if ( xmlName == null )
                  msgError      = msgError + xmlNotFound;

              sendError (res, msgError);
        }

    }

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
	// A qindex below 1 covers both a missing '?' (-1) and a '?' at position 0; in both cases the
	// whole URI is used.
	int            qindex           = pathInfo.indexOf('?');
        if ( qindex < 1 )
            qindex      = pathInfo.length();

        String xmlFile                  = req.getRealPath(pathInfo.substring(0,qindex));
	// Only the ending is checked, with no dot, so /d/a.xml passes and /d/a.txt gets a 403 through
	// HttpException before any output is written.
	if ( !xmlFile.endsWith("xml")) {
            String forbiddenMessage     = xmlFile + " is not accessible! ";
	    throw new HttpException(HttpResponse.SC_FORBIDDEN, forbiddenMessage);
        }

        // XML and output
        createInstances();
        res.setContentType("text/html");
        String xslName                  = request.getParameter("xsl");
	ServletOutputStream out         = res.getOutputStream();

        // Absolute Path XML
        int pIndex                      = xmlFile.lastIndexOf('/');
        String xmlPath                  = xmlFile.substring(0,pIndex);

        // Resolve Absolute Path XSL
        if (xslName != null &&  pIndex > 0 )
            xslName                     = isInsideDir(xmlPath, xslName) ? xmlPath + "/" + xslName : null;
        // An xsl parameter that resolved outside the XML directory arrives here as null, so
        // process falls back to the sibling or default stylesheet instead of failing.
        process (xslName, xmlFile, xmlPath, out);
    }

    /**
     * Canonicalises both paths, then walks up from the target's parent; e.g. with dir /srv/x,
     * sub/t.xsl reaches /srv/x and passes, while ../t.xsl gives /srv/t.xsl, whose parents /srv and
     * / do not match. An IOException counts as outside.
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
