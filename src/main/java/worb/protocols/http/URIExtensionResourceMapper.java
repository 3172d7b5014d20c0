/*
 * Reads an extension mapping file and stores, per extension name, a handler class name and an
 * optional class path in the table inherited from URIPrefixResourceMapper. load builds the file
 * path, skips blank lines and lines starting with #, // or !, and passes each other line to
 * parseline. parseline keeps only lines of the form "ext NAME=class CLASS [path PATH]". Entries go
 * through addURIPrefixRecord, so the first line for a name wins and later lines with the same name
 * are dropped.
 */
package worb.protocols.http;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

public class URIExtensionResourceMapper extends URIPrefixResourceMapper {

  public static final String extName = "ext";

  public static final String DEFAULT_extFileName  = "uriext.properties";
  String extFileName = null; 
  public static final String DEFAULT_extFilePath  = "config/protocols/http";
  String extFilePath     = null; 

  public URIExtensionResourceMapper() {
    this(null,null);
  }

  /**
   * A null argument selects the matching DEFAULT_ value, so the no-argument constructor reads
   * uriext.properties under config/protocols/http.
   */
  public URIExtensionResourceMapper(String extPath,String extFile) {
    if ( extPath != null ) {
      extFilePath = new String( extPath );
    } else { 
      extFilePath = new String(DEFAULT_extFilePath);
    } 
    if ( extFile != null ) {
      extFileName = new String( extFile );
    } else { 
      extFileName = new String(DEFAULT_extFileName);
    } 
  } 

  void load() {

    // The separator comes from the platform, e.g. config/protocols/http/uriext.properties on Unix;
    // a relative extFilePath resolves against the working directory.
    String extURI = new StringBuffer(extFilePath).append(System.getProperty("file.separator")).append(extFileName).toString();
    File extFile = new File(extURI);

    // A missing or unreadable file reads nothing and leaves the inherited loaded flag unchanged.
    if ( extFile.exists() && extFile.canRead() ) {
      try {
        String in = null;
        BufferedReader resReader = new BufferedReader( new FileReader(extFile) );
        while ( ( in = resReader.readLine() ) != null ) {
          String cur = in.trim(); 
          if ( cur.length() > 0 ) {
            if ( cur.startsWith("#") || cur.startsWith("//") || cur.startsWith("!") ) {
              // --- Comments on mappers 
              // ------------------ 
              continue; 
            } else { 
              parseline(cur);
              cur = null; 
            } 
          } 
        }  // --- End While 
      resReader.close(); 
      resReader = null; 
      loaded = true;  // --- File is loaded successfully and closed ! 
      // ------------------------------------------------
      } catch ( FileNotFoundException fnfe ) { 
        // A read failure still marks the table loaded and keeps the lines parsed before the error.
        loaded = true;
      } catch ( IOException ioe ) { 
        loaded = true;
      } 
    } 
  } // --- End load Mapping 

  final void parseline(String sline) {
    String tmp = sline.trim();
    String nuline = tmp.replace('=',' ');
    StringTokenizer strtokenizer = new StringTokenizer(nuline);
    int nbtokens = strtokenizer.countTokens(); 
    String tokens[] = new String[nbtokens];
    for (int i=0 ; i < nbtokens ; i++) {
      tokens[i] = strtokenizer.nextToken();
    } 
    // Needs at least four tokens once '=' becomes a space, e.g. "ext xml=class XMLHandler" gives
    // ext, xml, class, XMLHandler; a shorter line is skipped. An '=' inside a value is split too.
    if ( nbtokens > 3 && tokens[0].equals(extName) ) {
     if ( tokens[2].equals(pfxClass) ) {
      tmp = null; 
      URIPrefixRecord pfxRecord = null;
      // The sixth token becomes the class path; the fifth token, normally "path", is not checked.
      if ( nbtokens > 5 ) {
        pfxRecord = new URIPrefixRecord( tokens[1], tokens[3], tokens[5] ); 
      } else {
        pfxRecord = new URIPrefixRecord( tokens[1], tokens[3] ); 
      } 
      addURIPrefixRecord(tokens[1],pfxRecord);
     }
    }
    tokens = null; 
  }

}
