/*
 * Builds a registry of implementation items from a DOM whose root is ImplementationList and whose
 * ImplementationItem children each hold name, cname and optional pathList elements.
 * extractFromDocument walks the root, extractOneItem reads each item, and extractPathList collects
 * its paths. Items land in imaps keyed by name. getRegisteredImplementations parses lazily on
 * first use, and print writes the items back out as XML.
 */
package worb.protocols.iiop.xml;

import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImRDocument implements XMLDebugFlags, ImRConstants
{
  /**
   * Keyed by item name; an item with the same name as an earlier one replaces it.
   */
  Hashtable imaps;           // implementation Item

  String    version;         // version

  String    FedName;         // Federation Name

  Hashtable spaces;

  Hashtable objClasses;

  Hashtable interClasses;

  /**
   * True means a DOM is held and parsing is still pending.
   */
  boolean   isExtracted = true;

  Document  dom;

  public ImRDocument()
  {
    // No DOM, so getRegisteredImplementations never attempts a parse.
    isExtracted = false;

    imaps       = new Hashtable();

    interClasses= new Hashtable();
    objClasses  = new Hashtable();
    spaces      = new Hashtable();
  }

  public ImRDocument(Document aDom)
  {
    interClasses = new Hashtable();
    imaps        = new Hashtable();
    objClasses   = new Hashtable();
    spaces       = new Hashtable();

    dom          = aDom;
    isExtracted  = true;
  }

  void addImplementationItem(ImplementationItem aImplItem)
  {
    imaps.put(aImplItem.getName(),aImplItem);
  }

  /** Extracts the implementation items from the given XML document. */
  public void extractFromDocument()
  {
    // Cleared before parsing, so later calls to getRegisteredImplementations do not parse again,
    // even if the DOM is null or its root tag does not match.
    isExtracted = false;

    if (dom != null)
    {
      Element top = dom.getDocumentElement();

      String tagName = top.getTagName();

      // Any other root tag leaves imaps empty without an error.
      if (tagName.equals(ImpListLabel))
      {
        extractItems(top);
      }
    }
    else
    {
      System.out.println(" Document is NULL1");
    }
  }

  /**
   * 1. extract all implementation Items
   * 2. extract it's paths
   */
  final void extractItems(Element item)
  {
    // Only direct children are scanned; text and whitespace nodes are skipped by the type check.
    NodeList nl = item.getChildNodes();

    Node     node = null;
    Node     node1 = null;

    int i = 0;

    if (nl != null)
    {
      if (nl.getLength() > 0)
      {
        while(i < nl.getLength())
        {
          node = nl.item(i++);

          if (node != null)
          {
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
              if (((Element)node).getTagName().equals(ImplItemLabel))
                extractOneItem((Element)node);
            }
          }
        }
      }
    }
  }

  /**
   * extract a single implementation item
   */
  final void extractOneItem(Element item)
  {
    // Name and class come from an element's first child only if it is a text node, so
    // <name>A</name> gives "A" but a comment before the text yields nothing. A repeated name or
    // cname element overwrites the earlier value.
    NodeList nl = item.getChildNodes();

    Node     node = null;
    Node     node1 = null;

    int      i     = 0;

    String   lImpName  = null;
    String   lClassName= null;
    Vector   paths     = new Vector();

    if (nl != null)
    {
      if (nl.getLength() > 0)
      {
        boolean findImpName  = false;
        boolean findClass    = false;
        boolean findPath     = false;

        while(i < nl.getLength())
        {
          node = nl.item(i++);

          if (node != null)
          {
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
              if (((Element)node).getTagName().equals(nameLabel))
              {
                NodeList nl1 = node.getChildNodes();

                if (nl1 != null)
                {
                  if (nl1.getLength() > 0)
                  {
                    node1 = nl1.item(0);
                    if (node1 != null)
                    {
                      if (node1.getNodeType() == Node.TEXT_NODE)
                      {
                        findImpName = true;
                        lImpName =
                          new String(((CharacterData)node1).getData());
                      }
                    }
                  }
                }
              }
              else
                if (((Element)node).getTagName().equals(cnameLabel))
                {
                  NodeList nl1 = node.getChildNodes();

                  if (nl1 != null)
                  {
                    if (nl1.getLength() > 0)
                    {
                      node1 = nl1.item(0);
                      if (node1 != null)
                      {
                        if (node1.getNodeType() == Node.TEXT_NODE)
                        {
                          findClass = true;
                          lClassName = new String(((CharacterData)node1).getData());
                        }
                      }
                    }
                  }
                }
                else
                  if (((Element)node).getTagName().equals(pathListLabel))
                  {
                    // Several pathList elements all add to the same vector, in document order.
                    extractPathList((Element)node,paths);
                  }
            }
          }
        }

        // Items lacking a name or a class name are dropped, together with their paths.
        if (findImpName && findClass)
        {
          ImplementationItem implItem = new ImplementationItem(lImpName,lClassName);

          Enumeration er = paths.elements();

          while(er.hasMoreElements())
          {
            implItem.addPath((String)er.nextElement());
          }

          addImplementationItem(implItem);

        }
      }
    }
  }

  /**
   * extract a path list
   */
  final void extractPathList(Element item,Vector pL)
  {
    // Appends each path's text to pL in order; an empty <path/> has no child and is skipped.
    NodeList nl = item.getChildNodes();

    Node     node = null;
    Node     node1 = null;

    int      i     = 0;

    if (nl != null)
    {
      if (nl.getLength() > 0)
      {
        while(i < nl.getLength())
        {
          node = nl.item(i++);

          if (node != null)
          {
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
              if (((Element)node).getTagName().equals(pathLabel))
              {
                NodeList nl1 = node.getChildNodes();

                if (nl1 != null)
                {
                  if (nl1.getLength() > 0)
                  {
                    node1 = nl1.item(0);
                    if (node1 != null)
                    {
                      if (node1.getNodeType() == Node.TEXT_NODE)
                        pL.addElement(((CharacterData)node1).getData());
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  public Enumeration getRegisteredImplementations()
  {
    // The first call parses the DOM; later calls return the stored items.
    if (isExtracted)
      extractFromDocument();

    return imaps.elements();
  }

  /** tools */
  static public String makeAbsoluteURL(String relativeName) throws MalformedURLException
  {
    String userDir       = System.getProperty("user.dir");

    String fSeparator    = System.getProperty("file.separator");

    // Example: user.dir "C:\work" with separator "\" becomes "C:/work/", then "/C:/work/" below.
    // The trailing slash keeps "work" when the relative name is resolved.
    String us      = userDir.replace(fSeparator.charAt(0),'/')+'/';

    if(us.charAt(0)!='/')
      us="/"+us;

    URL fileUrl  = new URL("file",null,us);

    // Resolving "a.xml" against file:/C:/work/ gives file:/C:/work/a.xml.
    URL absoluteUrl = new URL(fileUrl,relativeName);

    return absoluteUrl.toString();
  }

  public void print(PrintStream os)
  {
    os.println("<ImplementationList>");

    // Items come out in Hashtable order, not document order.
    Enumeration er = imaps.elements();

    ImplementationItem item;

    while(er.hasMoreElements())
    {
      item = (ImplementationItem)er.nextElement();
      if (item != null)
      {
        item.print(os);
      }
    }

    os.println("</ImplementationList>");
  }
}
