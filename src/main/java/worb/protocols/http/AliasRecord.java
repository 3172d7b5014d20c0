/*
 * Holds one alias: its name, kind and real path, and maps a request path to a real path. The
 * constructor stores its arguments only when both strings are non-null and the kind lies between
 * SERVLET and DIR; otherwise the name and path stay null and the kind UNKNOWN. For every kind but
 * DIR, applySubstitution returns the real path unchanged. For DIR it appends what follows the
 * alias in the request, but only when staysWithinAlias accepts that remainder.
 */
package worb.protocols.http;

import java.io.OutputStream;
import java.io.PrintWriter;

public class AliasRecord implements HttpDebug {
	public final static int UNKNOWN	= -1;
	public final static int SERVLET	=  0;
	public final static int CGI			=  1;
	public final static int DOC			=  2;
	public final static int DIR			=  3;

	String  aliasName = null;
	int			aliasType = UNKNOWN;
	String  aliasRealName = null;

	public AliasRecord( String nAlias, int nType, String nRealName ){
		if( nAlias != null && nRealName != null && (nType >= SERVLET && nType <= DIR) ){
			aliasName = new String( nAlias );
			aliasRealName = new String( nRealName );
			aliasType = nType;
		}
	}

	public final String applySubstitution( String aRequestName ){
		String aReturn = aliasRealName;
		if( aliasType == AliasRecord.DIR ){
			if( ( (aRequestName.startsWith( "/" ) == true) && (aRequestName.substring( 1, aRequestName.length() ).startsWith( aliasName ) == true) ) ||
					aRequestName.startsWith( aliasName ) == true ){
				// Skips the alias plus one character. With alias "docs", real path "/var/www/docs"
				// and request "/docs/a/b.html", the remainder is "/a/b.html" and the result is
				// "/var/www/docs/a/b.html".
				String aRemainder = aRequestName.substring( aliasName.length()+1, aRequestName.length() );
				if( staysWithinAlias( aRemainder ) == true )
					aReturn= aliasRealName+aRemainder;
			}
		}
		return( aReturn );
	}

	/**
	 * Tracks depth across segments split on '/' or '\', ignoring "."; "a/../../x" goes 1, 0, -1
	 * and is rejected once depth drops below zero.
	 */
	private static boolean staysWithinAlias( String aRemainder ){
		int depth = 0;
		java.util.StringTokenizer segments = new java.util.StringTokenizer( aRemainder, "/\\" );
		while( segments.hasMoreTokens() ){
			String segment = segments.nextToken();
			if( segment.equals( ".." ) ){
				depth = depth - 1;
				if( depth < 0 )
					return( false );
			} else if( !segment.equals( "." ) ){
				depth = depth + 1;
			}
		}
		return( true );
	}

	public final void dump( OutputStream anOutputStream ){
		// Auto-flushing writer that is not closed, so the caller keeps ownership of the stream.
		PrintWriter pw = new PrintWriter( anOutputStream, true );
		pw.println( " Alias name....: "+getAliasName() );
		pw.println( " Alias type....: "+getAliasTypeStr() );
		pw.println( " Real  path....: "+getAliasRealName() );
		pw.flush();
	}

	public final String getAliasName(){
		return ( aliasName );
	}
	public final String getAliasRealName(){
		return ( aliasRealName );
	}
	public final int getAliasType(){
		return ( aliasType );
	}
	public final String getAliasTypeStr(){
		// Any kind without a case below yields "UNKNOWN".
		String type = new String( "UNKNOWN" );
		switch( aliasType ){
			case SERVLET:
				type = new String( "Servlet" ); break;
			case CGI:
				type = new String( "CGI" ); break;
			case DOC:
				type = new String( "Document" ); break;
		};
		return( type );
	}
}
