/*
 * Holds one implementation entry, made of a name, a class name and an ordered list of paths. print
 * writes it as XML using the ImRConstants tags, in the same shape that ImRDocument parses.
 */
package worb.protocols.iiop.xml;

import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Vector;

public class ImplementationItem implements XMLDebugFlags, ImRConstants
{
  String name;                // name of implemntation
  String cname;               // class name
  Vector paths;               // paths


  public ImplementationItem(String n,String c)
  {
    // Copying through new String throws NullPointerException on null input, so name and cname are
    // never null.
    name  = new String(n);
    cname = new String(c);
    paths = new Vector();
  }

  public void addPath(String path)
  {
    // Null paths are dropped, so print never meets one from here.
    if (path != null)
      paths.addElement(path);
  }

  public final String getClassName()
  {
    return cname;
  }

  public final String getName()
  {
    return name;
  }

  public final Enumeration getPathList()
  {
    return paths.elements();
  }

  /** print the item as XML */
  public void print(PrintStream os)
  {
    os.println("<ImplementationItem>");
    os.println(new StringBuffer("<").append(nameLabel).append(">").append(name).append("</").append(nameLabel).append(">").toString());
    os.println(new StringBuffer("<").append(cnameLabel).append(">").append(cname).append("</").append(cnameLabel).append(">").toString());

    Enumeration er = paths.elements();

    String      p;

    // The pathList element is written only when at least one path exists.
    if (er.hasMoreElements())
    {
      os.println("<pathList>");

      while(er.hasMoreElements())
      {
        p = (String)er.nextElement();

        if (p != null)
          os.println(new StringBuffer("<").append(pathLabel).append(">").append(p).append("</").append(pathLabel).append(">").toString());
      }

      os.println("</pathList>");
    }

    os.println("</ImplementationItem>");
  }
}
