/*
 * Looks up an IOR string for an IDL repository id by reading a config file of server and port
 * lines and asking each server over HTTP in turn. getIOR parses the file, skips comment lines and
 * calls askIOR for each valid host/port pair until one returns a line starting with "IOR:". askIOR
 * builds the query URL and reads the first response line. getIORFromFile instead reads the first
 * line of a local file. An instance only holds a config file name, which none of the static
 * lookups read.
 */
package worb.protocols.iiop.util;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

/** IoR Provider */

public class IORProvider
{
  public static final String DEFAULT_FILE_NAME = new String("naming.srv");

  /**
   * Set by the constructors and read only by getConfigFileName.
   */
  String cFileName = null;

  /**
   * create IORProvider.
   */
  public IORProvider()
  {
    this(DEFAULT_FILE_NAME);
  }

  /**
   * create IORProvider.
   */
  public IORProvider(String ifile)
  {
    // A null name falls back to DEFAULT_FILE_NAME, so cFileName is never null.
    if (ifile != null)
      cFileName = ifile;
    else
      cFileName = DEFAULT_FILE_NAME;
  }

  static final String askIOR(String aServerName,int aServerPort,String idl)
  {
    String             lResult = null;
    try
    {
      String             lQuery = new String( new StringBuffer("http://").append(aServerName).
                                              append(":").append(aServerPort).append("/servlet/naming?"
                                                                                    ).toString());
      lQuery = new String( new StringBuffer(lQuery).append("cmd=getIOR&").toString());

      lQuery = new String( new StringBuffer(lQuery).append("IDL=").append(idl).toString());

      System.out.println(new StringBuffer(" query :").append(lQuery).toString());

      URL url = new java.net.URL(lQuery);

      DataInputStream dis = new DataInputStream(url.openStream());

      // Only the first line of the response is read.
      lResult = dis.readLine();

      // Any answer that is not an IOR becomes null, so getIOR moves on to the next server.
      if(lResult != null && !lResult.startsWith("IOR:"))
        lResult = null;

      dis.close();

    }
    catch(MalformedURLException mue)
    {
    }
    catch(java.io.IOException ioe)
    {
      // may be that connection refused
    }

    // Null on a malformed URL, a failed connection or read, an empty response or a non-IOR line.
    return lResult;
  }

  public final String getConfigFileName()
  {
    return cFileName;
  }

  public static final String getIOR(String idl) throws FileNotFoundException
  {
    return getIOR(DEFAULT_FILE_NAME,idl);
  }

  public static final String getIOR(String aFileName, String idl) throws FileNotFoundException
  {
    // Ids without the "IDL:" prefix return null before the file is opened; a null idl throws
    // NullPointerException.
    if (!idl.startsWith("IDL:"))
      return null;

    String line = null;
    String iorS = null;

    String lFileName = new String(DEFAULT_FILE_NAME);

    if (aFileName != null)
      lFileName = aFileName;

    try
    {
      // Any IOException here or while reading, including a missing file, is caught below, so the
      // method returns whatever was found so far, usually null.
      BufferedReader br = new BufferedReader(new FileReader(lFileName));
      line              = br.readLine();

      // Stops at the first server that returns an IOR or at end of file.
      while(((iorS == null) && (line != null)))
      {
        // Lines starting with '#', '%', '/' or '$' count as comments.
        if ((!line.startsWith("#"))&&(!line.startsWith("%"))&&
            (!line.startsWith("/"))&&(!line.startsWith("$")))
        {
          StringTokenizer st = new StringTokenizer(line);

          // Needs at least host and port separated by whitespace; extra tokens are ignored.
          if (st.countTokens() > 1)
          {
            String serverName = (String)st.nextElement();
            String serverPort = (String)st.nextElement();

            try
            {
              // A non-numeric port skips the line silently.
              int port = Integer.parseInt(serverPort);
              iorS     = askIOR(serverName,port,idl);
            }
            catch(NumberFormatException nfe)
            {
            }
          }
        }
        line = br.readLine();
      }
    }
    catch(IOException ioe)
    {
    }

    return iorS;
  }

  public static final String getIORFromFile(String aFileName)
    throws FileNotFoundException,IOException
  {
    String iorS = null;

    BufferedReader br = new BufferedReader(new FileReader(aFileName));
    String         line = br.readLine();

    // Null when the file is empty or its first line does not start with "IOR:".
    if ((line != null) && (line.startsWith("IOR:")))
      iorS = line;

    return iorS;
  }
}
