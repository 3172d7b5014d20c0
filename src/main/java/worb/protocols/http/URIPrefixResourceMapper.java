/*
 * Loads a prefix mapping file into a Hashtable keyed by alias, with URIPrefixRecord values, and
 * answers lookups by alias. load, reached through run or service, reads the file line by line and
 * skips blank and comment lines. It passes each other line to parseline, which stores lines of the
 * form "prefix NAME=class CLASS [path PATH]". getURIPrefixRecord strips slashes from a URI prefix
 * before the lookup. Subclasses share the table and the loaded flag, and add entries through
 * addURIPrefixRecord.
 */
package worb.protocols.http;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

import npac.util.Action;

public class URIPrefixResourceMapper implements Action,Runnable,HttpDebug {

  public static final String   pfxName = "prefix"; 
  public static final String  pfxClass = "class"; 
  public static final String pfxCLPath = "path"; 

  public static final String DEFAULT_pfxFileName  = "uriprefix.properties";
  String pfxFileName = null; 
  public static final String DEFAULT_pfxFilePath  = "config/protocols/http";
  String pfxFilePath     = null; 
  Hashtable pfxMapper    = new  Hashtable();

  /**
   * Set once a readable file has been read, even if reading stopped on an error; stays false when
   * the file is missing or unreadable.
   */
  boolean loaded         = false; 

  public URIPrefixResourceMapper() {
    this(null,null);
  }

  public URIPrefixResourceMapper(String pfxPath,String pfxFile) {
    if ( pfxPath != null ) {
      pfxFilePath = new String( pfxPath );
    } else { 
      pfxFilePath = new String(DEFAULT_pfxFilePath);
    } 
    if ( pfxFile != null ) {
      pfxFileName = new String( pfxFile );
    } else { 
      pfxFileName = new String(DEFAULT_pfxFileName);
    } 
  } 

  /**
   * Stores the record only if the name is not yet mapped and returns false otherwise, so the first
   * record for a name is kept.
   */
  final boolean addURIPrefixRecord(String pfxName,URIPrefixRecord pfxRecord) {
    boolean state = true;
    if ( pfxMapper.get(pfxName) == null ) {
      pfxMapper.put(pfxName,pfxRecord);
    } else { 
      state = false; 
    } 
    return state; 
  } 

  public URIPrefixRecord getURIPrefixRecord(String sprefix) {
    // Slashes become spaces and the ends are trimmed, so "/xml/" and "xml" both find the "xml"
    // entry; "/a/b" becomes "a b", which no single-token alias can match.
    String stmp = sprefix.replace('/',' ').trim();
    URIPrefixRecord uriRecord = (URIPrefixRecord) pfxMapper.get(stmp);
    boolean verb = false; 
    if ( verb ) { 
      if ( uriRecord == null ) {
        System.out.println(new StringBuffer(stmp).append(" no alias for this ").toString());
      } 
    } 
    return uriRecord; 
  } 

  void load() {

    // A relative pfxFilePath resolves against the working directory.
    String prefURI = new StringBuffer(pfxFilePath).append(System.getProperty("file.separator")).append(pfxFileName).toString();
    File prefFile = new File(prefURI);

    if ( prefFile.exists() && prefFile.canRead() ) {
      try {
        String in = null;
        BufferedReader resReader = new BufferedReader( new FileReader(prefFile) );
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
        loaded = true;
      } catch ( IOException ioe ) { 
        loaded = true;
      } 
    } 
  } 

  /**
   * Loads the default file from the working directory; the resulting table is neither printed nor
   * returned.
   */
  public final static void main(String[] args) {
    String prefFile = new String(DEFAULT_pfxFileName); 
    String prefPath = new String(DEFAULT_pfxFilePath); 
    
    URIPrefixResourceMapper prefMap = new URIPrefixResourceMapper(prefPath,prefFile);
    prefMap.load(); 
  }

  void parseline(String sline) {
    String tmp = sline.trim();
    String nuline = tmp.replace('=',' ');
    StringTokenizer strtokenizer = new StringTokenizer(nuline);
    int nbtokens = strtokenizer.countTokens(); 
    String tokens[] = new String[nbtokens];
    for (int i=0 ; i < nbtokens ; i++) {
      tokens[i] = strtokenizer.nextToken();
    } 
    // Needs at least four tokens once '=' becomes a space: "prefix xml=class XMLHandler path lib"
    // gives six, and tokens[5] "lib" becomes the class path. A shorter line is skipped.
    if ( nbtokens > 3 && tokens[0].equals(pfxName) ) {
     if ( tokens[2].equals(pfxClass) ) {
      tmp = null; 
      URIPrefixRecord pfxRecord = null;
      if ( nbtokens > 5 ) {
        pfxRecord = new URIPrefixRecord( tokens[1], tokens[3], tokens[5] ); 
      } else {
        pfxRecord = new URIPrefixRecord( tokens[1], tokens[3] ); 
      } 
      // put replaces an existing entry, unlike addURIPrefixRecord, so here the last line for a
      // name wins.
      pfxMapper.put(tokens[1],pfxRecord);
     }
    }
    tokens = null; 
  }

  /**
   * Both run and service only call load, which does not clear pfxMapper first, so a reload
   * overwrites entries with the same name and keeps entries no longer in the file.
   */
  public void run() { 
    load(); 
  }

  public void service() {
    load(); 
  } 

}
