package com.renredex.freedom;

import java.io.InputStream;
import java.io.Reader;

import org.xml.sax.AttributeList;
import org.xml.sax.DocumentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;

/**
 * A SAX document driver. The driver can be initialized with the name of a lower-level
 * parser that implements the <em>org.xml.sax.Parser</em> interface.
 */

public class SAXDriver extends FreedomDriverSupport implements FreedomDriver, DocumentHandler {
	protected FreedomDriverContext context;
	protected Parser parser;

	/**
	 * Processes data as it is received from the SAX parser.
	 * @param ch The character buffer.
	 * @param start The offset in the buffer of the first character to process.
	 * @param end The number of characters to process.
	 * @exception org.xml.sax.SAXException If an error occurs.
	 */

	public void characters(char []ch, int start, int end) throws SAXException {
		// The third argument is a char count, not an end index; new String takes it as the length.
		context.add(new FreedomText(new String(ch, start, end)));
		}

	/**
	 * Create a SAX input source. This method determines the kind of input source
	 * and substitutes a compatible {@link InputSource} object created from an
	 * {@link InputStream}, {@link Reader} or a character string.
	 * @param source The input source.
	 * @return The converted input source, or null if <code>source</code> is null.
	 * @see org.xml.sax.InputSource
	 */

	protected InputSource createInputSource(Object source) {
		if (source instanceof InputStream)
			return new InputSource((InputStream)source);
		// Any other non-null object is passed by its toString() value as a system ID.
		if (source instanceof java.io.Reader)
			return new InputSource((Reader)source);
		if (source != null)
			return new InputSource(source.toString());
		// A null source gives a null InputSource to parser.parse.
		return null;
		}

	/**
	 * Create a SAX parser.
	 * @return A SAX parser. If the creation fails, the driver's {@link #getError}
	 * method can be called to retrieve the exception that occurred.
	 * @see #setError
	 */

	protected Parser createParser() {
		Parser p = null;
		try {
			Object name = getProperty("sax.driver");
			if (name == null)
				throw new java.lang.IllegalArgumentException("SAX driver was not specified");
			// The property may hold a Class or a class name. newInstance needs a public
			// no-argument constructor.
			Class cls = (name instanceof java.lang.Class) ? (Class)name : Class.forName(name.toString());
			Object parser = cls.newInstance();
			if (parser instanceof Parser)
				p = (Parser)parser;
			else
				throw new java.lang.IllegalArgumentException("SAX driver named " + name
					+ " does not support SAX Parser interface");
			}
		catch (Exception e) {
			// Every failure, including a missing or wrong driver, is recorded and yields a null
			// parser.
			setError(e);
			}
		return p;
		}

	/**
	 * Receive a SAX notification of the end of a document. This method
	 * does nothing.
	 * @exception org.xml.sax.SAXException If an error occurs.
	 */

	public void endDocument() throws SAXException {
		}

	/**
	 * Receive a SAX notification of the end of an element.
	 * @param name The element type name.
	 * @exception org.xml.sax.SAXException If an error occurs.
	 */

	public void endElement(String name) throws SAXException {
		// Pairs with the enter in startElement.
		context.leave();
		}

	/**
	 * Processes ignorable whitespace as it is received from the SAX parser.
	 * @param ch The character buffer.
	 * @param start The offset in the buffer of the first character to process.
	 * @param end The number of characters to process.
	 * @exception org.xml.sax.SAXException If an error occurs.
	 */

	public void ignorableWhitespace(char[] ch, int start, int end) throws SAXException {
		context.add(new FreedomText(new String(ch, start, end)));
		}

	/**
	 * Processes processing instruction data as it is received from the SAX parser.
	 * @param target The 'target' of the processing instruction.
	 * @param data The processing instruction data.
	 * @exception org.xml.sax.SAXException If an error occurs.
	 */

	public void processingInstruction(String target, String data) throws SAXException {
		context.add(new FreedomPI(target, data));
		}

	/**
	 * Read document content from an input source.
	 * @param source An object somehow representing an input source; the
	 * {@link #createInputSource} method is used to create an {@link InputSource} object from it.
	 * @return A document if the read is successful; null if an error occurred.
	 * If the read operation returns a null value, the driver's {@link #getError()}
	 * method can be called to retrieve the exception that <i>caused</i>
	 * the error.
	 * @see #createInputSource
	 */

	public FreedomDocument read(Object source) {
		FreedomDocument doc = null;
		// The parser is created once and reused on later reads. If creation fails, the error is
		// already set and nothing is parsed.
		if (this.parser == null && (this.parser = createParser()) == null)
			return null;
		try {
			// Each read uses a fresh context. The callbacks rely on it, so they work only while
			// parse runs.
			context = new FreedomDriverContext(this);
			parser.setDocumentHandler(this);
			// Also registered on every read, since a reused parser may have been given another
			// handler.
			parser.parse(createInputSource(source));
			doc = context.getDocument();
			}
		catch (Exception e) {
			// Any parse error is kept for getError, and null is returned instead of a partial
			// document.
			setError(e);
			doc = null;
			}
		finally {
			// Cleared even on failure, so the finished document is not held by the driver.
			context = null;
			}
		return doc;
		}

	/**
	 * Receive a SAX notification of a change in the document locator.
	 * @param locator A SAX locator object.
	 * @see org.xml.sax.Locator
	 */

	public void setDocumentLocator(Locator locator) {
		// do nothing
		}

	/**
	 * Receive a SAX notification of the beginning of a document.
	 * @exception org.xml.sax.SAXException If an error occurs.
	 */

	public void startDocument() throws SAXException {
		// do nothing
		}

	/**
	 * Receive a SAX notification of the beginning of an element.
	 * @param name The element type name.
	 * @param atts The element attribute list of name/value pairs.
	 * @exception org.xml.sax.SAXException If an error occurs.
	 */

	public void startElement(String name, AttributeList atts) throws SAXException {
		FreedomElement elem = new FreedomElement(name);
		if (atts != null) {
			int n = atts.getLength();
			for (int i = 0; i < n; ++i)
				elem.setAttribute(atts.getName(i), atts.getValue(i));
			}
		// Added at the current level before entering it, so the content that follows is nested
		// under the element until endElement.
		context.add(elem);
		context.enter(elem);
		}
	}
