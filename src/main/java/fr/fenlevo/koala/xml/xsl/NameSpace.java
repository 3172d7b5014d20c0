/*
 * Maps a namespace's expanded name to the class of its output handler and creates that handler
 * when a NameSpace is built. The mapping comes from the nameSpace.properties.xml resource, loaded
 * once into a static table shared by all instances. Names with no entry fall back to
 * DefaultDocumentHandler, and the handler is made by reflection.
 */
package fr.fenlevo.koala.xml.xsl;

import fr.fenlevo.koala.xml.util.Properties;

import java.io.InputStream;

public class NameSpace {

  protected String name;

  protected String expandedName;

  protected OutputDocumentHandler handlerToUse;

  protected static Properties prop = new Properties();

  static {
    try {
      // A throwaway instance made with the private constructor supplies the class for this lookup,
      // so the resource name resolves relative to this package. Any failure only prints a warning.
      InputStream propStream = new NameSpace().getClass().
	getResourceAsStream("nameSpace.properties.xml");
      prop.load(propStream);
      propStream.close();
    } catch (Exception ex) {
      System.err.println("Warning properties not found, using Default");
    }
  }
  
  private NameSpace() {
  }

  public NameSpace(String aname,
		   String aexpandedName,
		   XSLErrorHandler errHandler) {
    name = aname;
    expandedName = aexpandedName;
    // The handler is chosen by the expanded name; name is only stored.
    handlerToUse = createInstance(expandedName, errHandler);
  }
  
  public static OutputDocumentHandler createInstance(String expandedName,
				   XSLErrorHandler errHandler) {
    
    String handlerName = getHandlerName(expandedName);
    try {
      // A class that does not implement OutputDocumentHandler and any failure in reflection are
      // both reported through fatalError.
      Object obj = Class.forName(handlerName).newInstance();
      if (!(obj instanceof OutputDocumentHandler)) {
	errHandler.fatalError("OutputDocumentHandler named " + 
			    handlerName + " does not support " + 
			    "OutputDocumentHanlder interface");
      }
      return (OutputDocumentHandler)obj;
    } catch (Exception ex) {
      errHandler.fatalError("Unable to instantiate the Output Handler, " + 
			    handlerName);
    }
    return null;
  }

  public static NameSpace getDefault() {
    return new NameSpace("default", "default", null);
  }

  public static String getHandlerName (String expandedName) {
    // Expanded names with no entry, including every name when the properties did not load, map to
    // DefaultDocumentHandler.
    String str = prop.getProperty(expandedName);
    if (str == null) {
      return "fr.fenlevo.koala.xml.xsl.DefaultDocumentHandler";
    } else {
      return str;
    }
  }

  public OutputDocumentHandler getOutputHandler() {
    return handlerToUse;
  }
}
