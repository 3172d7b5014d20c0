/*
 * Describes the connection a client request arrives on: the client's address and host, the
 * server's name and port, how a path maps to a real path, and the connection's byte streams.
 */
package worb.protocols.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Interface to the connection established with a client.
 */

public interface ServletConnection
{
	public  String       getRemoteAddr();
	public  String       getRemoteHost();
	public  String       getServerName();
	public  String       getRealPath(String path);
	public  int          getServerPort();
	public  InputStream  getInputStream()  throws IOException;
	public  OutputStream getOutputStream() throws IOException;
}
