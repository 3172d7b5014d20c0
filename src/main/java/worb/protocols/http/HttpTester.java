package worb.protocols.http;

import java.util.StringTokenizer;

import worb.protocols.Tester;

public class HttpTester implements Tester
{


	private static final String[] methods =
	{
		"GET", "OPTIONS", "HEAD", "POST", "PUT", "DELETE", "TRACE" 
	};

	private static final boolean DEBUG = false;

	/** Main constructor */
	public HttpTester()
	{
	}


	public boolean canInterpret(byte[] header)
	{
		if (isHttp(header))
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	private static boolean isHttp(byte[] header)
	{
		boolean isHttp = false;
		// Converts with the platform default charset; only the first token is compared.
		String result = new String(header);
		String method = null;

		StringTokenizer st = new StringTokenizer(result.trim());
		int cnt = st.countTokens();
		if (cnt == 0)
		{
			return false;
		}

		method = st.nextToken();
		// Compare to each Http method
		for (int i = 0; i < methods.length; i++)
		{
			isHttp = methods[i].equals(method);
			if (isHttp)  // match
			{
				break;
			}
		}
		return isHttp;
	}


	public static void main(String args[])
	{
		HttpTester httptester = new HttpTester();
		String get =
						" GET http://www.w3.org/pub/WWW/TheProject.html HTTP/1.1";
		String options =
						" OPTIONS http://www.w3.org/pub/WWW/TheProject.html HTTP/1.1";
		String head = " HEAD http://www.w3.org/pub/WWW/TheProject.html HTTP/1.1";
		String post = " POST http://www.w3.org/pub/WWW/TheProject.html HTTP/1.1";
		String put = " PUT http://www.w3.org/pub/WWW/TheProject.html HTTP/1.1";
		String delete =
						" DELETE http://www.w3.org/pub/WWW/TheProject.html HTTP/1.1";
		String trace =
						" TRACE http://www.w3.org/pub/WWW/TheProject.html HTTP/1.1";
		if (httptester.canInterpret(trace.getBytes()))
		{
			System.out.println(" It can interpret!");
		}
		else
		{
			System.out.println(" It can *NOT* interpret!");
		}
	}


}
