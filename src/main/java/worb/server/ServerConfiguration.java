/*
 * Holds the server port and the table of loaded protocol definitions, keyed by protocol id.
 * loadProtocols reads server.properties from the configuration directory line by line. Each
 * accepted line names a Definition class, which is created by reflection, given this
 * configuration, and added only if loading its own configuration succeeds. ProtocolDecider later
 * enumerates the table.
 */
package worb.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import npac.util.Action;

import worb.protocols.Definition;

public class ServerConfiguration implements Action, ServerDebug
{
  public static final String TAGProtocol      = "protocol";
  public static final String TAGConfigDir     = "config_dir";
  public static final String TAGDefinition    = "definition";
  public static final String TAGComment       = "#";


/**
 * Keyed by protocol id; a repeated id replaces the earlier definition.
 */
public Hashtable supportedProtocols  =null;
public int portNumber=80;
private String config_path=".";
private String config_filename="server.properties";
  
  /**
   * A null directory keeps the default "."; the protocol table stays empty until loadProtocols
   * runs.
   */
  public ServerConfiguration(String dirName,int port) 
  {
    if(dirName!=null)
    this.config_path=new String(dirName);
    this.portNumber=port;
    supportedProtocols= new Hashtable(25);
    
  }
 
  public synchronized void addProtocol(String protId,Definition protocol)
  {
  this.supportedProtocols.put(protId,protocol);
  }


  public synchronized java.util.Enumeration getActiveProtocolDefinitions()
  {
  return this.supportedProtocols.elements();
  }




  public synchronized int getPortNumber()
  {return portNumber;}
  
 
  
  private boolean lineFormatAccepted(String[] lineTokens)
  {
  
    /* sample of line formats
    
      protocol = http config_dir = /worb/config/protocols/http definition = worb.protocols.http.Definition
      
    first token is 'protocol'
    third token is 'config_dir'
    fifth token is 'definition'
   
    */
  return (lineTokens.length==6 && 
          lineTokens[0].equals(ServerConfiguration.TAGProtocol)&&
          lineTokens[2].equals(ServerConfiguration.TAGConfigDir)&&
          lineTokens[4].equals(ServerConfiguration.TAGDefinition)&&
          lineTokens[1]!=null && lineTokens[3]!=null &&lineTokens[5]!=null);
 
  }



/**
 *load ONE protocol.
 */
private void loadOneProtocol(String protId,String configFile,String definitionName) 
{
  Definition tmpDefinition=null;
  
  try 
    {
    // A class without an accessible no-argument constructor lands in the catch blocks below, and
    // that protocol is skipped.
    tmpDefinition=(Definition)Class.forName(definitionName).newInstance();
    tmpDefinition.init(this);
    
    // A false result from load leaves the protocol out of the table without a message.
    if(tmpDefinition.load(configFile))// configuration files available
    this.supportedProtocols.put(protId,tmpDefinition);
    ;
    }
  catch(ClassNotFoundException e){
    System.out.println(" Protocol Definition object not found!");e.printStackTrace();;
    }

  catch(InstantiationException in){
    System.out.println(" Protocol Definition object can not be instantiated !"); in.printStackTrace();;
    }
    
  catch(IllegalAccessException il){
    System.out.println(" Protocol Definition object can not be accessed !"); il.printStackTrace();;
    }
  
  }// end of loadOneProtocol




  public void loadProtocols()
  {
    
    File srvConf=new File(this.config_path+System.getProperty("file.separator")+ this.config_filename);
    
    // A missing or unreadable file loads no protocols and prints nothing; blank lines and lines
    // starting with # are skipped.
    if(srvConf.exists() && srvConf.canRead())
      {   
      BufferedReader inputStream=null;
      String line=null;
      String msg = new String("Trouble while opening a file"); 
      try  
      {
        inputStream = new BufferedReader (new FileReader(srvConf));
        msg = new String("Trouble while reading a file"); 
        while((line=inputStream.readLine())!=null)
          {
          line=line.trim();
          if(line.length()>0 && !line.startsWith(ServerConfiguration.TAGComment))
            parseline(line);
          }
        msg = new String("Trouble while closing a file"); 
        inputStream.close();    
      } catch (java.io.IOException in) 
            {
	     // msg names the step that was running when the exception was thrown.
	     System.out.println(msg);
             in.printStackTrace();
      	    }
     }
  
  }// end of loadProtocols


 /**
  * Loads protocols from ./server.properties with port 8080, as a standalone check of the file.
  */
 public static void main(String argv[])
 {
      new ServerConfiguration(".",8080).loadProtocols();
 }




private void parseline(String line)
{
   
  // Every '=' becomes a space, so "protocol=http config_dir=/p definition=a.Def" splits into six
  // tokens and loads protocol http from a.Def with config /p. An '=' inside a value adds a token,
  // and the line is then ignored.
  line=line.trim().replace('=',' ');
  StringTokenizer st = new StringTokenizer(line);
  int numberOfTokens=st.countTokens();
  String[] lineTokens= new String[numberOfTokens];
  for(int i=0;i<lineTokens.length;i++)
  lineTokens[i]=st.nextToken();
  
  if(this.lineFormatAccepted(lineTokens))
  this.loadOneProtocol(lineTokens[1],lineTokens[3],lineTokens[5]);

}// end of parseLine



/**
 * Lets a worker run the protocol load as an Action.
 */
public void service()
{
this.loadProtocols();
}

 

}//end of class
