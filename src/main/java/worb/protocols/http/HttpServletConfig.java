/*
 * Serves a servlet's context and its init parameters from a name-to-value table. The table is
 * given to the constructor or replaced later through setArgs; without one, lookups return null and
 * the name enumeration is empty.
 */
package worb.protocols.http;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

public class HttpServletConfig implements ServletConfig
{

	private ServletContext ctxt;
	private Hashtable args;


	public HttpServletConfig(ServletContext ctxt)
	{
		this.ctxt = ctxt;
	}


	public HttpServletConfig(ServletContext ctxt,
							 String initargs)
	{
		this.ctxt = ctxt;
	}


	public HttpServletConfig(ServletContext ctxt,
							 Hashtable args)
	{
		this.ctxt = ctxt;
		this.args = args;
	}


    public String getInitParameter(String name)
	{
		if (args == null)
		{
			return null;
		}
		return (String) args.get(name);
	}


    public Enumeration getInitParameterNames()
	{
		if (args == null)
		{
			return new Hashtable().keys();
		}
		return args.keys();
	}


    public ServletContext getServletContext()
	{
		return ctxt;
	}


	/**
	 * Replaces the whole parameter table, with no merge with earlier entries.
	 */
	void setArgs(Hashtable args)
	{
		this.args = args;
	}


}
