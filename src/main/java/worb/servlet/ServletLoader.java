/*
 * A class loader that defines classes from bytes supplied by subclasses and caches both classes
 * and servlet instances by name. loadClass checks its own cache first, then the system class path,
 * and only then asks loadClassData for bytes, which it defines, optionally resolves and caches.
 * loadServlet builds on this to create an instance and call init with the given config, caching
 * the instance. Load and instantiation failures give null, while a ServletException from init
 * reaches the caller.
 */
package worb.servlet;

import java.util.Hashtable;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

public class ServletLoader extends ClassLoader implements ServletDebug {
  /**
   * Holds only classes this loader defined; system classes are looked up again on each call.
   */
  protected Hashtable classes = new Hashtable();
  protected Hashtable servlets = new Hashtable();
  protected String path;

  public ServletLoader(String path) {
    this.path = new String(path);
    }

  public Class loadClass(String name)
         throws ClassNotFoundException {
    return loadClass(name, true);
    } // END-OF-METHOD-loadClass

  /**
   * Synchronized so that two threads asking for the same name cannot define the class twice.
   */
  public synchronized Class loadClass(String name, boolean resolve)
          throws ClassNotFoundException, ClassFormatError {
    Class c = (Class) classes.get(name);

    // first check whether it's a system class
    if (c == null) {
      try {
        c = super.findSystemClass(name);
      } catch (ClassNotFoundException e) {
        c = null;
      }
    }

    // if not loaded, fetch the class bytes
    if (c == null) {
      byte data[] = loadClassData(name);
      if (data == null) {
        throw new ClassNotFoundException();
      }

      // found it
      c = defineClass(data, 0, data.length);
      if (c == null) {
        throw new ClassFormatError();
      }
      if (resolve) {
          resolveClass(c);
      }
      classes.put(name, c);
    }

    return c;
  }

  protected byte[] loadClassData(String name)
        throws ClassNotFoundException {

    // The base loader can supply no bytes at all, so only system classes load through it directly.
    throw new ClassNotFoundException();

  } // END-OF-METHOD-loadClassData

  public synchronized Servlet loadServlet( String name,
                                           ServletConfig config)
        throws ServletException {

     // check to see if it's already loaded
     Servlet servlet = (Servlet)servlets.get(name);

      // if not loaded, find the servlet class, create an instance, and
      // initialize it
      if (servlet == null) {
        try {
            // The class needs a public no-argument constructor, and it must implement Servlet or a
            // ClassCastException follows.
            servlet = (Servlet)loadClass(name, true).newInstance();
            servlet.init(config);
            // The instance is cached only after init succeeds; a ServletException from init
            // propagates and leaves nothing cached, so the next call tries again.
            servlets.put(name, servlet);
        } catch (InstantiationException ie) {
            // Each of these failures makes the method return null rather than throw.
            servlet = null;
        } catch (IllegalAccessException iae) {
            servlet = null;
        } catch (ClassNotFoundException cnfe) {
            servlet = null;
        } catch (ClassCastException cce) {
            servlet = null;
        }
      }

    return servlet;
      }
  }
