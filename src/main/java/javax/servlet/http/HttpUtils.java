/*
 * Static helpers that rebuild a request URL from its parts and turn a query string or a POST body
 * into a Hashtable of key/value strings. parsePostData reads the body bytes and passes them to
 * parseQueryString.
 */
package javax.servlet.http;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.ServletInputStream;

import worb.protocols.util.ByteArray;

public class HttpUtils {

    public static StringBuffer getRequestURL( HttpServletRequest req ) {
        
        StringBuffer url = new StringBuffer();

        String host = req.getHeader("Host");
        int port = req.getServerPort();
        host = host != null ? host : req.getServerName();

        url.append( req.getScheme() + "://" );
        // The port is added only on the branch where no host name was found at all, and only when
        // it is not 80.
        if ( host != null ) url.append( host );
        else url.append( req.getServerName() +
                         ( (port == 80 ) ? "" : ":" + port ) );

        url.append( req.getServletPath() );
        if ( req.getPathInfo() != null )
            url.append( req.getPathInfo() );
        
        return url;
    }

    public static Hashtable parsePostData(int length, ServletInputStream inputstream) {

        try {
 	    byte[] buffer = ByteArray.readn( inputstream, length );
            
            // This String constructor fills each char's high byte with 0, so each byte maps to the
            // char with the same low eight bits and no charset decoding takes place.
            return parseQueryString( new String( buffer, 0 ) );

        } catch ( IOException ioe )  {
	    // A read failure is turned into an unchecked IllegalArgumentException that carries the
	    // IOException message.
	    throw new IllegalArgumentException( "Caught IOException: " + ioe.getMessage() );
	} 

    }

    /**
     * A null s throws NullPointerException from replace. Values are not URL-decoded, and keys and
     * pairs are printed to standard output.
     */
    public static Hashtable parseQueryString(String s) {
	Hashtable ht = new Hashtable();
	System.out.println( " Query line is " + s );
       
        // parse the query line
        StringTokenizer stFields = new StringTokenizer( s.replace('&', ' ') );
        while ( stFields.countTokens() > 0 ) {
            String sField = (String)stFields.nextElement();
            StringTokenizer stKeyValue = new StringTokenizer( sField.replace('=', ' ') );
            // Only fields that split into exactly two tokens are kept. Example: "a=1&b=&c=3=4"
            // yields only a→1, because "b" gives one token and "c 3 4" gives three. A repeated key
            // keeps its last value.
            if (stKeyValue.countTokens() == 2) {
                String sKey = (String)stKeyValue.nextElement();
                String sValue = (String)stKeyValue.nextElement();
                System.out.println( sKey + "-->" + sValue );
                ht.put( sKey, sValue );
            }
        }

	return ht;
    }
}
