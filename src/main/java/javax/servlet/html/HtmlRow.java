package javax.servlet.html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
 * * * A utility class for generating HTML row markup. It produces markup of the
 * form: * <br>
 * <code>
 * *	 &lt;TR&gt;<br>
 * *	 &lt;TD&gt;...&lt;/TD&gt;<br>
 * *	 &lt;TD&gt;...&lt;/TD&gt;<br>
 * *	 &lt;/TR&gt; * </code>
 */

public class HtmlRow implements HtmlElement {

    /**
     * Tag names stored in the first slot of each cell.
     */
    static String TH    = "th";
    static String TD    = "td";

    Tags	_tags;

    // Each cell takes three slots: tag, content, attributes.
    Object[]	cells		   = new Object[12];
    /**
     * Counts slots, not cells, so it is always a multiple of three; for example, two cells give 6.
     */
    int		count		   = 0;

    String      _attribs;

    /**
     * * Creates a row with default attributes. * HTML generated: "tr"
     */

    public HtmlRow() {
    }

    /**
     * * Creates a row with the specified attributes for the row. * * Example - * <br>
     * <code>
     *	   new HtmlRow(" bgcolor=red"); 	<br>
     * </code>
     * * HTML generated: "tr rowParams"
     */

    public HtmlRow(String rowParams) {
        _attribs = rowParams;
    }

    void addCell(String how, Object obj, String attrs) {
        // Capacity starts at 12 and only ever doubles, so it stays a multiple of three. A single
        // equality check is therefore enough to guarantee three free slots for the writes below.
        if (count == cells.length) {
            Object[] tmp = new Object[cells.length * 2];

            System.arraycopy(cells, 0, tmp, 0, cells.length);
            cells = tmp;
        }

        cells[count++] = how;
        cells[count++] = obj;
        cells[count++] = attrs;
    }

    /**
     * Splits on commas, skipping any run of commas, spaces and tabs after each comma, so "a, b,,c"
     * gives the cells "a", "b" and "c". Spaces before a comma are kept, so "a ,b" gives "a ". A
     * trailing comma leaves a final empty cell. Every cell gets the same attrs.
     */
    public void addCells(String type, String elementSet, String attrs) {
        // Split the comma separated list into cells.

        int length = elementSet.length();
        int offset = 0;
        int comma;

        while ((comma = elementSet.indexOf(',', offset)) > -1) {
            addCell(type, elementSet.substring(offset, comma), attrs);

            // Find next non-whitespace character.

            for (offset = comma + 1; offset < length && ", \t".indexOf(elementSet.charAt(offset)) > -1; offset++);
        }

        // Last element.

        addCell(type, elementSet.substring(offset), attrs);
    }

    /**
     * * Add a data cell to the row with default attributes.
     */

    public void addData(String datum) {
        addCell(TD, datum, null);
    }

    /**
     * * Add a data cell to this row with the specified attributes. * * @param
     * datum the string value for this cell * @param attrs the attributes (null
     * for defaults)
     */

    public void addData(String datum, String attrs) {
        addCell(TD, datum, attrs);
    }

    /**
     * * Adds a data cell to the row. This allows for other unique controls to
     * * exist in the a Row's cell. * The element's toString() function is called to
     * resolve the tag's value. * Because of the delayed resolution (upon toString())
     * the markup set for* the object should not be subsequently changed.
     */

    public void addData(HtmlElement obj) {
        addCell(TD, obj, null);
    }

    /**
     * * Adds a data cell to the row. This allows for other unique controls to
     * * exist in the a Row's cell. * The element's toString() function is called to
     * resolve the tag's value. * Because of the delayed resolution (upon toString())
     * the markup set for* the object should not be subsequently changed.
     */

    public void addData(HtmlElement obj, String attrs) {
        addCell(TD, obj, attrs);
    }

    /**
     * * Add data cells from a comma separated list with default attributes.
     */

    public void addDataElements(String elementSet) {
        addCells(TD, elementSet, null);
    }

    public void addDataElements(String elementSet, String attrs) {
        addCells(TD, elementSet, attrs);
    }

    public void addDataElements(Vector elements) {
        // Each Vector element is stored as it is, and it is rendered through its own toString when
        // the row is written.
        for (int i = 0; i < elements.size(); i++) {
            addCell(TD, elements.elementAt(i), null);
        }
    }

    public void addDataElements(Vector elements, String attrs) {
        for (int i = 0; i < elements.size(); i++) {
            addCell(TD, elements.elementAt(i), attrs);
        }
    }

    /**
     * * Add a header cell to the row with default attributes.
     */

    public void addHeader(String datum) {
        addCell(TH, datum, null);
    }

    /**
     * * Add a header cell to this row with the specified attributes. * * @param
     * datum the string value for this cell * @param attrs the attributes (null
     * for defaults)
     */

    public void addHeader(String datum, String attrs) {
        addCell(TH, datum, attrs);
    }

    /**
     * * Adds a header cell to the row. * The element's toString() function is called to
     * resolve the tag's value. * Because of the delayed resolution (upon toString())
     * the markup set for* the object should not be subsequently changed.
     */

    public void addHeader(HtmlElement obj) {
        addCell(TH, obj, null);
    }

    /**
     * * Adds a header cell to the row. * The element's toString() function is called to
     * resolve the tag's value. * Because of the delayed resolution (upon toString())
     * the markup set for* the object should not be subsequently changed.
     */

    public void addHeader(HtmlElement obj, String attrs) {
        addCell(TH, obj, attrs);
    }

    /**
     * * Add header cells from a comma separated list with default attributes.
     */

    public void addHeaders(String elementSet) {
        addCells(TH, elementSet, null);
    }

    public void addHeaders(String elementSet, String attrs) {
        addCells(TH, elementSet, attrs);
    }

    public void addHeaders(Vector elements) {
        for (int i = 0; i < elements.size(); i++) {
            addCell(TH, elements.elementAt(i), null);
        }
    }

    public void addHeaders(Vector elements, String attrs) {
        for (int i = 0; i < elements.size(); i++) {
            addCell(TH, elements.elementAt(i), attrs);
        }
    }

    /**
     * Capacity grows to at least the combined slot count. For example, 12 slots holding 9 plus 9
     * more need 18, giving max(24, 18) = 24. The other row's tag, content and attribute references
     * are copied, so cells added to that row later are not picked up here.
     */
    public void concat(HtmlRow row) {
        // Ensure that we can hold all data.

        int d	= count + row.count;

        int i	= 0;

        if (d > cells.length) {
            Object[] tmp = new Object[Math.max(cells.length * 2, d)];

            // Copy current data.

            System.arraycopy(cells, 0, tmp, 0, cells.length);
            cells = tmp;
        }

        // Append the other row's cells.

        d = row.count;
        for (i = 0; i < d; i++) {
            // Whole triples are copied in order, so each cell keeps its tag, content and
            // attributes together.
            cells[count++] = row.cells[i];
        }
    }

    /**
     * * Returns the generated markup. This method is not intended for large *
     * pages, but rather for easy debugging and use of Java toString. * Instead
     * of building up a large StringBuffer and then converting * it to a String,
     * HTML can be written directly to an output stream. * * @see #write * @return
     * the markup for this row
     */

    public String toString() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            write(out);
        } catch (IOException e) {
        }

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
     * * Writes this row to an output stream. This method will not * flush or
     * close the stream. * * @param out the output stream
     */

    public void write(OutputStream out) throws IOException {
        StringBuffer tags = null;
        PrintStream pout = new PrintStream(out);

        if (_tags != null) {
            tags = new StringBuffer(64);
            _tags.printOpen(tags);
            // Opening tags end with a line break here, so the tr tag starts on its own line.
            pout.println(tags);
        }

        if (_attribs != null) {
            pout.println(new StringBuffer("<tr ").append(_attribs).append('>').toString());
        } else {
            pout.println("<tr>");
        }

        // Steps one cell at a time: slot i holds the tag, i + 1 the content and i + 2 the
        // attributes. For example, addData("5", "align=right") writes "  <td align=right>5</td>".
        for (int i = 0; i < count; i += 3) {
            if (cells[i + 2] != null) {
                // Appending the content calls its toString, which is when element cells are
                // resolved. A null content prints as "null".
                pout.println(new StringBuffer("  <").append(cells[i]).append(' ').append(cells[i + 2]).append('>').append(cells[i + 1]).append("</").append(cells[i]).append('>').toString());
            } else {
                pout.println(new StringBuffer("  <").append(cells[i]).append('>').append(cells[i + 1]).append("</").append(cells[i]).append('>').toString());
            }
        }

        pout.println("</tr>");

        if (_tags != null) {
            tags.setLength(0);
            _tags.printClose(tags);
            pout.println(tags);
        }
    }
}
