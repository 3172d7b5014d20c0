package javax.servlet.html;

/**
 * * This class manages HTML tags for HTML utility classes. * * @see HtmlText *
 * @see HtmlContainer
 */

public class Tags {

    /**
     * For the no-argument constructor, this is allocated lazily by wrap.
     */
    String[]	_tags;

    int		ntags = 0;

    /**
     * * Creates a set of tags; space for one tag is allocated on first use.
     */

    public Tags() {
    }

    /**
     * * Creates a set of tags with a given number of tags allocated.
     */

    public Tags(int numberOfTags) {
        // Preallocates the slots; wrap still doubles the array when it is full.
        _tags = new String[numberOfTags];
    }

    /**
     * * Adds the closing markup for each tag in the list, in reverse order. *
     * "li" tags are not closed.
     */

    final void addClose(StringBuffer buf, String tags) {
        // Uses the same parsing as HtmlText.addEndTags. Only the name before a space or tab is
        // closed, and "li" is skipped. For example, "table border=1, tr" gives "</tr></table>".
        int			length = tags.length();
        int			comma = tags.lastIndexOf(',', length);

        while (comma > -1) {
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
     * * Adds the html markup for each tag. * The format of the tag is: begins
     * with a &lt; and ends with a &gt;.
     */

    final void addOpen(StringBuffer buf, String tags) {
        // Uses the same parsing as HtmlText.addBeginTags, so attributes stay inside the opening
        // brackets.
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
     * * Prints the closing tags into the input StringBuffer. *
     * 
     * @param buf
     *            the buffer to contain the markup *
     * @return the input buffer
     */

    public final StringBuffer printClose(StringBuffer buf) {
        // Write out the tags in reverse order.

        for (int i = ntags - 1; i >= 0; i--) {
            // Reverse order means the first set wrapped is closed last and stays outermost.
            addClose(buf, _tags[i]);
        }

        // Returns the same buffer so calls can be chained.
        return buf;
    }

    /**
     * * Prints a set of opening tags. * * @param buf the markup *
     * 
     * @return the input buffer
     */

    public final StringBuffer printOpen(StringBuffer buf) {
        // Add the stuff stored in the tags.

        for (int i = 0; i < ntags; i++) {
            addOpen(buf, _tags[i]);
        }

        return buf;
    }

    /**
     * * Adds a set of tags. *
     * 
     * @param tagName
     *            the name of a set of tags to surround a single tag.
     */

    public void wrap(String tagName) {
        if (_tags == null) {
            _tags = new String[1];
        }

        // Capacity doubles when full, growing 1, 2, 4 and so on.
        if (ntags == _tags.length) {
            String[] tmp = new String[_tags.length * 2];

            System.arraycopy(_tags, 0, tmp, 0, ntags);
            _tags = tmp;
        }

        _tags[ntags++] = tagName;
    }
}
