/*
 * Picks the protocol definition whose tester accepts the first bytes of a connection, asking the
 * definitions registered in the server configuration one by one.
 */
package worb.server;

import java.util.Enumeration;

import worb.protocols.Definition;
import worb.protocols.Tester;

/**
 *Manage a list of *Protocol - Mediator* pairs and 
 *provide a way (canInterpret) to  select a pair  (of those 
 *supported protocols) that can manage (well interpret)
 *the given connection to the server.
 *<P>
 *If no *pair* is selected the delegation to the suitable
 *mediator will not be done.
 */
public class ProtocolDecider implements ServerDebug
{
public ServerConfiguration srvConfig;

private String line = null;

  public ProtocolDecider(ServerConfiguration srvConfig)
  {
    this.srvConfig=srvConfig;
  }




  public Definition canInterpret(byte[] buf)
  {
  Definition result=null;
  Definition tmpDef=null;  
  Tester tmpTester=null;
  String buffer=new String(buf);
   
  
  Enumeration tempDefin=this.srvConfig.getActiveProtocolDefinitions();
   
   // An empty buffer returns null without asking any tester. Otherwise the first definition that
   // accepts wins, in the table's enumeration order, and definitions without a tester are skipped.
   while (buf.length>0 && result==null && tempDefin.hasMoreElements())
    {
    
    tmpDef=(Definition)tempDefin.nextElement();
    tmpTester=tmpDef.getTester();
    if(tmpTester!=null && tmpTester.canInterpret(buf))
      result=tmpDef;
    }
   
   return result;
   
  }// end of canInterpret

}// end of class
