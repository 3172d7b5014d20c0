/*
 * Builds the command-line entry point of an XSL processor. It creates an error handler by
 * reflection, reads the options and the single XML file argument into shared static fields, and
 * then parses the stylesheet and the XML document through DOMParse. Each pair that parses is
 * handed to XslEval with an output stream on xsl.out. main must run createInstances, then
 * ParseCommand, then ParseFiles, because each step reads state that the one before it set.
 */
package fr.fenlevo.koala.xml.xsl;

import fr.fenlevo.koala.xml.xsl.util.DOMParse;

import java.io.FileOutputStream;
import java.net.URL;
import java.util.ResourceBundle;

import org.w3c.dom.Document;

public class Main {

  protected static boolean verbose = false;

  protected static String[] files;

  protected static String xslFile;

  protected static ResourceBundle resources = null;
    
  protected static boolean toStdout = false;

  private static String errorHandler;

  static {
    // The handler class can be chosen with the koala.xsl.errorHandler system property; without
    // that property the default handler class name is used.
    if ((errorHandler = System.getProperty("koala.xsl.errorHandler")) == null) {
      errorHandler = "fr.fenlevo.koala.xml.xsl.DefaultErrorHandler";
    }
  }

  private static XSLErrorHandler errHandler;

  private static void ParseCommand (String[] args) {
    int i = 0, n = 0;
    // Options are read until the first argument that is not an option. At that point n becomes the
    // number of arguments left, which must be exactly one, and that ends the loop. Example: for
    // "-r a.xsl b.xml", xslFile is set at i=1, b.xml is seen at i=2 giving n=1, and the loop's ++i
    // leaves i=3.
    for (i = 0; ((i < args.length) && (n == 0)); ++i) {
      if (args[i].equals("-v")) {
	verbose = true;
	System.err.println("Verbose mode: on");
      } else if (args[i].equals("-help")) {
	System.err.println("Usage: [-v|-help] -r xslUrl [xmlUrl]");
	System.exit(1);
      } else if (args[i].equals("-r")) {
	++i;
	if (i < args.length) {
	  xslFile = args[i];
	} else {
	  System.err.println("Error: -r option must be followed by the name of the xsl file to Parse");
	  System.exit(1);
	}
      } else {
	n = args.length - i;
	if (n > 1) {
	  System.err.println("Error: Only one XML file.");
	  System.exit(1);
	}
      }
    }
    if (n == 0) {
      System.err.println("Error: You haven't give me any XML files");
      System.err.println("Usage: [-v|-help] -r xslUrl [xmlUrl]*");
      System.exit(1);
    }
    // The loop advanced i once more after finding the file argument, so the copy starts at i-1.
    files = new String[n];
    if (n > 0)
      System.arraycopy(args, i-1, files, 0, n);
  }

  public static void ParseFiles() 
    throws Exception
    {
      // One parser sharing the error handler serves both the stylesheet and every XML file; the
      // stylesheet is parsed only once, before the loop.
      DOMParse domParse = new DOMParse(errHandler);
      // Parse XSL
      URL xslUrl = domParse.createURL(xslFile);
      System.err.println("Xsl, parsing " + xslFile);
      Document xslDocument = domParse.parseFile(xslUrl);
      // Parse XML documents
      for (int i = 0 ; i < files.length ; ++i)
	{
	  URL xmlUrl = domParse.createURL(files[i]);
	  System.err.println("Xml, parsing " + xmlUrl);
	  Document xmlDocument = domParse.parseFile(xmlUrl);
	  if (xmlDocument != null && xslDocument != null) 
	    {
	      // Evaluation runs only when both documents parsed, and each run opens xsl.out in the
	      // working directory again, replacing its earlier content.
	      FileOutputStream out = new FileOutputStream("xsl.out");
	      XslEval xeval = new XslEval(xmlDocument, xslDocument, out, errHandler);
	      errHandler.printAll(0);
	    }
	  else if (xmlDocument != null)
	    System.err.println("Error: unable to find file " + xslUrl);
	  else
	    System.err.println("Error: unable to find file " + xmlUrl);
	}
    }
  
  public static void createInstances() {
    try {
      // Any exception, including the type mismatch thrown just below, is caught here and only its
      // stack trace is printed.
      Object obj = Class.forName(errorHandler).newInstance();
      if (obj instanceof XSLErrorHandler) {
	errHandler = (XSLErrorHandler)obj;
      } else {
	throw new IllegalArgumentException("XSLErrorHandler named " + 
			    errorHandler + " does not support " + 
			    "XSLErrorHanlder interface");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static void main (String[] args) 
    throws Exception
    {
      // The handler must exist before ParseFiles, which passes it to the parser and to the
      // evaluator.
      createInstances();
      ParseCommand(args);
      ParseFiles();
    }
}
