/*
 * Computes and formats element numbers in the manner of xsl:number. The constructor turns the
 * level text, the "|"-separated count names, the last step of the target path and the format
 * string into fields. process(Element) then counts matching elements before the given element:
 * among its siblings only (single), per count name up through the ancestors (multi), or across the
 * whole preceding document including ancestors (any). It stores the results in number. toString
 * pairs each number with a format code and its separator text.
 */
package fr.fenlevo.koala.xml.xsl;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * The main class for number processing.
 */
public class Number {

  /** Number to display. 
   * For "single" level there is only one number
   */
  protected int[] number;

  /** Type of numbering -
   * 0 : single
   * 1 : multiple
   * 2 : any
   */
  protected int level;

  /**
   * ancestor element's name that will start the count.
   * null means you go up to the beginning of the
   * document.
   */
  protected String from;

  /** List of names for counting */
  protected Vector counts;

  /** The target's element name */
  protected String target;

  /** Format of numbering */
  protected Vector format;

  /** what to show before the number */
  protected Vector before_format;

  /** what to show after the last number. */
  protected String after_format;

  public Number() {
    number = new int[1];
    level = 0;
    from = null;
    counts = null;
    format = null;
    before_format = null;
    after_format = "";
  }

  public Number (String level, String from, String count, 
		 String format, String target) {
    // These ten slots only hold a place; process replaces number with an array sized for the
    // chosen level.
    number = new int[10];
    number[0] = 0;
    // "multi" gives 1 and "any" gives 2; null or any other text gives single (0).
    if (level == null)
      this.level = 0;
    else if (level.equals("multi"))
      this.level = 1;
    else if (level.equals("any"))
      this.level = 2;
    else 
      this.level = 0;
    this.from = from;
    parseCount(count);
    // Keep only the last step of the target path.
    int pos = target.lastIndexOf("/");
    // Example: a target of "body/chapter" keeps "chapter".
    if (pos == -1)
      this.target = target;
    else
      this.target = target.substring(pos + 1);
    parseNumberFormat(format);
  }
  
  /** Convert an Integer to the corresponding roman number */
  private static String DToR(int nb) {
    // Greedy subtraction of the largest fitting value, with "P" for 5000 and "MP" for 4000 beyond
    // the usual numerals. Example: 1994 gives M (994 left), CM (94), XC (4), IV, which is
    // "MCMXCIV". Zero or a negative number gives "".
    String s = "";
    while (nb > 0)
      if (nb >= 5000) {
	nb -= 5000;
	s += "P";
      } else if (nb >= 1000) {
	if (nb >= 4000) {
	  nb -= 4000;
	  s += "MP";
	} else {
	  nb -= 1000;
	  s += "M";
	}
      } else if (nb >= 500) {
	if (nb >= 900) {
	  nb -= 900;
	  s += "CM";
	} else {
	  nb -= 500;
	  s += "D";
	}
      } else if (nb >= 100) {
	if (nb >= 400) {
	  nb -= 400;
	  s += "CD";
	} else {
	  nb -= 100;
	  s += "C";
	}
      } else if (nb >= 50) {
	if (nb >= 90) {
	  nb -= 90;
	  s += "XC";
	} else {
	  nb -= 50;
	  s += "L";
	}
      } else if (nb >= 10) {
	if (nb >= 40) {
	  nb -= 40;
	  s += "XL";
	} else {
	  nb -= 10;
	  s += "X";
	}
      } else if(nb >= 5) {
	if (nb >= 9) {
	  nb -= 9;
	  s += "IX";
	} else {
	  nb -= 5;
	  s += "V";
	}
      } else if (nb >= 1) {
	if (nb >= 4) {
	  nb -= 4;
	  s += "IV";
	} else {
	  nb--;
	  s += "I";
	}
      }
    return s;
  }

  private static String format(int nb, int format) {
    String s = null;
    // Codes: 0 decimal, 1 uppercase letters, 2 lowercase letters, 3 lowercase roman, 4 uppercase
    // roman; any other code returns null.
    if (format == 0)
      return Integer.toString(nb);
    else if (format == 1)
      s = format_A(nb, 'A');
    else if (format == 2)
      s = format_A(nb, 'a');
    else if (format == 3) {
      // DToR always emits uppercase letters, so code 3 lowercases them; format_R does not use its
      // char argument.
      s = format_R(nb, 'i');
      s = s.toLowerCase();
    }
    else if (format == 4)
      s = format_R(nb, 'I');
    return s;
  }

  private static String format_A(int nb, char first) {
    String s = "";
    // Bijective base 26, so there is no zero digit. Example: 28 gives remainder 2 ("B") and 1
    // ("A"), which is "AB". For 52, remainder 0 becomes 26 ("Z") and borrows one, leaving 1 ("A"),
    // which is "AZ".
    while (nb > 26) {
      int n = nb%26;
      nb /= 26;
      if (n == 0) {
	n = 26;
	nb--;
      }
      s = String.valueOf(new Character((char)(first + n - 1))) + s;
    }
    return String.valueOf(new Character((char)(first + nb - 1))) + s;
  }

  private static String format_R(int nb, char first) {
    String s = "";
    // Values of 9000 and above return a marker text instead of numerals.
    if (nb >= 9000)
      return "%%%%% Out of Range %%%%%";
    s = DToR(nb);
    return s;
  }

  /** Count for any level */
  private int countPreceding(Node node, String name) {
    // Climbs from node to the root, adding whole subtrees of earlier siblings at each level. It
    // stops with 0 at an ancestor named from, or at the document when from is null.
    if (node.getNodeType() == Node.DOCUMENT_NODE) {
      // Reaching the document while from is set means no ancestor matched; Integer.MIN_VALUE keeps
      // the sum negative, so processAny reports 0.
      if (from == null) 
	return 0;
      else
	return Integer.MIN_VALUE;
    } 
    else if (node.getNodeName().equals(from)) {
      return 0;
    } else {
      int nb = 0;
      Node noeud = node.getParentNode();
      Node enfant = noeud.getFirstChild();
      while (enfant != null && enfant != node) {
	nb += countInSubtree(enfant, name);
	enfant = enfant.getNextSibling();
      }
      // The ancestor itself is counted when it has the name, as xsl "any" numbering counts
      // ancestors.
      if (name.equals(noeud.getNodeName()))
	nb++;
      return nb + countPreceding(noeud, name);
    }
  }

  private int countInSubtree(Node node, String name) {
    int nb = 0;
    // Pre-order count that includes node itself and all of its descendants.
    if (name.equals(node.getNodeName()))
      nb++;
    if (node.hasChildNodes()) {
      Node enfant = node.getFirstChild();
      while (enfant != null) {
	nb += countInSubtree(enfant, name);
	enfant = enfant.getNextSibling();
      }
      return nb;
    } else {
      return nb;
    }
  }
  
  /**
   * Cut the count into Vector
   */
  public void parseCount (String c) {
    counts = new Vector();
    if (c == null) {
      return;
    }
    int index = 0;
    String count = c;
    // Splits on each "|". Inner empty pieces are kept, but an empty last piece is not: "a|b||c"
    // gives a, b, "", c, and "a|" gives only a.
    while ((index = count.indexOf("|")) != -1) {
      String currentCount = count.substring(0, index);
      counts.addElement(currentCount);
      count = count.substring(index + 1);
    }
    if (!count.equals(""))
      counts.addElement(count);
  }

  protected void parseNumberFormat(String n) {
    format = new Vector();
    before_format = new Vector();
    if (n == null) {
      format.addElement(new Integer(0));
      before_format.addElement("");
      return;
    }
    int pos = -1;
    String before = "";
    // Characters before the first token (1, A, a, I, i) form a single leading text entry.
    while (++pos < n.length()) {
      char c = n.charAt(pos);
      if (c != '1' && c != 'A' && c != 'a' && c != 'I' && c != 'i') {
	before = before + String.valueOf(c);
      } else {
	break;
      }
    }
    before_format.addElement(before);
    // Each token adds a format code. Example: "(1.a)" gives formats 0, 2 and before texts "(",
    // ".", ")".
    while (pos < n.length()) {
      char c = n.charAt(pos++);
      switch (c) {
      case '1' : 
	{
	  format.addElement(new Integer(0));
	  break;
	}
      case 'A' : 
	{
	  format.addElement(new Integer(1));
	  break;
	}
      case 'a' : 
	{
	  format.addElement(new Integer(2));
	  break;
	}
      case 'I' : 
	{
	  format.addElement(new Integer(4));
	  break;
	}
      case 'i' : 
	{
	  format.addElement(new Integer(3));
	  break;
	}
      default :
	{
	  // Every non-token character becomes its own before entry, so separators are kept one
	  // character at a time.
	  before_format.addElement(String.valueOf(c));
	}
      }
    }
  }
  
  protected void process(Element element) {
    if (level == 0) {
      number = new int[1];
      number[0] = processSingle(element);
    } else if (level == 1) {
      processMulti(element);
    } else if (level == 2) {
      number = new int[1];
      // The array is fresh and zero, so += here equals plain assignment.
      number[0] += processAny(element);
    }
  }

  private int process(Element elt, String currentCount, boolean obligatoryFind) {
    int number = 0;
    Node node = elt;
    // Counts elt and its preceding siblings named currentCount. With obligatoryFind it then
    // continues from the parent, adding that level too, until the parent is the document or is
    // named from.
    do {
      if (node == null) {
	if (obligatoryFind) {
	  Node aNode = elt.getParentNode();
	  if (aNode.getNodeType() == Node.DOCUMENT_NODE)
	    return number;
	  if (aNode.getNodeName().equals(from))
	    return number;
	  else
	    return number + process((Element)aNode, 
					     currentCount, true);
	}
	else
	  return number;
      }
      String name = node.getNodeName();
      if (name.equals(currentCount))
	number++;
      node = node.getPreviousSibling();
    } while (true);
  }

  private int process(NodeList nl, String currentCount,
		      boolean obligatoryFind) {
    int number = 0;
    int i;
    // Walks the list backwards, counting from each element item and recursing into children.
    for (i = nl.getLength(); i > 0; ) {
      Node currentNode = nl.item(--i);
      if (currentNode.getNodeType() == Node.ELEMENT_NODE) {
	number += process((Element)currentNode, currentCount,
			  obligatoryFind);
      }
      if (currentNode.hasChildNodes()) {
	number += process(currentNode.getChildNodes(), currentCount,
			  obligatoryFind);
      }
    }
    return number;
  }

  private int processAny(Node node) {
    int number = 0;
    String currentCount = target;
    // The count name is used only when there is exactly one; otherwise the target name is used.
    if (counts.size() == 1)
      currentCount = (String)counts.firstElement();
    number = countPreceding(node, currentCount);
    // countPreceding never counts the starting node, so it is added here.
    if (node.getNodeName().equals(currentCount))
      number++;
    return (number < 0)?0:number;
  }

  private void processMulti(Element element) {
    number = new int[counts.size()];
    int pos = 0;
    Enumeration elt = counts.elements();
    String currentCount = null;
    String previousCount = null;
    while (elt.hasMoreElements()) {
      // previousCount is never assigned, so from is null before the first name. After that it
      // becomes each name in turn, so every level counts only up to the nearest ancestor named by
      // the entry before it. This overwrites the from field.
      if (pos == 0)
	from = previousCount;
      currentCount = (String)elt.nextElement();
      // One result per count name, in the order the names were given.
      number[pos++] = process(element, currentCount, true);
      from = currentCount;
    }
  }

  private int processSingle(Element element) {
    int number = 0;
    String currentCount = null;
    if (counts.isEmpty())
      currentCount = target;
    else
      currentCount = (String)counts.firstElement();
    // Without obligatoryFind only the element and its preceding siblings are counted; ancestors
    // are not.
    number = process(element, currentCount, false);
    return number;
  }

  public String toString() {
    String res = "";
    Enumeration before = before_format.elements();
    Enumeration formats = format.elements();
    int format = 0;
    String bf = "";
    // Pairs number[i] with the i-th format and the i-th before text. Example: numbers [3,2] with
    // "(1.a)" give "(3" then ".b", and the trailing ")" makes "(3.b)".
    for (int i=0 ; i<number.length ; i++) {
      try {
	// When formats run out, the previous code is reused for the remaining numbers.
	format = ((Integer)formats.nextElement()).intValue();
      } catch (NoSuchElementException ex) {
	// Keep the previous format.
      }
      try {
	bf = (String)before.nextElement();
      } catch (NoSuchElementException ex) {
	bf = "";
      }
      res += bf;
      res += format(number[i],format);
    }
    // Before texts left over after all numbers are appended as the trailing text.
    while(before.hasMoreElements()) {
      bf = (String)before.nextElement();
      res += bf;
    }
    return res;
  }
}
