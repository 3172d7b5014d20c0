package worb.protocols.mime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This class will supply the MIME type given a particular filename,
 * based on the file extension.
 *
 * The mappings are read from a property file in which each line
 * looks like this:
 * 
 * extension = html mimeType = text/html
 *
 * Lines starting with '#' are comments.
 */
public class MimeOracle implements MimeDebug {
  
  /**
   * Tags used in the MimeType Files
   */
  public static final String TAGextension = "extension";
  public static final String TAGmimeType = "mimeType";
  public static final String TAGComment = "#";
  
  /**
   * File extension to mime type mappings
   */
  Hashtable MimeTypes; 
  
  /**
   * Default directory and file
   */
  String propFileName = "mimeTypes.properties";
  /**
   * A relative path, resolved against the process working directory.
   */
  String propFilePath = "config/protocols/http";

  /**
   * Make a Mime Oracle, default is if no path or no file
   * is supplied then "config/protocols/http","mimeTypes.properties" is assumed
   */
  public MimeOracle(String filepath, String filename) {
    MimeTypes = new Hashtable();
    // A null argument keeps the default.
    if (filepath != null) { propFilePath = new String(filepath); }
    if (filename != null) { propFileName = new String(filename); }
    loadMimeTypes();
  }
  
  /**
   * dumps a Mime Type table for debugging purposes,
   * to the OutputStream supplied.
   */
  public void dump(OutputStream out) {
    String t = null;
    String m = null;
    PrintWriter o = new PrintWriter(out, true);
    Enumeration e = MimeTypes.keys();
    if (e != null) {
      o.println(" <center> <table> ");
      o.print(" <tr> <td align=CENTER> Extension </td>");
      o.println(" <td align=CENTER > Mime Type </td> </tr>");
      while (e.hasMoreElements()) {
        t = (String)e.nextElement();
        m = (String)MimeTypes.get(t);
        if (m != null) {
          o.print(" <tr> <td> " + t + "</td>");
          o.println(" <td> " + m + "</td> </tr>");
        }
      }
      o.println(" </table> </center> ");
    }
    o.flush(); 
  }
  
  /**
   * This method will return the Mime Type associated with the
   * filename passed. This file can have a full path; the extension
   * is taken from the last occurrence of a dot '.' character in the
   * file name.
   *
   * @param filename   is the name of the file, we try to use the filename
   *                   extension to do the MimeType lookup
   *                   
   * @return mimetype is the string of the mime type based on the file extension
   */
  public String getMimeType(String filename) {

    int d = filename.lastIndexOf(".");
    String t = null;
    
    // With a dot present this is always true, so the extension is the text after the last dot:
    // "a/b.tar.gz" gives "gz".
    if (d >= 0 && d < filename.length()) {  
      
      // The dot is turned into a space and trimmed off: ".html" becomes "html". A trailing dot
      // gives "", which has no mapping.
      t = filename.substring(d).replace('.',' ').trim();
 
    } else {
			
			/**
			 * hack, for when a file has no extension, we use a generic html
			 * extension.
			 */  
      t = "html";
     	
   	}
   	       
    // Keys are matched case-sensitively. Returns null when the extension is not mapped.
    return (String)MimeTypes.get(t);
  }
  
  
  /**
   * load the mimetype properties file into
   * a Hashtable
   */
  void loadMimeTypes() {
    BufferedReader reader = null;
    String fullName = propFilePath + System.getProperty("file.separator") +
      propFileName;
    File theFile = new File(fullName);
    String fileDoesntExist = new String(fullName + " does not exist! ");
    String errorMsg = null;
    
    // If the file is missing or unreadable, the table stays empty and every lookup returns null.
    if (theFile.exists() && theFile.canRead()) {
      String line = null;
      errorMsg = new String("Trouble while opening a file");
      try {
	reader = new BufferedReader(new FileReader(theFile));
 	errorMsg = new String("Trouble while reading a file");
 	while ((line = reader.readLine()) != null) {
 	  line = line.trim();
  	  // A line is a comment only when '#' is its first character after trimming.
  	  if ((line.length() > 0) && (!line.startsWith(TAGComment))) {
  	    parseline(line);
  	  }
  	}
  	errorMsg = new String("Trouble while closing a file");
  	reader.close();
      } catch (IOException e) {
	System.out.println(errorMsg);
	e.printStackTrace();
      }
    } else {
      System.out.println(fileDoesntExist);
    }
  }
  
  public static void main(String[] argv) {
    String filename = new String("out.html");
    MimeOracle mo = new MimeOracle(".", "mimeTypes.txt");
    mo.dump(System.out);
    System.out.println(filename + " s mime type is " + mo.getMimeType(filename));
  }
  
  /**
   * Parse a line formatted in the pattern:
   * extension = ext mimeType = type
   *
   * PRE: line contains the two key = value pairs, if not it is ignored
   * POST: the mapping, if found, is stored in MimeTypes
   */
  void parseline(String l) {
    l = l.trim();
    // Turning '=' into a space makes "extension=html mimeType=text/html" split the same way as the
    // spaced form.
    l = l.replace('=',' ');
    
    StringTokenizer st = new StringTokenizer(l);
    int n = st.countTokens();
    String[] sarr = new String[n];
    for (int i = 0; i < n; i++) {
      sarr[i] = st.nextToken();
    }
    
    // Requires exactly four tokens, so a type that contains spaces or '=' is ignored. A later line
    // for the same extension replaces an earlier one.
    if (n == 4) {
      if (sarr[0].equals(TAGextension) && sarr[2].equals(TAGmimeType)) {
        MimeTypes.put(sarr[1],sarr[3]);
      }
    } 
  }
}
