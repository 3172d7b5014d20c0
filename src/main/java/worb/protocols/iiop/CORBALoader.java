package worb.protocols.iiop;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 *
 * This class overrides the <tt>ClassLoader</tt> class in Java.
 * Classes are loaded by reading the file from a specified directory,
 * instantiating the Class and casting it to the <tt>CORBA Object</tt> class.
 * All classes loaded are added to a Hashtable for reuse.
 * @see ClassLoader#ClassLoader
 */
public class CORBALoader extends ClassLoader
	 implements IIOPDebugFlags
	 {

	 /**
	  * Hashtable of Classes which have been loaded using this CORBALoader
	  */
	 protected Hashtable classes = new Hashtable();
	 /**
	  * Hashtable of Servlets which have been instantiated using this CORBALoader
	  */
	 protected Hashtable servlets = new Hashtable();

	 /**
	  * Path which this loader will search when trying to instantiate a class
	  */
	 protected String path;

/*---------------------- public methods ----------------------*/

	 /**
	  * Constructor:
	  * @param serverPath
	  *			path to read class file from
	  */
	 public CORBALoader(String serverPath) {
		  // A null serverPath makes new String throw NullPointerException, so every loader has a
		  // non-null path.
		  path = new String(serverPath);
	 }

	 /**
	  * encapsulates loadClass, instantiate and cast to a CORBAObject
	  * this does not call Class.forName
	  * @see CORBALoader#loadClass
	  */
	 public synchronized 
	 org.omg.CORBA.Object loadCORBAObject(String name) {
		  Class			type;
		  Object		obj;

		  obj = null;
		  // The cache holds only classes defined from path, so classes from the system class path
		  // are looked up again on every call.
		  type = (Class)classes.get(name);
		  if (type == null) {
				try {
					 // Classes are always resolved here. A missing class leaves type null, but a
					 // ClassFormatError from a malformed file reaches the caller.
					 type = loadClass(name, true);
				} catch (ClassNotFoundException e) {
					 type = null;
				} catch (ClassCastException e) {
					 type = null;
				}
		  }
		  if (type != null) {
				try {
					 // This needs an accessible no-argument constructor. Abstract classes,
					 // interfaces and inaccessible constructors give a null result.
					 obj = type.newInstance();
				} catch (InstantiationException e) {
					 obj = null;
				} catch (IllegalAccessException e) {
					 obj = null;
				}
		  }

		  // A null obj passes the cast. A loaded class that is not an org.omg.CORBA.Object throws
		  // ClassCastException here.
		  return (org.omg.CORBA.Object)obj;
	 }

	 /**
	  * Loads a Class, first from the system class path and then from the specified <tt>path</tt>.
	  * @see ClassLoader#loadClass
	  */
	 public Class loadClass(String name) throws ClassNotFoundException {
		  return loadClass(name, true);
	 }

	 /**
	  * Loads a Class, first from the system class path and then from the specified <tt>path</tt>.
	  * @see ClassLoader#loadClass
	  */

	 public synchronized Class loadClass(String name, boolean resolve)
		  throws ClassNotFoundException, ClassFormatError {
		  Class		c;
		  byte[]	class_buffer = null;

		  // A class defined once from path is returned from the cache, so later calls with a
		  // different resolve value do not resolve it again.
		  c = (Class)classes.get(name);
		  if (c == null) {
				try {
					 // The system class path is searched first, so a class found both there and
					 // under path always comes from the system class path.
					 c = super.findSystemClass(name);
				} catch (ClassNotFoundException e) {
					 c = null;
				} catch (ClassFormatError e) {
					 c = null;
				}
				if (c == null) {
					 class_buffer = loadClassData(name);
					 if (class_buffer == null) {
						  throw new ClassNotFoundException();
					 }
					 // No name is passed, so the class takes its name from the file bytes. It is
					 // still cached under the requested name.
					 c = defineClass(class_buffer, 0, class_buffer.length);
					 if (c == null) {
						  throw new ClassFormatError();
					 }
					 if (resolve) {
						  resolveClass(c);
					 }
					 // Only classes defined from path are cached; system classes are never put
					 // here.
					 classes.put(name, c);
				}
		  }
		  return c;
	 }

	 protected byte[] loadClassData(String classname)
		  throws ClassNotFoundException {
		  // For example "a.b.C" with path "/srv" reads /srv/a/b/C.class where the separator is
		  // '/'.
		  StringBuffer	filename = new StringBuffer(classname.replace('.', File.separatorChar));
		  filename.append(".class");

		  byte[]		buf = null;
		  InputStream	inputStream = null;
		  File			class_file;

		  class_file = new File(path, filename.toString());

		  try {
				inputStream = new FileInputStream(class_file);
				// The buffer length comes from available(), and a single read() call fills it.
				buf = new byte[inputStream.available()];
				inputStream.read(buf);
		  } catch (Exception e) {
				// Any failure, including a missing file, becomes a ClassNotFoundException with no
				// message.
				throw new ClassNotFoundException();
		  }
		  return buf;
	 }

     /**
      * encapsulates loadClass, instantiate and cast to a Java Object
      * this does not call Class.forName
      * @see CORBALoader#loadClass
      */
     public synchronized
     Object loadObject(String name) {
		  Class			type;
		  Object		obj;

		  // This is the same as loadCORBAObject without the final cast, so any class with a usable
		  // no-argument constructor gives an instance.
		  obj = null;
		  type = (Class)classes.get(name);
		  if (type == null) {
				try {
					 type = loadClass(name, true);
				} catch (ClassNotFoundException e) {
					 type = null;
				} catch (ClassCastException e) {
					 type = null;
				}
		  }
		  if (type != null) {
				try {
					 obj = type.newInstance();
				} catch (InstantiationException e) {
					 obj = null;
				} catch (IllegalAccessException e) {
					 obj = null;
				}
		  }

		  // This is null when the class cannot be found or cannot be instantiated.
		  return obj;
	 }

}
