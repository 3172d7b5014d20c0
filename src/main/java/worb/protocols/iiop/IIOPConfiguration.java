/*
 * Keeps the ORB's repository of transient servants and publishes references to them. addObject
 * gives each DynamicImplementation a random 32-byte key, stores a TransientInfo keyed by the
 * object itself, installs a DelegateImpl, registers an IIOP 1.0 profile and appends its IOR to
 * naming.properties. load does this for every class listed in the implementation repository file.
 * Lookups by key scan those entries, and object_to_string builds IORs only for objects registered
 * here.
 */
package worb.protocols.iiop;

import com.renredex.freedom.Freedom;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.INV_OBJREF;
import org.w3c.dom.Document;

import worb.protocols.Configuration;
import worb.protocols.iiop.CDR.OctetSequence;
import worb.protocols.iiop.xml.ImRDocument;
import worb.protocols.iiop.xml.ImplementationItem;

public class IIOPConfiguration extends ORBImpl implements Configuration, IIOPDebugFlags {

   /**
    * The constructor always overwrites this default with its port argument.
    */
   protected int port = 8080; // default port-number for configuration
   protected String host;

   protected String configPropFile = null;
   protected String config_dir_path = null;
    
   /**
    * Keys are the servant objects themselves, so any lookup by object key has to walk the values
    * one by one.
    */
   Hashtable objRepo = new Hashtable();

   /**
    * Constructor for IIOPConfiguration.
    */
   public IIOPConfiguration( String dir_path, int port ) {
        super();
        this.port = port;
        this.config_dir_path = new String(dir_path);
        // For example, dir_path conf on a system whose separator is / gives
        // conf/config.properties.
        this.configPropFile = new String(this.config_dir_path+System.getProperty("file.separator")+"config.properties");
        this.host = findHostName();
        // naming.properties sits at a path relative to the working directory, not under dir_path.
        // Opening it without append truncates it, so each configuration starts from an empty file
        // that addObject then appends to.
        String file = new String("config/protocols/iiop/naming.properties");
        File outFile = new File( file );
        try {
	    PrintWriter out = new PrintWriter(new FileWriter( file, false), true);
            out.close();
	} catch (IOException ioe) {}
   }
   
   /**
    * Objects that are not a DynamicImplementation are ignored without any notice.
    */
   void addObject(org.omg.CORBA.Object obj) {
      // register in repository
      if( obj instanceof org.omg.CORBA.DynamicImplementation ) {
        Random rand = new Random();
	byte[] oid = new byte[32];
	// These 32 random bytes become the object key placed in the profile and later matched by
	// hasObjectWithKey.
	rand.nextBytes( oid);
	TransientInfo info = new TransientInfo( oid, obj );
        // write handler into delegate.
        DelegateImpl handler = new DelegateImpl( this, (org.omg.CORBA.DynamicImplementation) obj );
        ((org.omg.CORBA.DynamicImplementation) obj)._set_delegate( handler );
	// The entry must be in objRepo before object_to_string below, which otherwise throws
	// INV_OBJREF.
	objRepo.put( obj, info );
	// Only the first repository id is registered, together with this configuration's host and
	// port.
	addObjectRef(((org.omg.CORBA.DynamicImplementation) obj)._ids()[0],
		     new ProfileBody(new IIOPVersion((byte)1,(byte)0), host, port, new OctetSequence(oid)), obj);
	// write IOR + IDL-ID to naming.properties
        String file = new String("config/protocols/iiop/naming.properties");
        File outFile = new File( file );
        try {
	    PrintWriter out = new PrintWriter(new FileWriter( file, true), true);
     	    String[] ids  = ((org.omg.CORBA.DynamicImplementation) obj)._ids();
            if( ids != null ) {
                // Each servant adds one line, IDL=<id> IOR=<string>.
                out.print("IDL="+ids[0]);
                out.println(" IOR="+this.object_to_string(obj));
            }
            out.close();
	} catch (IOException ioe) {}

      }
   }


   /**
    * A name without a dot is replaced by the address text, so a bare build01 becomes its numeric
    * address while a dotted name is kept. The result is null when the local host cannot be
    * resolved, and that null then becomes the host in every profile.
    */
   public synchronized  String findHostName() {
        String hostName = null;
        try {
            InetAddress local = InetAddress.getLocalHost();
	    hostName = local.getHostName();
	    if (hostName == null || hostName.indexOf('.') == -1)
	       hostName = local.getHostAddress();
        } catch( UnknownHostException uhe ) {
            return null;
        }
        return hostName;
	}
  
	/** Returns the <tt>TransientInfo</tt> object with the given id. */
	public TransientInfo getObjectWithKey( byte[] obj_id ) {
	    // Returns the first entry whose key has the same length and bytes as obj_id. It returns
	    // null when nothing matches, including when the repository is empty.
	    boolean foundobject = false;
	    Enumeration elements = objRepo.elements();
	    TransientInfo transInfo = null;

	    while( !foundobject && elements.hasMoreElements() ) {
		transInfo = (TransientInfo) elements.nextElement();
		byte[] obj_key = transInfo.getObjectKey();
		if( obj_key != null && obj_key.length == obj_id.length ) {
		    foundobject = true;
		    // The loop stops at the first differing byte, which leaves foundobject false so the
		    // outer scan moves on.
		    for(int i=0; foundobject && i<obj_key.length; i++) {
			foundobject = (obj_key[i] == obj_id[i]);
		    }
		}
	    }
	    return (foundobject ? transInfo : null);
	}

	public synchronized String getProtocolName() {
	    return new String("IIOP");
	}
        
	/**
	 * Uses the same comparison as getObjectWithKey but reports only whether a match exists.
	 */
	public boolean hasObjectWithKey( byte[] obj_id ) {
	    boolean foundobject = false;
	    Enumeration elements = objRepo.elements();

	    while( !foundobject && elements.hasMoreElements() ) {
		byte[] obj_key = ((TransientInfo) elements.nextElement()).getObjectKey();
		if( obj_key != null && obj_key.length == obj_id.length ) {
		    foundobject = true;
		    for(int i=0; foundobject && i<obj_key.length; i++) {
			foundobject = ( obj_key[i] == obj_id[i]);
		    }
		}
	    }
	    return foundobject;
	}
        
	/**
	 * Loads and registers the server objects listed
	 * in the implementation repository.
	 */
        
	public void load() {
            String file = new String("config/protocols/iiop/ImplRepository.xml");
            Freedom fd = null;
            Document doc = null;
            // A MalformedURLException ends load without any output.
            try {
                fd = new Freedom("com.renredex.freedom.SAXDriver");
                fd.setProperty("sax.driver", "com.microstar.xml.SAXDriver");
                // The repository path is relative to the working directory and is made into an
                // absolute URL before parsing.
                doc = fd.openDocument(ImRDocument.makeAbsoluteURL(file));
                ImRDocument impl_repo = new ImRDocument(doc);
		// for each registered implementation:
		// load its class
                Enumeration list = impl_repo.getRegisteredImplementations();
		ImplementationItem item = null;
		while( list.hasMoreElements()) {
                    item = (ImplementationItem) list.nextElement();
                    if( item != null ) { 
                    	Enumeration path_list = item.getPathList();
                        // The empty loop below consumes entries until none remain, leaving the
                        // last one in path. A null entry stops it early with path null; that case
                        // and an empty list both fall back to config/idls.
                        String path = null;
                        
                        // the last listed path is used
                        while( path_list.hasMoreElements() && ((path = (String) path_list.nextElement()) != null)) {
                        }
    			// set default directory for loading 
                        if( path == null ) path = new String("config/idls");
                        
                        CORBALoader dynLoader = new CORBALoader(path);
                        
                        org.omg.CORBA.Object obj = dynLoader.loadCORBAObject(
                                                    new String(item.getClassName()));
                        // A class that yields no object is reported and skipped. The others are
                        // registered in list order.
                        if( obj != null ) {
                            addObject(obj);
                            System.out.print(" Server Object "+item.getName());
                            System.out.print(" from class : "+item.getClassName());
                            System.out.println(" is running! ");
			} else {
                            System.out.println(item.getName()+" from "+item.getClassName()+" is EMPTY! "); 
                        }
                    }
		}
            } catch( MalformedURLException me ) { }
	}
	
	/**
	 * Loads a fixed set of servant classes from fixed directories and registers each one that
	 * loads. It writes each IOR as one line into text files, some of them in directories outside
	 * this project. A class that fails to load is reported, and the rest still load.
	 */
	public void load1() {
            
            String srv_path = new String("config/protocols/iiop/srvs/benchmark");
            org.omg.CORBA.Object obj = null;
            CORBALoader dynLoader = new CORBALoader(srv_path);
            obj = dynLoader.loadCORBAObject(new String("BenchmarkServant"));
            if( obj != null ) {
                addObject(obj);
		} else System.out.println(" Object is EMPTY! ");
                
            srv_path = new String("config/protocols/iiop/srvs/test1");
            dynLoader = new CORBALoader(srv_path);
            obj = dynLoader.loadCORBAObject(new String("jworbTest1Servant"));
            if( obj != null ) {
                addObject(obj);
                // write object IOR into the omniORB directory
                String objStr = this.object_to_string(obj);
                writeMSG( "../omniORB_2.5.0/src/examples/test1/IOR", objStr);
                writeMSG( "./config/protocols/iiop/srvs/test1/IOR", objStr);
		} else System.out.println(" Object is EMPTY! ");
                
            srv_path = new String("config/protocols/iiop/srvs/test2");
            dynLoader = new CORBALoader(srv_path);
            obj = dynLoader.loadCORBAObject(new String("jworbTest2Servant"));
            if( obj != null ) {
                addObject(obj);
                // write object IOR into the omniORB directory
                String objStr = this.object_to_string(obj);
                writeMSG( "../omniORB_2.5.0/src/examples/test2/IOR", objStr);
                writeMSG( "./config/protocols/iiop/srvs/test2/IOR", objStr);
		} else System.out.println(" Object is EMPTY! ");    
                
	    srv_path = new String("../JavaRTI/classes");
            dynLoader = new CORBALoader(srv_path);
            String class_name = new String("owrti.RTIKernel");
            obj = dynLoader.loadCORBAObject(class_name);
            if( obj != null ) {
                addObject(obj);
                // write object IOR into the Jager, omniORB directory
                String objStr = this.object_to_string(obj);
                writeMSG( "../JavaRTI/demos/IOR", objStr);
                writeMSG( "../omniORB_2.5.0/src/examples/Jager1.3/IOR", objStr);
                writeMSG( "../omniORB_2.5.0/src/examples/hello/IOR", objStr);
		} else System.out.println(class_name+" instance is EMPTY! ");
                
      	    srv_path = new String("config/protocols/iiop/srvs/HeartBeat");
            dynLoader = new CORBALoader(srv_path);
            class_name = new String("HeartBeatServant");
            obj = dynLoader.loadCORBAObject(class_name);
            if( obj != null ) {
                addObject(obj);
                // write object IOR into the Jager, omniORB directory
                String objStr = this.object_to_string(obj);
                // The RTIKernel object above wrote these three files too. writeMSG overwrites, so
                // when this servant loads they end up holding its IOR.
                writeMSG( "../JavaRTI/demos/IOR", objStr);
                writeMSG( "../omniORB_2.5.0/src/examples/Jager1.3/IOR", objStr);
                writeMSG( "../omniORB_2.5.0/src/examples/hello/IOR", objStr);
		} else System.out.println(class_name+" instance is EMPTY! ");
	}

  /**
   * The IOR combines the key from the repository entry with the configured host and port. An
   * object not added through addObject throws INV_OBJREF.
   */
  public String object_to_string( org.omg.CORBA.Object obj) {

      TransientInfo info = (TransientInfo) objRepo.get(obj);
      
      if( info != null ) {
          return getStrIOR( obj, info.getObjectKey(), this.host, this.port);
      } else {
          throw new org.omg.CORBA.INV_OBJREF();
      }
  }

    /**
     * Replaces the file's contents with content plus a line break, and ignores I/O errors.
     */
    final void writeMSG(String fileName, String content ) {
        File outFile = new File( fileName );
        try {
            PrintWriter out = new PrintWriter(new FileWriter( fileName, false), true);
            out.println(content);
            out.close();
	} catch (IOException ioe) {}
    }

} // class IIOPConfiguration
