/*
 * Exposes a request's query parameters through three accessors, but each one builds and returns a
 * new empty Hashtable, enumeration or string, so callers see no parameters.
 */
package worb.protocols.http;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Container for extracting parameter from a HTTPRequest
 */
public class QueryString
{
	Hashtable QueryParameters = null;

	public Enumeration getKeywords()
	{
		Hashtable h = new Hashtable();

		return h.elements();
	}

	public Hashtable getParams()
	{
		Hashtable h = new Hashtable();

		return h;
	}

  public String getValue(String key)
	{
		String s = new String();

		return s;
	}
}
