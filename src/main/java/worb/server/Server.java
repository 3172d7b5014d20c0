/*
 * Starts the server: main reads -d and -p, builds a ServerConfiguration and starts this thread.
 * The thread binds the port and loops forever, taking a worker and accepting one connection onto
 * it. Each accepted socket becomes a ClientConnection serviced by that worker.
 */
package worb.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import npac.util.Wakeup;
import npac.util.Workers.Worker;
import npac.util.Workers.WorkerPool;
import npac.util.Workers.WorkerPoolFullException;

import worb.protocols.http.HttpConfiguration;
import worb.protocols.util.Ascii;

/**
 *Web Server .
 *<p>
 *listens<P>
 *WORB
 */
public class Server extends Thread
                    implements Wakeup, ServerDebug
{
  Thread myThread = null;
  public ServerConfiguration srvConfig;
  public WorkerPool myWorkerPool= null;
  HttpConfiguration hConf = null;
     
  public Server(ServerConfiguration srvConfig) 
  {
    this.srvConfig=srvConfig;
    this.myWorkerPool= new WorkerPool(50);
    this.myWorkerPool.start();
    // The configuration is an Action whose service loads the protocol table; if the pool is full
    // this step is skipped with no message.
    try {this.myWorkerPool.getWorker().service(this.srvConfig);// to load the Configuration
    } catch (WorkerPoolFullException ex) {;}
}

private void acceptConnection(Worker w, ServerSocket sServ) {
  Socket s=null;
  
  try {
    s=sServ.accept();
    w.service(new ClientConnection(this.srvConfig,new Connection(s)));
  
  } catch (IOException wpx) {
    wpx.printStackTrace();
    if(s!=null)
    try {
      s.close();
    } catch (IOException ioex) {;}
    s=null;
  }
}


  public static void main(String args[]) 
  {
  int port =80;
  int count=0; 
  int initialNumberOfWorkers=0;
  String configDir="./config";
  for(int i=0;i<args.length;i++)
    {
    if(args[i].equals("-d")&& i+1<args.length)
      configDir=args[i+1];

    // For "-p 8080 -d conf" the port is 8080 and the directory is conf; a -p value that is not a
    // number leaves the port at 80.
    if(args[i].equals("-p") && i+1<args.length && Ascii.isNumber(args[i+1]))
      port=Ascii.getNumber(args[i+1]);
    }
    
  ServerConfiguration globalConfig = new ServerConfiguration(configDir,port);
  new Server(globalConfig).start();
  
  System.out.println(" Server Configuration Directory Name : "+configDir);
  System.out.println(" Server is running on Port : "+port);
  
  }
    
  public  void run() 
  {
  ServerSocket serverSock=null;
  try 
    {
    serverSock = new ServerSocket(this.srvConfig.getPortNumber());
    } catch(IOException e) {e.printStackTrace();return;}
    
    while (true) {
      try {
        // A worker is taken before accept, so no connection is accepted while the pool is full;
        // the exception is printed and the loop retries at once.
        this.acceptConnection(this.myWorkerPool.getWorker(), serverSock);
      
      } catch (WorkerPoolFullException wp) {
      
        wp.printStackTrace();
      }
    }
  
  }// end of run


  public void wakeUp()
  {;}

}   // end of class
