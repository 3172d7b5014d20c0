/*
 * Holds either a String or a byte view, clearing the other on each set, and converts the bytes to
 * a String once, on demand.
 */
package worb.protocols.util;

/**
 * A request value given either as a String or as a range of bytes; toString() is null while
 * unset.
 */
public class MessageString
{

	protected String string;
	protected final MessageBytes bytes = new MessageBytes();


	public void setString(String s)
	{
		bytes.reset();
		string = s;
	}


	public void setBytes(byte[] b, int off, int len)
	{
		string = null;
		bytes.setBytes(b, off, len);
	}


	public void reset()
	{
		string = null;
		bytes.reset();
	}


	public String toString()
	{
		if (string == null)
		{
			// The decoded text is cached, so edits to the shared buffer after the first call are
			// not seen until setBytes is called again.
			string = bytes.toString();
		}
		return string;
	}
}
