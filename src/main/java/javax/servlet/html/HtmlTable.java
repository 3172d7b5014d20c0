package javax.servlet.html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
 * A utility class for generating HTML table markup. It produces markup of the
 * form: <br>
 * <code>
 *    &lt;TABLE&gt;<br>
 *    &lt;TR&gt;<br>
 *    &lt;TD&gt;...&lt;/TD&gt;<br>
 *    &lt;TD&gt;...&lt;/TD&gt;<br>
 *    &lt;/TR&gt;<br>
 *    &lt;/TABLE&gt;
 * </code>
 * 
 * @see HtmlRow
 */

public class HtmlTable implements HtmlElement {

    Tags		_tags;

    String              _attribs;

    /**
     * Caption strings and HtmlRow objects, in the order they were added.
     */
    Object[]	elms		   = new Object[8];
    int		count		   = 0;

    /**
     * Creates a table with default attributes. HTML generated: "table"
     */

    public HtmlTable() {
    }

    /**
     * Creates a table with the specified attributes for the table. For
     * example:<br>
     * <code>
     *     new HtmlTable(" bgcolor=red");
     * </code>
     */

    public HtmlTable(String tableParams) {
        _attribs = tableParams;
    }

    public void addCaption(String txt) {
        // Captions are kept in order with the rows, so a caption added after rows is written after
        // them.
        addElement(new StringBuffer("<caption>").append(txt).append("</caption>").toString());
    }

    public void addData(String datum) {
        ensureRow();

        row.addData(datum);
    }

    public void addData(String datum, String attrs) {
        ensureRow();

        row.addData(datum, attrs);
    }

    public void addData(HtmlElement obj) {
        ensureRow();

        row.addData(obj);
    }

    public void addData(HtmlElement obj, String attrs) {
        ensureRow();

        row.addData(obj, attrs);
    }

    public void addDataElements(String elementSet) {
        ensureRow();

        row.addDataElements(elementSet);
    }

    public void addDataElements(String elementSet, String attrs) {
        ensureRow();

        row.addDataElements(elementSet, attrs);
    }

    public void addDataElements(Vector elements) {
        ensureRow();

        row.addDataElements(elements);
    }

    public void addDataElements(Vector elements, String attrs) {
        ensureRow();

        row.addDataElements(elements, attrs);
    }

    final void addElement(Object element) {
        // Capacity doubles when full, starting from 8.
        if (count == elms.length) {
            Object[] tmp = new Object[elms.length * 2];

            System.arraycopy(elms, 0, tmp, 0, elms.length);
            elms = tmp;
        }
        elms[count++] = element;
    }

    public void addHeader(String datum) {
        ensureRow();

        row.addHeader(datum);
    }

    public void addHeader(String datum, String attrs) {
        ensureRow();

        row.addHeader(datum, attrs);
    }

    public void addHeader(HtmlElement obj) {
        ensureRow();

        row.addHeader(obj);
    }

    public void addHeader(HtmlElement obj, String attrs) {
        ensureRow();

        row.addHeader(obj, attrs);
    }

    public void addHeaders(String elementSet) {
        ensureRow();

        row.addHeaders(elementSet);
    }

    public void addHeaders(String elementSet, String attrs) {
        ensureRow();

        row.addHeaders(elementSet, attrs);
    }

    public void addHeaders(Vector elements) {
        ensureRow();

        row.addHeaders(elements);
    }

    public void addHeaders(Vector elements, String attrs) {
        ensureRow();

        row.addHeaders(elements, attrs);
    }

    /**
     * The row that addData, addHeader and concat append to. It is null until a row is first
     * created or added.
     */
    HtmlRow	row;

    /**
     * The given row becomes the current one, so later addData and addHeader calls append to it.
     */
    public void addRow(HtmlRow newRow) {
        row = newRow;

        addElement(row);
    }

    /**
     * Concatenates a row without starting a new row.
     */

    public void concat(HtmlRow rowToAdd) {
        ensureRow();

        row.concat(rowToAdd);
    }

    /**
     * A row is created only when none exists yet. After that, cells keep going to the current row
     * until newRow or addRow is called.
     */
    final void ensureRow() {
        if (row == null) {
            row = new HtmlRow();
            addElement(row);
        }
    }

    public void newRow() {
        // Starts a new current row. Earlier rows stay in the table as they are.
        row = new HtmlRow();

        addElement(row);
    }

    public void newRow(String rowParams) {
        row = new HtmlRow(rowParams);

        addElement(row);
    }

    /**
     * Returns the generated markup. This method is not intended for large pages,
     * but rather for easy debugging and use of Java toString. Instead of
     * building up a large StringBuffer and then converting it to a String, HTML
     * can be written directly to an output stream.
     * 
     * @see #write
     * @return the markup for this table
     */

    public String toString() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // The target is in memory and PrintStream does not throw on write errors, so this catch
        // only meets the throws clause of write.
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
     * Writes this table to an output stream. This method will not flush or close
     * the stream.
     * 
     * @param out
     *            the output stream
     */

    public void write(OutputStream out) throws IOException {
        StringBuffer tags = null;
        PrintStream pout = new PrintStream(out);

        if (_tags != null) {
            tags = new StringBuffer(64);
            _tags.printOpen(tags);
            pout.println(tags);
        }

        if (_attribs != null) {
            pout.println(new StringBuffer("<table ").append(_attribs).append('>').toString());
        } else {
            pout.println("<table>");
        }

        for (int i = 0; i < count; i++) {
            // Uses print, not println. Rows end their own output with a line break, but captions
            // get none, so the next row starts on the caption's line.
            pout.print(elms[i]);
        }

        pout.println("</table>");

        if (_tags != null) {
            tags.setLength(0);
            _tags.printClose(tags);
            pout.println(tags);
        }
    }
}
