package javax.servlet.html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * * * This class represents an HTML frameset. For example: <br>
 * <code>
 *	      <frameset cols="*,*">
 *	      <frame src="frame1.html">
 *	      <frame src="frame2.html">
 *	      <noframes>
 *		Your browser does not support frames.
 *	      </noframes>
 *	      </frameset>
 * </code>
 * * * Framesets may be nested, and NOFRAMES content may be given as plain
 *	    text or as another HtmlElement.
 */

public class HtmlFrameset implements HtmlElement {

    /**
     * Tags wrapped around the whole frameset. This stays null until wrap is first called, and
     * write skips the wrapping while it is null.
     */
    Tags	_tags;

    String      _attribs;

    /**
     * Children in the order they were added: markup strings for frames and NOFRAMES text, or
     * element objects for nested framesets and NOFRAMES elements. Only the first count slots are
     * used.
     */
    Object[]	elms		    = new Object[8];
    int		count		    = 0;

    /**
     * * Creates a frameset with the given attributes. * HTML generated:
     * "frameset attribs" * * @param attribs the frameset attributes, for
     * example "cols='*,*'"
     */

    public HtmlFrameset(String attribs) {
        _attribs = attribs;
    }

    private void addElement(Object elm) {
        // Capacity doubles when full, so 8 slots become 16, then 32. Since the array starts with 8
        // slots, count * 2 is never zero.
        if (count == elms.length) {
            Object[] tmp = new Object[count * 2];

            System.arraycopy(elms, 0, tmp, 0, count);
            elms = tmp;
        }
        elms[count++] = elm;
    }

    /**
     * * Add a frame to this frameset. The text added is on a line by itself * so
     * that it can be easily identified on the resulting HTML page.
     * * * @param url the URL for the src document
     */

    public void addFrame(String url) {
        addElement(new StringBuffer("<frame src=").append(url).append('>').toString());
    }

    /**
     * * Add a frame to this frameset. The text added is on a line by itself * so
     * that it can be easily identified on the resulting HTML page. * * @param
     * url the URL for the src document * @param attribs other frame parameters
     */

    public void addFrame(String url, String attribs) {
        addElement(new StringBuffer("<frame src=").append(url).append(' ').append(attribs).append('>').toString());
    }

    /**
     * * Add a frameset to this frameset. * * @param frameset the nested
     * frameset
     */

    public void addFrameset(HtmlFrameset frameset) {
        addElement(frameset);
    }

    /**
     * * Add NOFRAME text to this frameset. The text added is on a line by
     * itself * so that it can be easily identified on the resulting HTML page.
     */

    public void addNoFrame(String msg) {
        addElement(new StringBuffer("<noframes>").append(msg).append("</noframes>").toString());
    }

    /**
     * * Add NOFRAME content to this frameset. The element is wrapped in a
     * noframes tag. * * @param msg non-framed markup
     */

    public void addNoFrame(HtmlElement msg) {
        // The caller's element is wrapped in place, so it carries the noframes tags wherever else
        // it is written.
        msg.wrap("noframes");
        addElement(msg);
    }

    /**
     * * Returns the generated markup. This method is not intended for large *
     * pages, but rather for easy debugging and use of Java toString. * Instead
     * of building up a large StringBuffer and then converting * it to a String,
     * HTML can be written directly to an output stream. * * @see #write * @return
     * the markup for this frameset
     */

    public String toString() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The target is in memory, and PrintStream records write errors instead of throwing them,
        // so this catch only meets the throws clause of write.
        try {
            write(out);
        } catch (IOException e) {
        }

        // The high byte of every char is set to zero, so each output byte becomes exactly one
        // char.
        // write's PrintStream encodes with the platform charset, so the bytes are decoded with it.
        return out.toString();
    }

    public void wrap(String tagName) {
        if (_tags == null) {
            _tags = new Tags();
        }
        _tags.wrap(tagName);
    }

    /**
     * * Writes this frameset to an output stream. This method will not * flush or
     * close the stream. * * @param out the output stream
     */

    public void write(OutputStream out) throws IOException {
        StringBuffer tags = null;
        PrintStream pout = new PrintStream(out);

        if (_tags != null) {
            tags = new StringBuffer(64);
            _tags.printOpen(tags);
            // Opening tags use print, not println, so the frameset tag follows them on the same
            // line.
            pout.print(tags);
        }

        pout.println(new StringBuffer("<frameset ").append(_attribs).append('>').toString());

        for (int i = 0; i < count; i++) {
            // println calls toString on element children at this point, so nested framesets are
            // rendered now and reflect any changes made after they were added. Each child gets a
            // line of its own.
            pout.println(elms[i]);
        }

        pout.println("</frameset>");

        if (_tags != null) {
            tags.setLength(0);
            _tags.printClose(tags);
            pout.print(tags);
        }
    }
}
