/*
 * Wraps an accepted socket behind a PushbackInputStream so the start of the first line can be
 * peeked and returned to the stream. getFirstInputLine reads once and caches the result;
 * getInputStream hands out the pushback stream, so later readers see the peeked bytes again. The
 * other methods forward to the socket.
 */
package worb.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketImplFactory;

/**
 *Wraps a client socket so that the start of the first input line
 *can be inspected and pushed back before the stream is handed on.
 */
public class Connection implements ServerDebug
{
  
  /**
   * Size of both the peek array and the pushback buffer; unread can put back at most this many
   * bytes, and the peek never takes more.
   */
  public int BufferLength=10;
  byte[] firstBuffer=null;
  boolean hasBeenRead=false;
  PushbackInputStream pin=null;

  Socket socket = null;

  public Connection(Socket socket) 
  {
    
    this.socket=socket;
    firstBuffer=new byte[BufferLength];
    try{pin = new PushbackInputStream(this.socket.getInputStream(),BufferLength);} catch(java.io.IOException ex){}

  }


  public void close() 
  {
    try 
      {
      this.socket.getInputStream().close();
    } catch (java.io.IOException e) {;}
      
    try 
      {
      this.socket.getOutputStream().close();
    } catch (java.io.IOException e) {;} catch (java.lang.NullPointerException e) {;}
    
    try 
      {
      this.socket.close();
      } catch (java.io.IOException e) {;} 

    this.socket = null;
     
  }


  /**
   *Reads up to BufferLength bytes of the first line and pushes them back
   *onto the input stream.
   */
  public byte[] getFirstInputLine()
  {
    if(!hasBeenRead)
      {
     
      int x=0;
      int bytRead=0;
      
      try{
      // The read comes before the length test, so once 9 bytes are stored a tenth byte is still
      // read, and the store after the loop keeps it. For "GET / HTTP/1.0" the loop stores nine
      // bytes, reads 'P' and stops, and the 10 bytes "GET / HTTP" are pushed back; for "A\n" only
      // two bytes are.
      while((bytRead=pin.read())!=-1&& (byte)bytRead!='\n' && x<BufferLength-1)
        firstBuffer[x++]=(byte)bytRead;
      
      firstBuffer[x++]=(byte)bytRead;
      
      //x is the number of bytes to push back
      pin.unread(firstBuffer,0,x);

      hasBeenRead=true;
      String methodString = new String(firstBuffer);
      }catch(java.io.IOException ex){ex.printStackTrace();}
     
    }
    // Always the whole BufferLength array; bytes past those read keep their earlier contents,
    // which are zero on first use.
    return firstBuffer;
  }


  public java.net.InetAddress getInetAddress() 
  {
    return this.socket.getInetAddress();
  }


  public InputStream getInputStream() throws java.io.IOException 
  {
    // Returns the pushback stream, not the socket's own stream, so callers see the peeked bytes
    // first.
    return pin;
  }

  public InetAddress getLocalAddress() 
  {
    return this.socket.getLocalAddress();
    
  }


  public int getLocalPort() 
  {
    return this.socket.getLocalPort();
  }

  public OutputStream getOutputStream() throws java.io.IOException 
  {
    return this.socket.getOutputStream();
  }


  public int getPort() 
  {
    return this.socket.getPort();
  }


  public int getSoLinger() throws java.net.SocketException 
  {
    return this.socket.getSoLinger();
  }

  public synchronized int getSoTimeout() throws java.net.SocketException 
  {
    return this.socket.getSoTimeout();
  }

 
  Socket getSocket() 
  { 
    return this.socket;
  }


  public boolean getTcpNoDelay() throws java.net.SocketException 
  {
    return this.socket.getTcpNoDelay();
  }


  public void setSoLinger(boolean on,int linger) throws java.net.SocketException 
  { 
    this.socket.setSoLinger(on,linger);
  }

  public synchronized void setSoTimeout(int timeout) throws java.net.SocketException
  { 
   this.socket.setSoTimeout(timeout);
  }

  public void setSocket(Socket socket) 
  {
   this.socket = socket;
   // A fresh pushback stream and a cleared flag make the next getFirstInputLine peek the new
   // socket; firstBuffer is reused.
   try{pin = new PushbackInputStream(this.socket.getInputStream(),BufferLength);hasBeenRead=false;}catch(java.io.IOException ex){}
  }


  public synchronized void setSocketImplFactory(SocketImplFactory factory) throws java.io.IOException 
  {  
    Socket.setSocketImplFactory(factory);   
  }

  public void setTcpNoDelay(boolean on) throws SocketException 
  {  
    this.socket.setTcpNoDelay(on);
  }


  public String toString() 
  {  
    return this.socket.toString();
  }

}
