/*
 * Holds one mapping entry: an alias name, the name of the resource class that serves it, and an
 * optional class path, which the two-argument constructor leaves null.
 */
package worb.protocols.http;

import java.io.OutputStream;
import java.io.PrintWriter;

public class URIPrefixRecord implements HttpDebug {

  String pfxName    = null; 
  String pfxClass   = null;
  String pfxClassPath = null;

  public URIPrefixRecord(String prefixAlias,String prefixRC) { 
    this(prefixAlias,prefixRC,null);
  }

  public URIPrefixRecord(String prefixAlias,String prefixRC,String prefixCP) {
    this.pfxName = prefixAlias;  
    this.pfxClass= prefixRC;  
    this.pfxClassPath = prefixCP;  
  }

  /**
   * Prints the entry as labelled lines and omits the path line when no class path is set; the
   * writer is flushed but not closed, so the caller's stream stays open.
   */
  public final void dump(OutputStream out) {
    PrintWriter pwout = new PrintWriter(out,true);
    pwout.println(new StringBuffer(" Prefix Name ...........: ").append(getPrefixName()).toString());
    pwout.println(new StringBuffer(" Prefix Resource Class .: ").append(getPrefixResourceClassName()).toString());
    if ( getPrefixResourceClassPath() != null ) 
    pwout.println(new StringBuffer(" PRC Path ..............: ").append(getPrefixResourceClassPath()).toString());
    pwout.flush();
  } 

  public final String getPrefixName() {
    return pfxName; 
  }

  public final String getPrefixResourceClassName() {
    return pfxClass;
  }

  public final String getPrefixResourceClassPath() {
    return pfxClassPath;
  }

}
