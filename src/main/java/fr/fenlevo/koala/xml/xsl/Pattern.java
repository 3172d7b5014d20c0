/*
 * Parses a pattern once into three lists that run in parallel, one entry per alternative: step
 * kinds, step names and an absolute flag. match reads the steps from last to first, climbing from
 * the node toward the document. select reads them from first to last, going down from the context
 * or the root. DOM attributes have no parent here, so select records the element of each attribute
 * it returns in the shared owners map, and match looks it up there. compareTo orders template
 * rules by priority and then by stylesheet position.
 */
package fr.fenlevo.koala.xml.xsl;

import fr.fenlevo.koala.xml.xsl.util.myVector;

import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A match or select pattern of the stylesheet: alternatives separated by '|', each a path of
 * steps separated by '/', absolute when it starts with '/'. A step is an element name, '*',
 * '@name' or '@*' (last step only), 'text()' (last step only) or '.'. "/" alone is the root.
 * <p>
 * As a template rule a pattern also has a priority: the template's priority attribute, or by
 * default 0 for a single name or '@name', -0.5 for '*', '@*', 'text()' and '.', and 0.5 for a
 * path of several steps or an absolute one. Between equal priorities the later rule wins.
 */
public class Pattern {

  /**
   * Step kinds stored in each alternative's int[]; SELF is the only kind that matches without
   * moving to another node.
   */
  static final int NAME = 0, ANY = 1, ATTRIBUTE = 2, TEXT = 3, SELF = 4;

  protected String text;

  /** the alternatives; each is an int[] of step kinds and a String[] of step names */
  protected Vector kinds = new Vector();
  /**
   * Entry a of kinds, names and absolute always describes the same alternative, because parsePath
   * appends to all three together.
   */
  protected Vector names = new Vector();
  /**
   * Boolean for each alternative: when true, select starts from the root and match must end its
   * climb on the document node.
   */
  protected Vector absolute = new Vector();

  /**
   * Set by the parsing constructor and replaced when a priority attribute is given; compareTo
   * compares it exactly.
   */
  protected double priority;

  /** position of the rule in the stylesheet */
  protected int position;

  /** the xsl:template this pattern is the match of, or null for a select pattern */
  protected org.w3c.dom.Element template;

  /**
   * Parses the pattern; IllegalArgumentException when it does not parse.
   */
  public Pattern(String text) {
    // Kept for error messages and toString.
    this.text = text;
    // The '|' separators come back as tokens, which lets the loop see empty alternatives: "a||b",
    // "|a" and "a|" all throw, and so does an empty pattern, because expectPath is still true at
    // the end.
    StringTokenizer alternatives = new StringTokenizer(text, "|", true);
    boolean expectPath = true;
    while (alternatives.hasMoreTokens()) {
      String alternative = alternatives.nextToken();
      if (alternative.equals("|")) {
        if (expectPath) {
          throw error("empty alternative");
        }
        expectPath = true;
      } else {
        parsePath(alternative.trim());
        expectPath = false;
      }
    }
    if (expectPath) {
      throw error("empty alternative");
    }
    // The default priority is read from the first alternative: "a/b" gives 0.5, "/" gives 0.5 (no
    // steps, but absolute), "item" and "@id" give 0, and "*" and "@*" give -0.5. steps[0] is only
    // read when the path is relative, and split always yields at least one step for a relative
    // path.
    int[] steps = (int[]) kinds.firstElement();
    if (kinds.size() > 1 || steps.length > 1 || ((Boolean) absolute.firstElement()).booleanValue()) {
      priority = 0.5;
    } else if (steps[0] == NAME || (steps[0] == ATTRIBUTE && !"*".equals(((String[]) names.firstElement())[0]))) {
      priority = 0;
    } else {
      priority = -0.5;
    }
  }

  /**
   * A template rule: the priority attribute, when given, replaces the default one.
   */
  public Pattern(String text, String priority, int position, org.w3c.dom.Element template) {
    // Parses first so that the default priority exists before the attribute replaces it.
    this(text);
    if (priority != null) {
      try {
        // Trimmed, so " 2 " gives 2.0; a value such as "high" throws an IllegalArgumentException
        // that names it.
        this.priority = Double.parseDouble(priority.trim());
      } catch (NumberFormatException e) {
        throw error("priority " + priority + " is not a number");
      }
    }
    this.position = position;
    this.template = template;
  }

  /**
   * Returned rather than thrown, so callers write throw error(...) and the message shows the whole
   * pattern text.
   */
  protected IllegalArgumentException error(String why) {
    return new IllegalArgumentException("pattern \"" + text + "\" does not parse: " + why);
  }

  protected void parsePath(String path) {
    // "/" alone leaves an empty path, which is stored with zero steps and stands for the root.
    boolean isAbsolute = path.startsWith("/");
    if (isAbsolute) {
      path = path.substring(1);
    }
    Vector stepKinds = new Vector();
    Vector stepNames = new Vector();
    if (!(isAbsolute && path.length() == 0)) {
      // "-1" keeps the empty steps of "a//b" and "a/" so that they are refused
      String[] steps = path.split("/", -1);
      for (int i = 0; i < steps.length; i++) {
        // Each step is trimmed, so "a / b" parses like "a/b".
        String step = steps[i].trim();
        boolean last = (i == steps.length - 1);
        // text() and '@' steps are accepted only in last position; elsewhere they fall through to
        // isName, which refuses them, so "@id/x" fails with bad step "@id".
        if (step.equals("*")) {
          stepKinds.addElement(Integer.valueOf(ANY));
        } else if (step.equals(".")) {
          stepKinds.addElement(Integer.valueOf(SELF));
        } else if (step.equals("text()") && last) {
          stepKinds.addElement(Integer.valueOf(TEXT));
        } else if (step.startsWith("@") && last && (step.equals("@*") || isName(step.substring(1)))) {
          stepKinds.addElement(Integer.valueOf(ATTRIBUTE));
          // Attribute names are stored without the '@', so "@*" stores "*", which stepMatches
          // takes as any attribute.
          step = step.substring(1);
        } else if (isName(step)) {
          stepKinds.addElement(Integer.valueOf(NAME));
        } else {
          throw error("bad step \"" + step + "\"");
        }
        // ANY, TEXT and SELF also store their text ("*", "text()", "."), but stepMatches only
        // reads names for NAME and ATTRIBUTE.
        stepNames.addElement(step);
      }
    }
    // Converted to arrays so that match and select can index steps directly.
    int[] k = new int[stepKinds.size()];
    for (int i = 0; i < k.length; i++) {
      k[i] = ((Integer) stepKinds.elementAt(i)).intValue();
    }
    String[] n = new String[stepNames.size()];
    stepNames.copyInto(n);
    kinds.addElement(k);
    names.addElement(n);
    absolute.addElement(Boolean.valueOf(isAbsolute));
  }

  /**
   * The first character must be a letter or '_', and the rest letters, digits, '_', '-', '.' or
   * ':': "ns:item" and "a.b-c" pass, while "1a" and "" fail.
   */
  protected static boolean isName(String s) {
    if (s.length() == 0 || !(Character.isLetter(s.charAt(0)) || s.charAt(0) == '_')) {
      return false;
    }
    for (int i = 1; i < s.length(); i++) {
      char c = s.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ':')) {
        return false;
      }
    }
    return true;
  }

  /**
   * 1 when this rule comes before that one (higher priority, or the same and later in the
   * stylesheet), -1 when after, 0 for the same rule.
   */
  public int compareTo(Pattern that) {
    if (priority != that.priority) {
      // Priority decides before position: a rule with 0.5 compares as 1 against one with 0,
      // wherever each stands.
      return (priority > that.priority) ? 1 : -1;
    }
    // Equal priorities at positions 5 and 2 give 1 for the rule at 5.
    return (position > that.position) ? 1 : (position < that.position) ? -1 : 0;
  }

  public org.w3c.dom.Element getTemplate() {
    return template;
  }

  public String toString() {
    return text;
  }

  /**
   * The parent of a node; an attribute's is its element, as recorded by select in owners.
   */
  static Node parent(Node node, Map owners) {
    // owners only holds attributes that select returned; for any other attribute the parent is
    // null, so a match that has to climb from it fails.
    return (node.getNodeType() == Node.ATTRIBUTE_NODE) ? (Node) owners.get(node) : node.getParentNode();
  }

  static boolean stepMatches(int kind, String name, Node node) {
    switch (kind) {
    case NAME:
      // Compares the full node name, prefix included.
      return node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name);
    case ANY:
      return node.getNodeType() == Node.ELEMENT_NODE;
    case ATTRIBUTE:
      return node.getNodeType() == Node.ATTRIBUTE_NODE && (name.equals("*") || node.getNodeName().equals(name));
    case TEXT:
      return node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE;
    default:
      // Reached by SELF, which accepts any node.
      return true;
    }
  }

  /**
   * Whether the node matches one of the alternatives: the node matches the last step, its parent
   * the step before, and so on; an absolute path ends at the document.
   */
  public boolean match(Node node, Map owners) {
    for (int a = 0; a < kinds.size(); a++) {
      int[] k = (int[]) kinds.elementAt(a);
      String[] n = (String[]) names.elementAt(a);
      boolean isAbsolute = ((Boolean) absolute.elementAt(a)).booleanValue();
      // For "/list/item" on an item under list under the document: i=1 matches item and climbs to
      // list, i=0 matches list and climbs to the document, then i=-1 with a document node gives
      // true.
      Node current = node;
      int i = k.length - 1;
      while (i >= 0 && current != null && stepMatches(k[i], n[i], current)) {
        // SELF keeps the same node, so in "a/." the step a is tested against the node itself.
        if (k[i] != SELF) {
          current = parent(current, owners);
        }
        i--;
      }
      // Every step must have matched; climbing past the top, where current becomes null, stops the
      // loop and fails.
      if (i < 0 && (!isAbsolute || (current != null && current.getNodeType() == Node.DOCUMENT_NODE))) {
        return true;
      }
    }
    return false;
  }

  /**
   * The nodes the pattern selects from the context node, alternative after alternative, each in
   * document order. Attributes selected are entered in owners with their element.
   */
  public Vector select(Node context, Node root, Map owners) {
    myVector result = new myVector();
    for (int a = 0; a < kinds.size(); a++) {
      int[] k = (int[]) kinds.elementAt(a);
      String[] n = (String[]) names.elementAt(a);
      Vector nodes = new Vector();
      // root is the document the caller passes, so "/" with no steps selects just the root.
      nodes.addElement(((Boolean) absolute.elementAt(a)).booleanValue() ? root : context);
      // Each step replaces the current node set with what the step finds from every node in it;
      // once the set is empty, later steps find nothing.
      for (int i = 0; i < k.length; i++) {
        myVector next = new myVector();
        for (int j = 0; j < nodes.size(); j++) {
          next.merge(step(k[i], n[i], (Node) nodes.elementAt(j), owners));
        }
        nodes = next;
      }
      result.merge(nodes);
    }
    return result;
  }

  static Vector step(int kind, String name, Node node, Map owners) {
    Vector found = new Vector();
    // "." therefore selects the context node itself.
    if (kind == SELF) {
      found.addElement(node);
    } else if (kind == ATTRIBUTE) {
      NamedNodeMap attributes = node.getAttributes();
      // getAttributes is null for nodes other than elements, and the guard turns that into no
      // matches.
      for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
        Node attribute = attributes.item(i);
        if (stepMatches(kind, name, attribute)) {
          found.addElement(attribute);
          // Recorded so that parent and match can later climb from this attribute to its element.
          owners.put(attribute, node);
        }
      }
    } else if (node.hasChildNodes()) {
      NodeList children = node.getChildNodes();
      for (int i = 0; i < children.getLength(); i++) {
        if (stepMatches(kind, name, children.item(i))) {
          found.addElement(children.item(i));
        }
      }
    }
    return found;
  }
}
