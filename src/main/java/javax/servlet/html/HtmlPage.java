package javax.servlet.html;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * * * Represents an HTML page. * The content comprises the head, body, and
 * end tag. *
 */

public class HtmlPage extends HtmlContainer {

    HtmlText		head;

    String              bodyAttributes;

    /**
     * * Create a new HTML page to display this document. * * @param title the
     * title of this HTML page
     */

    public HtmlPage(String title) {
        // The head renders as a tag list with head outermost. For example, new HtmlPage("Hi")
        // writes "<head><title>Hi</title></head>".
        head = new HtmlText(title, "head, title");
    }

    /**
     * * Create a new HTML page to display this document. * * @param title the
     * title of this HTML page * @param headTags any tags you want wrapped
     * around this header
     */

    public HtmlPage(String title, String headTags) {
        // The extra tags sit between head and title. For example, headTags "base" gives
        // "<head><base><title>T</title></base></head>".
        head = new HtmlText(title, new StringBuffer("head, ").append(headTags).append(", title").toString());
    }

    /**
     * * Add attributes to the Body tag. * * @param attribs the attributes
     */

    public void setBodyAttributes(String attribs) {
        bodyAttributes = attribs;
    }

    /**
     * * Writes the markup for this page to the stream. This method will not *
     * flush or close the stream. * * @param os the output stream for this page
     */

    public void write(OutputStream os) throws IOException {
        PrintStream pout = new PrintStream(os);

        // Let's debug a little too.

        pout.println("<html>");
        // println calls head.toString here, so the head is rendered at write time.
        pout.println(head);

        // Everything written to the page is echoed to standard output as well.
        System.out.println("<html>");
        System.out.println(head);

        // Check if we have any body attributes.

        if (bodyAttributes != null) {
            pout.println(new StringBuffer("<body ").append(bodyAttributes).append('>').toString());

            // Debug-wise.

            System.out.println(new StringBuffer("<body ").append(bodyAttributes).append('>').toString());
        } else {
            pout.println("<body>");

            // Debug

            System.out.println("<body>");
        }

        // The container writes its content to the same stream, after the body tag and before the
        // closing tags.
        super.write(os);

        // println appends a line separator after the CRLF and closing tags, so the page ends with
        // one.
        pout.println("\r\n</body>\r\n</html>");

        // Debug

        System.out.println("\r\n</body>\r\n</html>");
    }
}
