package javax.servlet.html;

/**
 * * * This class represents an HTML list. For example: 
 * <br>
 * <code>
 * *	&lt;OL&gt;<br>
 * *	&lt;LI&gt;Erlangen<br>
 * *	&lt;LI&gt;Nurnberg<br>
 * *	&lt;LI&gt;Munich, the beautiful<br>
 * *	&lt;/OL&gt;<br>
 * </code>
 * * * * Example:
 * <br>
 * <code>
 * // Create a list with attributes. 
 * <br>
 * HtmlList list = new HtmlList ("OL type=1"); 
 * <br>
 * list.add("Erlangen"); 
 * <br>
 * list.add("Nurnberg"); 
 * <br>
 * list.add("Munich, the beautiful"); 
 * <br>
 * // Insert the list into the page. 
 * <br>
 * page.add(list); 
 * <br>
 * </code>
 */

public class HtmlList extends HtmlContainer {

    /**
     * * Capital letters for list items
     */

    public static final char CAPITAL_LETTERS = 'A';

    /**
     * * Lower case letters for list items
     */

    public static final char LOWER_CASE_LETTERS = 'a';

    /**
     * * Capital Roman numerals for list items
     */

    public static final char CAPITAL_ROMAN = 'I';

    /**
     * * Lower case Roman numerals for list items
     */

    public static final char LOWER_CASE_ROMAN = 'i';

    /**
     * * Arabic numerals for list items
     */

    public static final char ARABIC_NUMERALS = '1';

    /**
     * The tag list items are wrapped in: "li" unless setListItemTag changes it.
     */
    String              listTag = "li";

    char		type		   = 0;

    /**
     * * Creates a "ul" list with default attributes
     */

    public HtmlList() {
        // Start new list.

        wrap("ul");
    }

    /**
     * The whole string goes to wrap, so attributes can follow the tag name, as in "OL type=1".
     */
    public HtmlList(String tagName) {
        wrap(tagName);
    }

    /**
     * * Creates a list with the given tag and a one character * type for the
     * list items. The tag gets the attribute "type=". * * @param type one of
     * the HtmlList constants.
     */

    public HtmlList(String listTag, char type) {
        // Start new list.

        wrap(new StringBuffer(String.valueOf(listTag)).append(" type=").append(type).toString());
    }

    /**
     * * List items are added as plain text with no special markup. * * @param
     * text the text for the list item.
     */

    public void add(String text) {
        // Add list item.

        addElement(text, listTag);
    }

    /**
     * * List items are added as plain text with no special markup. * * @param
     * text the text for the list item. * @param tagName the tag the item is
     * wrapped in.
     */

    public void add(String text, String tagName) {
        // Add list item.

        addElement(text, new StringBuffer(listTag).append(", ").append(tagName).toString());
    }

    /**
     * * Adds an element. Nested lists are added without a list item tag.
     */

    public void add(HtmlElement object) {
        // A nested list is added without an li wrapper, so its own list tags sit directly inside
        // this list. Every other element is wrapped in the list item tag.
        if (object instanceof HtmlList) {
            addElement(object, null);
        } else {
            addElement(object, listTag);
        }
    }

    /**
     * * Inserts a tag into the list. Use this to insert * tags before or after
     * list items.
     */

    public void addTag(String str) {
        // For example, addTag("br") inserts "<br>" as an item with no wrapping tag.
        addElement(new StringBuffer("<").append(str).append('>').toString(), null);
    }

    /**
     * * Set list item tag
     */

    public void setListItemTag(String tag) {
        listTag = tag;
    }
}
