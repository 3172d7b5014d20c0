/*
 * Holds the HTTP protocol settings read from a properties file in a configuration directory, and
 * serves as the servlet context for the servlets it loads. The constructor fixes the port and the
 * path of the main properties file. load() must run before most other methods: it reads that file,
 * overrides directory and file-name defaults, builds the MIME lookup, starts servlet and alias
 * loading on their own threads, and builds the URI prefix and extension mappers. Request-side
 * methods then map virtual paths to real files, keeping each result inside its base directory, and
 * instantiate handler classes registered for a URI's first segment or its extension.
 */
package worb.protocols.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import worb.protocols.Configuration;
import worb.protocols.mime.MimeOracle;
import worb.protocols.util.MessageBytes;
import worb.servlet.ServletNaming;

/**
 ** 
 * HttpConfiguration is created by HttpDefinition with a configuration directory and a port.
 * It creates its property list and gets values from the property file
 * server.properties under the given configuration directory.
 */   

public class HttpConfiguration implements HttpDebug,Configuration, ServletContext {

   //  property keys for HTTP
   //
   private final static String TAGdocumentDirectory  = new String("documentDirectory");
   private final static String TAGservletDirectory   = new String("servletDirectory");
   private final static String TAGcgiDirectory   = new String("cgiDirectory");
   
   /**
    * Keys read by setGeneralHttpServerProperties; each one overrides its default field only when
    * present in the main properties.
    */
   private final static String TAGservletConfigFileName      = new String("servletConfigFileName");
   private final static String TAGservletConfigFilePath      = new String("servletConfigFilePath");

   private final static String TAGcgiConfigFileName      = new String("cgiConfigFileName");
   private final static String TAGcgiConfigFilePath      = new String("cgiConfigFilePath");

   private final static String TAGmimeTypeFileName      = new String("mimeTypeFileName");
   private final static String TAGmimeTypeFilePath      = new String("mimeTypeFilePath");

   private final static String TAGaliasDefFileName      = new String("aliasDefFileName");
   private final static String TAGaliasDefFilePath      = new String("aliasDefFilePath");

   // variables that are allocated in the server.properties
   private String config_dir_path                = "config/protocols/http";
   /**
    * Relative directory defaults resolve against the working directory;
    * setGeneralHttpServerProperties may replace the first three with trimmed property values.
    */
   protected String documentDir        = "config/protocols/http/WWW";
   protected String servletDir         = "config/protocols/http/servlet";
   protected String cgi_binDir         = "config/protocols/http/cgi";
   protected int port                  = 8080; // default
   protected String name               = "WORB/0.1";
   protected String scheme             = "http";
   protected String protocol           = "HTTP/1.0";
   /**
    * Stays null until setGeneralHttpServerProperties resolves it; until then the host-name getters
    * do a fresh lookup on each call.
    */
   protected String hostName;

   /**
    * Filled by loadProperties from configPropFileExactName; stays empty if that file is missing or
    * unreadable.
    */
   protected Properties mainProperties = new Properties();
   protected Properties servletProps   = new Properties();

   protected String configPropFile        = "server.properties";
   protected String configPropFileExactName = null;

   protected String servletPropFile              = "servlets.properties";
   protected String servletPropFilePath          = "config/protocols/http";
   /**
    * Built in setGeneralHttpServerProperties from servletPropFilePath, which no property key
    * overrides, so only the file name can change.
    */
   protected String servletPropFileExactName = null;

   protected String cgi_binPropFile        = "cgi.properties";
   protected String cgi_binPropFilePath    = "config/protocols/http";
   /**
    * Built from cgi_binDir, not from cgi_binPropFilePath, so moving the CGI directory also moves
    * this file.
    */
   protected String cgi_binPropFileExactName = null;

   protected String MimeTypeFile          = "mime.properties";
   protected String MimeTypeFilePath      = "config/protocols/http";
   protected String MimeTypeExactFileName = null;
   /**
    * Null until load() creates it; getMimeType then falls back to guessing from the file suffix.
    */
   protected MimeOracle mimeGuru         = null;

   protected String aliasDefFileName        = "alias.properties";
   protected String aliasDefFilePath        = "config/protocols/http";
   protected String aliasDefExactFileName = null;


   /**
    * Null until loadServletProperties runs, so getServlet, getServlets and log throw
    * NullPointerException if called before load().
    */
   protected ServletNaming servlets      = null;
   protected AliasLookUp    aliases        = null;  // Aliase lookup


   /**
    * Both null until loadUriPrefixResources; the two handler lookups dereference them.
    */
   protected URIPrefixResourceMapper uriMapper = null;
   protected URIExtensionResourceMapper extMapper = null;


   /**
    * The main properties path is fixed here, e.g. config_path "conf" on Unix gives
    * "conf/server.properties".
    */
   public HttpConfiguration(String config_path, int pno) {
      this.port            = pno;
      this.config_dir_path = new String(config_path);     
      this.configPropFileExactName = new StringBuffer(this.config_dir_path).append(System.getProperty("file.separator")).append(this.configPropFile).toString();
   }

   
   /**
    * A host name is returned only if it contains a dot; a bare name such as "worker" yields the
    * textual IP address instead, and an unresolvable local host yields null.
    */
   public synchronized String findHostName() {
      InetAddress localHost = null;
      try {
	      localHost = InetAddress.getLocalHost();
			String lu_hostName = localHost.getHostName();
			if ((lu_hostName == null) || (lu_hostName.indexOf('.') == -1))
		     lu_hostName = localHost.getHostAddress();
	      return lu_hostName;
      } catch ( UnknownHostException e ) {
      }
      return null;
   }


   /**
    * Requires loadAliasDefinitions to have run, otherwise aliases is null.
    */
   public synchronized AliasRecord getAlias(String keyalias) {
	   return aliases.getAliasRecord(keyalias);
   }

   /**
    * No attributes are stored, so every name gives null.
    */
   public synchronized Object getAttribute(String keyname) {
	   return null;
   }

   /**
    * The fresh lookup result is not cached, so each call before hostName is set repeats the
    * resolution.
    */
   public synchronized String getHostName() {
      if (hostName != null)
	      return hostName;
      return findHostName();
   }

   /**
    * mimeGuru's answer is used when it exists, with null replaced by text/plain; otherwise the
    * trimmed name's suffix is matched case-sensitively, so "index.HTML" gives text/plain.
    */
   public synchronized String getMimeType(String mimefile) {
	   String mimefile_ = mimefile.trim();
	   String mimetype = new String("text/plain");
      if (mimeGuru != null) {
		   mimetype = mimeGuru.getMimeType(mimefile);
		   if (mimetype == null)
		      mimetype = new String("text/plain");
	   } else {
		   // guess the MIME type from the file extension
		   if (mimefile_.endsWith(".html") || mimefile_.endsWith(".htm")) {
		      mimetype = new String("text/html");
		   } else if (mimefile_.endsWith(".txt") || mimefile_.endsWith(".java")) {
		      mimetype = new String("text/plain");
		   } else if (mimefile_.endsWith(".gif")) {
		      mimetype = new String("image/gif");
		   } else if (mimefile_.endsWith(".jpg") || mimefile_.endsWith(".jpeg")) {
			   //  image/jp((e)g)
	         mimetype = new String("image/jpeg");
		   } else if (mimefile_.endsWith(".wrl")) {
	         mimetype = new String("x-world/x-vrml");
		   }
		}
	   return mimetype;
   }

   public synchronized int getPortNumber() {
      return port;
   }

   public String getProtocol() {
      return protocol;
   }

   /**
    * A constant name, distinct from getProtocol, which returns the version string "HTTP/1.0".
    */
   public synchronized String getProtocolName() {
      return new String("HTTP");
   }

   /**
    * Without an alias, documentDir "WWW" and virtualPath "/a.html" give "./WWW/a.html"; an alias
    * replaces the part after "./WWW/" with its substituted or real name, and withinBase returns
    * null if the result escapes "./WWW".
    */
   public synchronized String getRealPath(String virtualPath) {
	   String realPath = new StringBuffer("./").append(documentDir).append(virtualPath).toString();
	   AliasRecord arecord = getAlias(virtualPath.toString());
      if (arecord != null) {
	   	String ar = null;
		   // alias type 3 rewrites the path by substitution
		   if (arecord.getAliasType() == 3) {
			   ar = arecord.applySubstitution(virtualPath.toString());
		   } else {
			   ar = arecord.getAliasRealName();
		   }
		   // The alias text is wrapped in a MessageBytes and appended through its toString.
		   MessageBytes in_path = new MessageBytes(ar.getBytes(), 0, ar.length());
         realPath = new StringBuffer("./").append(documentDir).append("/").append(in_path).toString();
       }
       return withinBase(new StringBuffer("./").append(documentDir).toString(), realPath);
   }

   /**
    * No separator is inserted, so the argument must begin with "/": cgi_binDir "cgi" plus "test"
    * gives "cgitest", which lies outside "cgi" and returns null.
    */
   public String getRealPathCGI(String virtualPath) {
      return withinBase(cgi_binDir, new String(new StringBuffer(cgi_binDir).append(virtualPath).toString()));
   }

   public String getRealPathDocument(String documentFile) {
      return withinBase(documentDir, new String(new StringBuffer(documentDir).append(documentFile).toString()));
   }

   public String getRealPathServlet(String servletName) {
      return withinBase(servletDir, new String(new StringBuffer(servletDir).append(servletName).toString()));
   }

   // returns path if it lies inside the base directory, otherwise null
   private static String withinBase(String base, String path) {
      try {
         String root = new File(base.length() == 0 ? "." : base).getCanonicalPath();
         String target = new File(path.length() == 0 ? "." : path).getCanonicalPath();
         String prefix = root.endsWith(File.separator) ? root : root + File.separator;
         if (target.equals(root) || target.startsWith(prefix))
            return path;
      } catch (IOException e) {
      }
      return null;
   }
   
   public String getScheme() {
      return scheme;
   }

   public synchronized String getServerInfo() {
      return name;
   }

   /**
    * Unsynchronized counterpart of getHostName with the same fallback.
    */
   public String getServerName() {
      if (hostName != null)
	      return hostName;
      return findHostName();
   }

   public int getServerPort() {
      return port;
   }

   public String getServerScheme() {
      return scheme;
   }

   public String getServerSoftware() {
      return name;
   }
               
   public synchronized Servlet getServlet(String name)
		    throws ServletException {
	   return servlets.getServlet(name);
   }
   
   /**
    * The same ServletNaming object serves as both servlet config and servlet context.
    */
   public synchronized ServletConfig getServletConfig() {
      return servlets;
   }

   public synchronized ServletContext getServletNaming() {
      return servlets;
   }

   public synchronized Enumeration getServlets() {
	   return servlets.getServlets();
   }
   
   /**
    * The extension is the text after the first '.' up to a '?' or the end, so "/page.shtml?x=1"
    * gives "shtml". A '?' at index 0 or absent means the end of the string. Because the first dot
    * anywhere is used, dots in directory names become part of the extension.
    */
   public Servlet getURIExtensionResourceHandler (MessageBytes mb) {
	  URIPrefixResourceHandler resourceServlet = null;
	  String fs = mb.toString();
	  // cut the path upto the first extension encounter
	  int extPointIndex = fs.indexOf('.');
	  int questionMarkIndex = fs.indexOf('?');
	  if (questionMarkIndex < 1)
		 questionMarkIndex = fs.length();
	  String ext = null;
	  if (extPointIndex >= 0 && extPointIndex < questionMarkIndex) {
	  	 ext = fs.substring(extPointIndex + 1, questionMarkIndex);
	  }
	  if (ext != null) {
		  URIPrefixRecord rec = extMapper.getURIPrefixRecord(ext);
		  if (rec != null && rec.getPrefixResourceClassName() != null) {
			 try {
				// A new handler is created on every call through its no-argument constructor; a
				// lookup or creation failure is printed and null is returned.
				resourceServlet = (URIPrefixResourceHandler)Class.forName(rec.getPrefixResourceClassName()).newInstance();
			 } catch (ClassNotFoundException cnfe) {
				 System.out.println("java.lang.ClassNotFoundException ");
			 } catch (InstantiationException ie) {
				 System.out.println("java.lang.InstantiationException ");
			 } catch (IllegalAccessException iae) {
				 System.out.println("java.lang.InstantiationException ");
			 }
		  }
	  }
	   return resourceServlet;
   }

   public Servlet getURIPrefixResourceHandler (MessageBytes mb) {
	  URIPrefixResourceHandler resourceServlet = null;
     // Turning '/' into spaces makes the tokenizer split on path segments and skip the leading
     // slash, so "/cgi-bin/run" gives prefix "cgi-bin"; "/" or an empty string gives no tokens and
     // null.
     StringTokenizer servConnToken = new StringTokenizer(mb.toString().replace('/', ' '));
     if (servConnToken.countTokens() > 0) {
  	     String prefix = servConnToken.nextToken();
        // look up the first path segment as URI prefix and
        // instantiate its handler class if one is registered
        //
		  URIPrefixRecord rec = uriMapper.getURIPrefixRecord(prefix);
		 if (rec != null && rec.getPrefixResourceClassName() != null) {
			 try {
				resourceServlet = (URIPrefixResourceHandler)Class.forName(rec.getPrefixResourceClassName()).newInstance();
			 } catch (ClassNotFoundException cnfe) {
				 System.out.println("java.lang.ClassNotFoundException ");
			 } catch (InstantiationException ie) {
				 System.out.println("java.lang.InstantiationException ");
			 } catch (IllegalAccessException iae) {
				 System.out.println("java.lang.InstantiationException ");
			 }
		  } 
   	}
		return resourceServlet;
   }
   

   /**
    * Steps run in order and only when the properties file loaded and the settings check passed.
    * Servlet and alias loading run on started threads and may still be running when this returns.
    * The CGI step's result does not change status.
    */
   public boolean load() {
      boolean status = false;
	   if (loadProperties()) {
	      if (setGeneralHttpServerProperties()) {
		   // 1. create the mimeGuru from the MIME type file
		      mimeGuru = new MimeOracle(MimeTypeFilePath, MimeTypeFile);
		   // 2. load servlets and associate the handler methods
		   // just load servlets for the initialisation..
		   // load servlet Names !!
		      Hashtable servletsLoad = new Hashtable();
		      Hashtable cgiLoad = new Hashtable();
		      this.loadServletProperties(servletPropFile, servletsLoad);
		   // 3. load alias definitions
		      this.loadAliasDefinitions();
		   // 4. load extension and URIPrefix handlers
		      this.loadUriPrefixResources();
		   // 5. load cgi definitons
		      this.loadCGIProperties(cgi_binPropFileExactName, cgiLoad);
	         status = true;
		   }
	   }
	   if (status) 
	       System.out.println(" HTTP Protocol Handler Activated! ");
	   else
	       System.out.println(" HTTP Protocol Handler is not Activated! ");
      return status;
	}

   
   /**
    * Alias records are read on a separate thread, so lookups right after load() may run while
    * loading continues.
    */
   public void loadAliasDefinitions() {
      aliases = new AliasLookUp(this.aliasDefFilePath, this.aliasDefFileName);
	   new Thread(aliases).start();
	}

   /**
    * Does nothing and always returns false.
    */
   public boolean loadCGIProperties(String cgiconfig, Hashtable servletProperties) {
 	   return false;
	}

   /**
    * Returns false without reading when the file is missing or unreadable, and after printing the
    * trace when reading fails.
    */
   public boolean loadProperties() {
      boolean status = false;
      File pFile     = new File(configPropFileExactName);
      if (pFile.exists() && pFile.canRead()) {
		   try {
		      mainProperties.load(new FileInputStream(pFile));
			   status = true; 
   	   } catch ( IOException e ) {
	         System.err.println("Could not load the Main Properties for HTTP !");
		   e.printStackTrace( System.err );
         }
      }
      return status;
	}

   /**
    * Passes this configuration to ServletNaming as its context and starts it on a new thread,
    * always returning true.
    */
   public boolean loadServletProperties(String servletConfigPropFileName, Hashtable servletProperties) {

	   // servlet dir
	   // servlet pro file
	   // is servlet prop file path (config)
      servlets = new ServletNaming(this.servletDir, servletConfigPropFileName, this.servletPropFilePath, this);
      new Thread(servlets).start();

      return true;
	}

   /**
    * Both mappers are built and loaded on the calling thread, so they are ready when load()
    * returns.
    */
   public void loadUriPrefixResources() {
	   uriMapper = new URIPrefixResourceMapper();
	   extMapper = new URIExtensionResourceMapper();
	   uriMapper.load();
	   extMapper.load();
	}

   /**
    * Delegates to the servlet naming object and so needs load() first.
    */
   public synchronized void log(String message) {
      servlets.log(message);
   } 

   // for run time testing or debugging
   public static void main(String args[]) {
      // Uses "." as the configuration directory, so it reads "./server.properties".
      HttpConfiguration http_conf = new HttpConfiguration(".", 8080);
      if (DEBUG_INFORM) System.out.println("http is defined");
      if (http_conf.load())
         http_conf.printInfo(System.out);
   }

   /**
    * The writer is flushed but not closed, leaving the caller's stream open; hostName prints as
    * "null" if it was never resolved.
    */
   public synchronized void printInfo(OutputStream os) {
   	PrintWriter out = new PrintWriter(os);
	   out.println(new StringBuffer(" hostName : ").append(hostName).append(":").append(getPortNumber()).append("|").toString());
	   out.println(new StringBuffer(TAGdocumentDirectory).append(" : ").append(documentDir).append("|").toString());
	   out.println(new StringBuffer(TAGservletDirectory ).append(" : ").append(servletDir).append("|").toString());
	   out.println(new StringBuffer(TAGservletConfigFileName).append(" : ").append(servletPropFile).append("|").toString());
	   out.println(new StringBuffer("servletPropFileExactName : ").append(servletPropFileExactName).append("|").toString());
	   out.println(new StringBuffer(TAGcgiDirectory ).append(" : ").append(cgi_binDir).append("|").toString());
	   out.println(new StringBuffer(TAGcgiConfigFileName).append(" : ").append(cgi_binPropFile).append("|").toString());
	   out.println(new StringBuffer("cgi_binPropFileExactName : ").append(cgi_binPropFileExactName).append("|").toString());
	   out.flush();
   }

	/**
	 * Each present key overrides its default after trimming; the exact file paths are rebuilt
	 * after the overrides so they reflect them. The host name is resolved once here and cached in
	 * hostName.
	 */
	public boolean setGeneralHttpServerProperties() {
	   if (mainProperties != null) {
         String value = mainProperties.getProperty(TAGdocumentDirectory);
         if (value != null) 
	         documentDir = value.trim();
         value = mainProperties.getProperty(TAGservletDirectory);
         if (value != null) 
	          servletDir = value.trim();
         value = mainProperties.getProperty(TAGcgiDirectory);
         if (value != null) 
	         cgi_binDir = value.trim();
         value = mainProperties.getProperty(TAGservletConfigFileName);
         if (value != null) 
	         servletPropFile = value.trim();
		// servletPropFilePath has no key, so only the file name part can change.
		servletPropFileExactName = new StringBuffer(servletPropFilePath).append(System.getProperty("file.separator")).append(servletPropFile).toString();
         value = mainProperties.getProperty(TAGcgiConfigFileName);
         if (value != null) 
	         cgi_binPropFile = value.trim();
		// Joined to cgi_binDir rather than cgi_binPropFilePath.
		cgi_binPropFileExactName = new StringBuffer(cgi_binDir).append(System.getProperty("file.separator")).append(cgi_binPropFile).toString();
   	   hostName = findHostName();
	   } else
	         System.out.println(" mainProperties is NULL ");
    	 // Alias file settings are read on both branches of the check above.
    	 String value = mainProperties.getProperty(TAGaliasDefFileName);
    	 if (value != null) 
    		  aliasDefFileName = value.trim();
         value = mainProperties.getProperty(TAGaliasDefFilePath);
         if (value != null) 
        	 aliasDefFilePath = value.trim();

      // the configuration is valid only when all directories and file names are set
	   return (servletDir != null && cgi_binDir != null
	         && servletPropFile != null && servletPropFileExactName != null
	         && cgi_binPropFile != null && cgi_binPropFileExactName != null); 
      
	}

}
