/*
 * Builds small HTML trees from pages, tables, lists and text and checks the markup they produce,
 * both written to a byte stream and returned by toString. Whitespace is stripped before comparing,
 * so the checks hold however the writer breaks lines or indents.
 */
package javax.servlet.html;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class HtmlPageTest {

    @Test
    public void pageWrapsTitleAndTableInItsTags() throws IOException {
        HtmlPage page = new HtmlPage("Hi");
        page.setBodyAttributes("bgcolor=white");
        HtmlTable table = new HtmlTable("border=1");
        table.addHeader("name");
        table.newRow();
        table.addData("a<b");
        page.add(table);
        page.add("bold", "b");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        page.write(out);
        // With all whitespace removed, an attribute string runs straight into its tag name, which
        // is why the expected text reads bodybgcolor=white and tableborder=1.
        String html = out.toString().replaceAll("\\s+", "");
        assertTrue(html, html.startsWith("<html><head><title>Hi</title></head><bodybgcolor=white><tableborder=1>"));
        assertTrue(html, html.contains("<th>name</th>"));
        // The data text appears exactly as given, with its less-than sign unchanged.
        assertTrue(html, html.contains("<td>a<b</td>"));
        assertTrue(html, html.endsWith("</table><b>bold</b></body></html>"));
    }

    @Test
    public void markupAsAStringKeepsAccentedText() {
        HtmlTable table = new HtmlTable();
        table.addCaption("\u00e9t\u00e9");
        table.addData("caf\u00e9");
        assertTrue(table.toString(), table.toString().contains("<td>caf\u00e9</td>"));
        assertTrue(table.toString(), table.toString().contains("\u00e9t\u00e9"));
        assertTrue(new HtmlText("\u20ac").toString().contains("\u20ac"));
        assertTrue(new HtmlContainer("\u00e9t\u00e9").toString().contains("\u00e9t\u00e9"));
    }

    @Test
    public void listItemsTakeTheTagSet() {
        HtmlList list = new HtmlList("ol");
        list.add("one");
        // The new tag applies only to items added after it: one keeps li, while two gets dd.
        list.setListItemTag("dd");
        list.add("two");
        String html = list.toString().replaceAll("\\s+", "");
        assertTrue(html, html.contains("<li>one") && html.contains("<dd>two</dd>"));
    }
}
