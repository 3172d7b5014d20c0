/*
 * Loads URL path aliases from a text file into a shared table and resolves request paths to alias
 * records. load reads each non-blank line not starting with '#', and parseline turns it into an
 * AliasRecord keyed by alias name, replacing any earlier one. The add methods insert records too
 * but refuse a name already present. getAliasRecord tries ever shorter parent prefixes of a path
 * against the same table. Loading runs through run, service or main.
 */
package worb.protocols.http;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;

import npac.util.Action;

public class AliasLookUp implements Action, Runnable, HttpDebug {
	public final static String AliasTAG = "alias";
	public final static String AliasTYPE = "atype";
	public final static String AliasREAL = "areal";

	public final static String AliasServletType = "SERVLET";
	public final static String AliasCGIType = "CGI";
	public final static String AliasDOCType = "DOC";
	public final static String AliasDIRType = "DIR";

	String		aliasFileName= null;
	String		aliasFilePath= null;
	/**
	 * Maps alias name to AliasRecord; filled by parseline and the add methods, read by
	 * getAliasRecord.
	 */
	Hashtable	aliasTable = new Hashtable();

	/**
	 * Set once the file has been opened, even if reading then fails; stays false when the file is
	 * missing or unreadable.
	 */
	boolean loaded = false;

	public AliasLookUp( String filePath, String fileName ){
		// A null path or file name falls back to the default configuration location.
		if( filePath != null )
			aliasFilePath= new String( filePath );
		else
			aliasFilePath= new String( "config/protocols/http" );

		if( fileName != null )
			aliasFileName= new String( fileName );
		else
			aliasFileName= new String( "alias.properties" );
	}

	/**
	 * First registration wins: an existing alias is kept and false is returned.
	 */
	final boolean addAliasRecord( String aAlias, AliasRecord aRecord ){
		boolean added = true;
		if( aliasTable.get( aAlias ) == null )
			aliasTable.put( aAlias, aRecord );
		else
			added = false;
		return( added );
	}
	
	public final boolean addCGIAlias( String aAlias, String aReal ){
		boolean added = true;
		if( aliasTable.get( aAlias ) == null ){
			AliasRecord aRecord = new AliasRecord( aAlias, AliasRecord.CGI, aReal );
			aliasTable.put( aAlias, aRecord );
		} else
			added = false;
		return( added );
	}
	
	public final boolean addDOCAlias( String aAlias, String aReal ){
		boolean added = true;
		if( aliasTable.get( aAlias ) == null ){
			AliasRecord aRecord = new AliasRecord( aAlias, AliasRecord.DOC, aReal );
			aliasTable.put( aAlias, aRecord );
		} else
			added = false;
		return( added );
	}
	
	public final boolean addServletAlias( String aAlias, String aReal ){
		PrintWriter pw = new PrintWriter( System.out );
		boolean added = true;
		if( aliasTable.get( aAlias ) == null ){
			AliasRecord aRecord = new AliasRecord( aAlias, AliasRecord.SERVLET , aReal );
			aliasTable.put( aAlias, aRecord );
		} else{
			added = false;
		}
		return( added );
	}

	/**
	 * Looks up the alias for the longest leading path prefix of the key,
	 * falling back to the whole key with slashes blanked out.
	 */
	public AliasRecord getAliasRecord( String aKey ){
		// Fallback key: "/app/sub/x.html" becomes "app sub x.html".
		String aux = aKey.replace( '/', ' ' ).trim();

		int notFound = 1;
		int done = 1;
		AliasRecord aRecord = null;
		int i = 0;
		while( (notFound != 0) && (done != 0) ){
			// Each pass drops the last segment and any leading slash. For "/app/sub/x.html",
			// lastIndexOf gives 8, so "app/sub" is tried, then "app"; a key whose only slash is at
			// index 0 ends the loop at once.
			i = aKey.lastIndexOf( '/' ) ;
			if( i > 0 ){
				aKey = aKey.substring( ( aKey.startsWith( "/" ) ? 1 : 0 ), i );
				aRecord = (AliasRecord)aliasTable.get( aKey );
				if( aRecord != null ) notFound = 0;
			} else {
				done= 0;
			}
		}
		// When no prefix matched, the slash-blanked whole key is tried, so "/app/" is looked up as
		// "app".
		if( notFound != 0 ){
			aKey= aux;
			aRecord= (AliasRecord)aliasTable.get( aKey );
		}
		if( DEBUG == true )
			System.out.println( aKey+" no alias for this " );
		return( aRecord );
	}

	/**
	 * Load the properties from the default file.
	 */
	final void load(){
		// Joins directory and name with the platform separator, e.g.
		// "config/protocols/http/alias.properties" on Unix.
		String aFilePath= aliasFilePath+System.getProperty( "file.separator" )+aliasFileName;
		File propertyFile = new File( aFilePath );
		// A missing or unreadable file leaves the table unchanged.
		if( ( propertyFile.exists() == true ) &&
			( propertyFile.canRead() == true )
		){
			try{
				BufferedReader propertyStream = new BufferedReader( new FileReader( propertyFile ) );
				String aLine = null;
				while( ( aLine = propertyStream.readLine() ) != null ){
					aLine = aLine.trim();
					// Lines are trimmed first, so an indented '#' still marks a comment.
					if( aLine.length() > 0 && !aLine.startsWith( "#" ) ){
						parseline( aLine );
					}
				}
				propertyStream.close();
				loaded = true;
			}catch( FileNotFoundException theException ){
				loaded = true;
			}catch( IOException theException ){
				loaded = true;
			}
		}
	}

	/**
	 * Main entry point for the class.
	 */
	public static final void main( String[] args ) {
		String aliasFile= new String( "alias.properties" );
		String aliasPath= new String( "config/protocols/http" );
		AliasLookUp aliasList = new AliasLookUp( aliasPath, aliasFile );
		aliasList.load();
	}

	/**
	 * Expects "alias=NAME atype=TYPE areal=PATH". Each '=' becomes a space, so NAME and PATH
	 * cannot contain '=' or whitespace. A line needs at least six tokens, a shorter one is skipped,
	 * and any after the sixth are ignored.
	 */
	void parseline( String aLine ) {
		aLine = aLine.trim();
		// "alias=docs atype=DOC areal=web/docs" becomes six tokens: alias, docs, atype, DOC,
		// areal, web/docs.
		aLine = aLine.replace( '=', ' ' );
		StringTokenizer thoseTokens = new StringTokenizer( aLine );
		int countTokens = thoseTokens.countTokens();
		String tokens[] = new String[ countTokens ];
		int i = 0;
		while( i < countTokens ){
			tokens[i] = thoseTokens.nextToken();
			i = i + 1;
		}

		// Tokens 0, 2 and 4 must be the exact tag words; the value tokens sit at 1, 3 and 5.
		if( countTokens > 5 && tokens[0].equals(AliasTAG) && tokens[2].equals(AliasTYPE) && tokens[4].equals(AliasREAL) && tokens[1] != null && tokens[5] != null ){
			// The type must match one of the four uppercase names exactly; any other line is
			// dropped.
			if( tokens[3].equals(AliasServletType) || tokens[3].equals(AliasCGIType) || tokens[3].equals(AliasDOCType) || tokens[3].equals(AliasDIRType) ){
				int iAlias = AliasRecord.UNKNOWN;
				if(  tokens[3].equals(AliasServletType) )
					iAlias = AliasRecord.SERVLET;
				else if( tokens[3].equals(AliasCGIType)  )
					iAlias = AliasRecord.CGI;
				else if( tokens[3].equals(AliasDOCType)  )
					iAlias = AliasRecord.DOC;
				else if( tokens[3].equals(AliasDIRType)  )
					iAlias = AliasRecord.DIR;

				AliasRecord aRecord = new AliasRecord( tokens[1], iAlias, tokens[5] );
				// put replaces an existing record of the same name, unlike the add methods.
				aliasTable.put( tokens[1], aRecord );
			}
		}
	}

	/**
	 * Lets the file be loaded on a separate thread.
	 */
	public void run(){
		load();
	}

	public void service(){
		load();
	}
}
