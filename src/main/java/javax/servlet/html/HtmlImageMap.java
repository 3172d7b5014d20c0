package javax.servlet.html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A utility class for generating HTML client side map markup. It produces
 * markup of the form: <br>
 * <code>
    *    <map name=thismap>
    *    <area shape=rect coords=398,122,446,163 href=fooland.html>
    *    </map>
    *    <img src=map.gif usemap=#thismap>
 * </code>
 * 
 * @see HtmlPage
 */

public class HtmlImageMap implements HtmlElement {

    Tags		_tags;

    String              _src;

    String              _attribs;

    String              _name;

    /**
     * Holds the map opening tag and every area line, each ending in CRLF. The closing tag is added
     * only in write, so areas can be added until then, and repeated writes give the same markup.
     */
    StringBuffer	buf		   = new StringBuffer(256);

    /**
     * Creates an image map without an associated image. This is typically only
     * used when embedding the map into another page.
     * 
     * @param name
     *            the name of the map
     */

    public HtmlImageMap(String name) {
        // No image is given here, so _src stays null and write emits no img tag.
        buf.append(new StringBuffer("<map name=").append(name).append(">\r\n").toString());
    }

    /**
     * Creates an image map together with an image that uses it.
     * 
     * @param src
     *            the source for an associated image
     * @param name
     *            the name for this map
     */

    public HtmlImageMap(String src, String name) {
        _src = src;
        _name = name;
        buf.append(new StringBuffer("<map name=").append(name).append(">\r\n").toString());
    }

    /**
     * Creates an image map together with an image that uses it.
     * 
     * @param src
     *            the source for an associated image
     * @param attribs
     *            image attributes
     * @param name
     *            the name for this map
     */

    public HtmlImageMap(String src, String attribs, String name) {
        _src = src;
        _attribs = attribs;
        _name = name;
        buf.append(new StringBuffer("<map name=").append(name).append(">\r\n").toString());
    }

    /**
     * * Adds an area tag without the shape attribute. * The default is a
     * rectangular area. * * @param coords the coordinates of the click region
     * * @param ref the hypertext reference for the region
     */

    public void addArea(String coords, String ref) {
        // For example, addArea("0,0,10,10", "a.html") appends "<area coords=0,0,10,10
        // href=a.html>" and a CRLF.
        buf.append(new StringBuffer("<area coords=").append(coords).append(" href=").append(ref).append(">\r\n").toString());
    }

    /**
     * * Add a hypertext reference to the map. * * @param shape the shape for
     * the clickable region * @param coords the coordinates of the click region
     * * @param ref the hypertext reference for the region
     */

    public void addArea(String shape, String coords, String ref) {
        buf.append(new StringBuffer("<area shape=").append(shape).append(" coords=").append(coords).append(" href=").append(ref).append(">\r\n").toString());
    }

    /**
     * * Returns the generated markup. This method is not intended for large *
     * pages, but rather for easy debugging and use of Java toString. * Instead
     * of building up a large StringBuffer and then converting * it to a String,
     * HTML can be written directly to an output stream. * * @see #write * @return
     * the markup for this image map
     */

    public String toString() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The target is in memory and PrintStream does not throw on write errors, so this catch
        // only meets the throws clause of write.
        try {
            write(out);
        } catch (IOException e) {
        }

        // The high byte of every char is set to zero, so each output byte becomes one char.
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
     * * Writes this map to an output stream. This method will not * flush or
     * close the stream. * * @param out the output stream
     */

    public void write(OutputStream out) throws IOException {
        StringBuffer tags = null;
        PrintStream pout = new PrintStream(out);

        if (_tags != null) {
            tags = new StringBuffer(64);
            _tags.printOpen(tags);
            pout.println(tags);
        }

        // The whole map body is printed as collected, and its lines already end in CRLF.
        pout.print(buf);

        pout.println("</map>");

        if (_tags != null) {
            tags.setLength(0);
            _tags.printClose(tags);
            pout.println(tags);
        }

        // The image is written after the closing map tag and after any wrapping close tags, so it
        // sits outside the wrapping. For example, src "map.gif", name "m" and attribs "border=0"
        // give "<img src=map.gif usemap=#m border=0>". With null attribs, no trailing space is
        // added.
        if (_src != null) {
            pout.println(new StringBuffer("<img src=").append(_src).append(" usemap=#").append(_name).append(_attribs != null ? new StringBuffer(" ").append(_attribs).toString() : "").append('>').toString());
        }
    }
}
