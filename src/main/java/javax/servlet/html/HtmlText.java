package javax.servlet.html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A utility class for generating HTML text markup.
 * 
 * @see HtmlPage
 */

public class HtmlText implements HtmlElement {

    StringBuffer	buf;

    /**
     * Each entry is a comma-separated tag list, outermost first. The first entry wrapped is the
     * outermost of all.
     */
    String[]	_tags;

    int		ntags = 0;

    /**
     * Default, creates an empty string buffer for the markup.
     */

    public HtmlText() {
        buf = new StringBuffer();
    }

    /**
     * Creates a HtmlText with the specified text.
     * 
     * @param str
     *            the text
     */

    public HtmlText(String str) {
        buf = new StringBuffer(str);
    }

    /**
     * Creates a HtmlText with the specified text wrapped in the indicated tag.
     * If more than one tag is used, list them from outermost to innermost,
     * separated by commas. For example:<br>
     * <code>
     *  new HtmlText("Hello World", "head, title");
     * </code>
     * 
     * @param str
     *            the text
     * @param tag
     *            a tag to wrap the text in
     */

    public HtmlText(String str, String tag) {
        buf = new StringBuffer(str);

        wrap(tag);
    }

    /**
     * Adds text to this HtmlText.
     * 
     * @param datum
     *            the text
     */

    public void add(String datum) {
        buf.append(datum);
    }

    /**
     * Adds text to this HtmlText. <br>
     * Example:
     * 
     * <code>
     * text.add("Hello World", "head, title");
     * </code>
     * 
     * @param datum
     *            the text
     * @param tags
     *            the tags to wrap around the text
     */

    public void add(String datum, String tags) {
        addBeginTags(buf, tags);
        buf.append(datum);
        addEndTags(buf, tags);
    }

    /**
     * Separators after each comma are skipped, and the text up to the next comma, attributes
     * included, goes inside the brackets. For example, "table border=1, tr" appends "<table
     * border=1><tr>".
     */
    static void addBeginTags(StringBuffer buf, String tags) {
        int			length = tags.length();
        int			comma = 0;
        int			prev = 0;

        while ((comma = tags.indexOf(',', prev)) > -1) {
            buf.append('<');
            buf.append(tags.substring(prev, comma));
            buf.append('>');

            // Find next non whitespace.

            for (prev = comma + 1; prev < length && ", \t".indexOf(tags.charAt(prev)) > -1; prev++);
        }

        buf.append('<');
        buf.append(tags.substring(prev));
        buf.append('>');
    }

    /**
     * Walks the list from its last comma backwards, so tags close innermost first. Only the name
     * up to the first space or tab is kept, and "li" is never closed. For example, "table
     * border=1, tr" appends "</tr></table>".
     */
    static void addEndTags(StringBuffer buf, String tags) {
        int			length = tags.length();
        int			comma = tags.lastIndexOf(',', length);

        while (comma > -1) {
            // Each comma must be followed by a tag name, because this scan does not check for the
            // end of the string.
            int i = comma + 1;

            // Find first non whitespace.

            while (", \t".indexOf(tags.charAt(i)) > -1) {
                i++;
            }

            int j = i + 1;

            while (j < length && ", \t".indexOf(tags.charAt(j)) == -1) {
                j++;
            }

            String str = tags.substring(i, j);
            if (!"li".equals(str)) {
                buf.append("</");
                buf.append(str);
                buf.append('>');
            }
            length = comma;
            comma = tags.lastIndexOf(',', comma - 1);
        }

        // Add first. Same case as above.

        int i = 1;

        // The first character is taken as part of the first name without being tested, and the
        // scan stops at the first comma.
        while (i < length && ", \t".indexOf(tags.charAt(i)) == -1) {
            i++;
        }

        String str = tags.substring(0, i);
        if (!"li".equals(str)) {
            buf.append("</");
            buf.append(str);
            buf.append('>');
        }
    }

    /**
     * Inserts a tag into the text. Use this to insert tags before or after the
     * text.
     */

    public void addTag(String str) {
        buf.append('<');
        buf.append(str);
        buf.append('>');
    }

    /**
     * Adds a begin tag with attributes.
     */

    public void addTag(String str, String attributes) {
        buf.append('<');
        buf.append(str);
        buf.append(' ');
        buf.append(attributes);
        buf.append('>');
    }

    /**
     * Converts all of the characters in a String to bytes, keeping only the
     * low byte of each character.
     * 
     * @see String#getBytes(int, int, byte[], int)
     * @param str
     *            the string to convert
     */

    public static final byte[] getBytes(String str) {
        // The array has one byte per char, not per encoded byte.
        int length = str.length();
        byte[] bytes = new byte[length];
        // Keeps only the low 8 bits of each char, so U+00E9 becomes 0xE9 and U+20AC becomes 0xAC.
        str.getBytes(0, length, bytes, 0);
        return bytes;
    }

    /**
     * Outputs text to a stream, one byte per character.
     * 
     * @param out
     *            the stream to output text to
     * @param str
     *            the string to output
     */

    public void print(OutputStream out, String str) throws IOException {
        out.write(getBytes(str));
    }

    /**
     * Returns the generated markup. This method is not intended for large pages,
     * but rather for easy debugging and use of Java toString(). Instead of
     * building up a large StringBuffer and then converting it to a String, HTML
     * can be written directly to an output stream.
     * 
     * @see #write
     * @return the input markup
     */

    public String toString() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The target is in memory and PrintStream does not throw on write errors, so this
            // catch only meets the throws clause of write.
            write(out);
        } catch (IOException e) {
        }

        // write's PrintStream encodes with the platform charset, so the bytes are decoded with it.
        return out.toString();
    }

    public void wrap(String tagName) {
        if (_tags == null) {
            _tags = new String[1];
        }

        // Capacity grows 1, 2, 4 and so on as entries are added.
        if (ntags == _tags.length) {
            String[] tmp = new String[_tags.length * 2];

            System.arraycopy(_tags, 0, tmp, 0, ntags);
            _tags = tmp;
        }

        _tags[ntags++] = tagName;
    }

    /**
     * Writes this text to an output stream. This method will not flush or close
     * the stream.
     * 
     * @param out
     *            the output stream
     */

    public void write(OutputStream out) throws IOException {
        write(new PrintStream(out));
    }

    void write(PrintStream pout) throws IOException {
        StringBuffer tags = new StringBuffer(64);

        // Write out the opening tags.

        for (int i = 0; i < ntags; i++) {
            // Opening tags go in wrap order, and closing tags go in reverse order below, so the
            // nesting balances.
            addBeginTags(tags, _tags[i]);
        }

        pout.print(tags.toString());
        pout.print(buf.toString());

        // Write closing tags in reverse order.

        tags.setLength(0);

        for (int i = ntags - 1; i >= 0; i--) {
            addEndTags(tags, _tags[i]);
        }

        pout.print(tags.toString());
    }
}
