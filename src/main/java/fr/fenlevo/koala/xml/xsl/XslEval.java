/*
 * Reads the template rules from the stylesheet and sorts them, then walks the source document from
 * its root, writing everything through one OutputDocumentHandler. applyTemplates picks the first
 * rule that matches a node and instantiates that rule's template. The template's instructions call
 * back into select and applyTemplates for further nodes, so the two recurse into each other. The
 * owners map is shared by every Pattern call: select fills it and match reads it to find an
 * attribute's element. Errors go to errHandler and processing goes on where it can, except that a
 * wrong root element or a missing output handler ends the run before any output.
 */
package fr.fenlevo.koala.xml.xsl;

import fr.fenlevo.koala.xml.xsl.util.QSortPattern;

import java.io.OutputStream;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Runs a stylesheet (the XSL working draft of 1998) over a document; the whole transform happens
 * in the constructor. Template rules are tried highest priority first; a node no rule matches
 * gets the built-in rule: the document and elements apply templates to their children, text and
 * attributes are copied. The result goes to the OutputDocumentHandler that NameSpace chooses for
 * the first namespace the stylesheet declares besides xsl, or the default one.
 * <p>
 * Instructions: xsl:apply-templates (select), xsl:value-of (select, "." by default), xsl:for-each
 * (select), xsl:number (level, count, from, format), xsl:text; any other element is a literal
 * result element and is copied with its attributes. Problems go to the XSLErrorHandler.
 */
public class XslEval {

  /**
   * Tag names are compared with this prefix literally, so stylesheet elements are recognised only
   * under the xsl prefix.
   */
  protected static final String XSL = "xsl:";

  protected XSLErrorHandler errHandler;

  /**
   * Stays null when the constructor returns early.
   */
  protected OutputDocumentHandler out;

  /** the template rules, one Pattern an alternative of each match, highest priority first */
  protected Vector rules = new Vector();

  /** the document being transformed */
  protected Document root;

  /** the element of each attribute selected so far */
  protected Map owners = new IdentityHashMap();

  public XslEval(Document xml, Document xsl, OutputStream stream, XSLErrorHandler eh) {
    // Set first, because the checks below report through it.
    errHandler = eh;
    root = xml;
    Element sheet = xsl.getDocumentElement();
    if (sheet == null || !sheet.getTagName().equals(XSL + "stylesheet")) {
      errHandler.fatalError("the stylesheet's root element is not xsl:stylesheet");
      return;
    }
    out = chooseNameSpace(sheet).getOutputHandler();
    if (out == null) {
      return;
    }
    // The stream must be set before the handler writes anything, and the rules must be read and
    // sorted before the first match.
    out.setOutputStream(stream);
    readTemplates(sheet);
    out.startDocument();
    applyTemplates(xml);
    out.endDocument();
  }

  protected NameSpace chooseNameSpace(Element sheet) {
    NamedNodeMap attributes = sheet.getAttributes();
    for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
      String name = attributes.item(i).getNodeName();
      // The first xmlns: attribute in attribute-map order that is not xmlns:xsl wins; the text
      // after "xmlns:" (six characters) is the prefix and the attribute value is the URI.
      if (name.startsWith("xmlns:") && !name.equals("xmlns:xsl")) {
        return new NameSpace(name.substring(6), attributes.item(i).getNodeValue(), errHandler);
      }
    }
    return new NameSpace("default", "default", errHandler);
  }

  protected void readTemplates(Element sheet) {
    // Counts every alternative rather than every template, so among equal priorities the rule that
    // comes later in the stylesheet ranks higher.
    int position = 0;
    for (Node child = sheet.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Text and comments between templates are skipped.
      if (child.getNodeType() != Node.ELEMENT_NODE) {
        continue;
      }
      Element template = (Element) child;
      if (!template.getTagName().equals(XSL + "template")) {
        errHandler.fatalError(template.getTagName() + " is not allowed at the top of a stylesheet");
        continue;
      }
      String match = template.getAttribute("match");
      if (match == null) {
        errHandler.fatalError("xsl:template without match");
        continue;
      }
      // '|' is escaped because split takes a regular expression. The -1 keeps trailing empty
      // parts, so match="a|" gives "a" and "": the empty one is reported and "a" still becomes a
      // rule.
      String[] alternatives = match.split("\\|", -1);
      for (int i = 0; i < alternatives.length; i++) {
        try {
          // Each alternative gets its own default priority, so match="a|b/c" yields rules with 0
          // and 0.5; a priority attribute applies to all of them.
          rules.addElement(new Pattern(alternatives[i], template.getAttribute("priority"), position++, template));
        } catch (IllegalArgumentException e) {
          errHandler.fatalError(e.getMessage());
        }
      }
    }
    // Sorted once here; applyTemplates depends on this order.
    new QSortPattern().sort(rules);
  }

  /**
   * Reports the parse error and returns null; select turns that into an empty list.
   */
  protected Pattern pattern(String text) {
    try {
      return new Pattern(text);
    } catch (IllegalArgumentException e) {
      errHandler.fatalError(e.getMessage());
      return null;
    }
  }

  protected void applyTemplates(Node node) {
    for (int i = 0; i < rules.size(); i++) {
      Pattern rule = (Pattern) rules.elementAt(i);
      // The first match in sorted order wins, so at most one template runs for each node.
      if (rule.match(node, owners)) {
        instantiate(rule.getTemplate(), node);
        return;
      }
    }
    // Built-in rules: with no templates, <a>x<b>y</b></a> outputs "xy"; comments, processing
    // instructions and other node kinds output nothing.
    switch (node.getNodeType()) {
    case Node.DOCUMENT_NODE:
    case Node.ELEMENT_NODE:
      applyTemplates(node.getChildNodes());
      break;
    case Node.TEXT_NODE:
    case Node.CDATA_SECTION_NODE:
    case Node.ATTRIBUTE_NODE:
      out.string(value(node));
      break;
    default:
      break;
    }
  }

  protected void applyTemplates(NodeList nodes) {
    // Read the list first: a later rule may not change it, but Freedom's lists are live
    Vector list = new Vector();
    for (int i = 0; i < nodes.getLength(); i++) {
      list.addElement(nodes.item(i));
    }
    applyTemplates(list);
  }

  protected void applyTemplates(Vector nodes) {
    for (int i = 0; i < nodes.size(); i++) {
      applyTemplates((Node) nodes.elementAt(i));
    }
  }

  /**
   * Selects with the pattern from the context node; an empty list if the pattern does not parse.
   */
  protected Vector select(String text, Node context) {
    Pattern p = pattern(text);
    // root is passed so that absolute patterns start at the source document, whatever the context
    // node.
    return (p == null) ? new Vector() : p.select(context, root, owners);
  }

  /**
   * Writes the content of a template (or of an instruction) for the current node.
   */
  protected void instantiate(Element template, Node current) {
    // Walks the template's direct children; comments and processing instructions are skipped.
    for (Node child = template.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.TEXT_NODE) {
        String text = ((CharacterData) child).getData();
        // Whitespace-only text between instructions is dropped; any other text is written whole,
        // surrounding whitespace included.
        if (text.trim().length() > 0) {
          out.string(text);
        }
      } else if (child.getNodeType() == Node.ELEMENT_NODE) {
        Element e = (Element) child;
        String name = e.getTagName();
        if (name.startsWith(XSL)) {
          instruction(name.substring(XSL.length()), e, current);
        } else {
          // hasChildNodes is passed so that an empty literal element in the template comes out as
          // an empty tag; attribute values are copied as written, with nothing evaluated.
          out.startElement(name, e.hasChildNodes(), false);
          NamedNodeMap attributes = e.getAttributes();
          for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
            out.attribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue(), false, false);
          }
          // A literal element's content is instantiated for the same current node.
          instantiate(e, current);
          out.endElement(name);
        }
      }
    }
  }

  protected void instruction(String name, Element e, Node current) {
    // Read once: apply-templates, for-each and value-of use it, and the other instructions ignore
    // it.
    String select = e.getAttribute("select");
    if (name.equals("apply-templates")) {
      if (select == null) {
        // Without select, the current node's children are processed, as in the built-in rule.
        applyTemplates(current.getChildNodes());
      } else {
        applyTemplates(select(select, current));
      }
    } else if (name.equals("for-each")) {
      if (select == null) {
        errHandler.fatalError("xsl:for-each without select");
        return;
      }
      Vector nodes = select(select, current);
      for (int i = 0; i < nodes.size(); i++) {
        // The for-each element itself is the template: its children are instantiated once for each
        // selected node, which becomes the current node.
        instantiate(e, (Node) nodes.elementAt(i));
      }
    } else if (name.equals("value-of")) {
      // "." selects the current node; only the first selected node is written, so select="item"
      // over three items writes the text of the first.
      Vector nodes = select(select == null ? "." : select, current);
      if (nodes.size() > 0) {
        out.string(value((Node) nodes.elementAt(0)));
      }
    } else if (name.equals("text")) {
      // All text below the xsl:text element, escaped or not as the handler decides.
      out.string(value(e));
    } else if (name.equals("number")) {
      // Only elements are numbered; for any other node an error is reported and nothing is
      // written.
      if (current.getNodeType() != Node.ELEMENT_NODE) {
        errHandler.fatalError("xsl:number on a node that is not an element");
        return;
      }
      Number number = new Number(e.getAttribute("level"), e.getAttribute("from"), e.getAttribute("count"),
                                 e.getAttribute("format"), current.getNodeName());
      number.process((Element) current);
      out.string(number.toString());
    } else {
      // An unknown xsl: element is reported, and its content is not instantiated.
      errHandler.fatalError("xsl:" + name + " is not an instruction");
    }
  }

  /**
   * The text of a node: its data, its value, or all the text below it.
   */
  protected static String value(Node node) {
    // Element and document values join the values of their children recursively:
    // <a>x<!--c-->y<b>z</b></a> gives "xyz", because comments fall to the default case and
    // processing instructions are skipped.
    switch (node.getNodeType()) {
    case Node.TEXT_NODE:
    case Node.CDATA_SECTION_NODE:
      return ((CharacterData) node).getData();
    case Node.ATTRIBUTE_NODE:
      return node.getNodeValue();
    case Node.DOCUMENT_NODE:
    case Node.ELEMENT_NODE:
      StringBuffer text = new StringBuffer();
      for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child.getNodeType() != Node.PROCESSING_INSTRUCTION_NODE) {
          text.append(value(child));
        }
      }
      return text.toString();
    default:
      return "";
    }
  }
}
