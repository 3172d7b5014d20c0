/*
 * Holds one naming entry in one of three roles fixed by the constructor used. A CONTAINER has a
 * Hashtable of children keyed by name, a BINDING holds a CORBA object, and an NCONTEXT holds a
 * NamingContext. Only a CONTAINER has the child table, so for the other roles the child operations
 * return false, null or zero. NContext keeps one CONTAINER as its root and stores BINDING and
 * NCONTEXT entries in it.
 */
package worb.protocols.iiop.ns;

import java.util.Enumeration;
import java.util.Hashtable;

import org.omg.CosNaming.NamingContext;

/**
 * Class to hold name service components.
 *
 */
public class NameContainer {

  //This is to show which role it plays, 
  //because same Entry can be used for sub Contexts and bindings!
  //... and now with Context Type 
  public final static int CONTAINER=0;
  public final static int BINDING=1;
  public final static int NCONTEXT=2;
  //Implementation stuff
  Hashtable subs;
  String contextName;
  org.omg.CORBA.Object obj;
  NamingContext nctxobj;
  int myType ;
    
  public NameContainer(String name) {
    myType=CONTAINER;
    obj=null;
    this.contextName=new String(name);
    subs=new Hashtable();
  }
    
  public NameContainer(String name, org.omg.CORBA.Object o){
    myType=BINDING;
    this.obj=o;
    this.contextName=new String(name);
    subs=null;
  }
    
  public NameContainer(String name, NamingContext nc){
    myType=NCONTEXT;
    this.nctxobj=nc;
    this.contextName=new String(name);
    subs=null;
  }
    
  /**
   * Returns false and keeps the old entry when the name is already present or when there is no
   * child table; NContext checks for duplicates itself before calling.
   */
  public boolean addContainer(NameContainer container) {
    boolean toReturn=false;
    if (subs!=null)
      if(((NameContainer) subs.get(container.getName()))==null) {
	subs.put(container.getName(),container);
	toReturn=true;
      }
    return toReturn;
  }
    
    
  /**
   * Returns null, not an empty enumeration, for BINDING and NCONTEXT entries.
   */
  public Enumeration elements() { 
    if (subs!=null)
      return subs.elements();
    else 
      return null;
  }
    
  public NameContainer getContainer(String id) {
    NameContainer toReturn=null;
    if (subs!=null) toReturn=(NameContainer) subs.get(id);
    return toReturn;
  }
    
  public NamingContext getNContext() {
    NamingContext toReturn=null;
    if (isContext())
      if (nctxobj!=null)	
	toReturn=nctxobj;
    return toReturn;
  }
    
  public final String getName() {
    return contextName;
  }
    
  /**
   * Returns obj only when id equals this entry's own name: an entry named a answers getObject("a")
   * but gives null for "b".
   */
  public org.omg.CORBA.Object getObject(String id) {
    org.omg.CORBA.Object toReturn=null;
    if (id.equals(contextName))
      if (obj!=null)
	toReturn=obj;
    return toReturn;
  }
    
  public final boolean isBinding() {
    return myType==BINDING;
  }
    
  public final boolean isContainer() {
    return myType==CONTAINER;
  }
    
  public final boolean isContext() {
    return myType==NCONTEXT;
  }
    
  public void print() {
    System.out.print(" type: ");
    switch(myType) {
    case CONTAINER:
      System.out.println("CONTAINER");
      break;
    case BINDING:
      System.out.println("BINDING");
      break;
    case NCONTEXT:
      System.out.println("NCONTEXT");
      break;
    default:
      System.out.println("UNKNOWN");
      break;
    }
    System.out.println(" name: "+getName());
    // The count printed for an NCONTEXT is always 0, because such entries have no child table; it
    // does not show what the bound context holds.
    if (myType==NCONTEXT) {
      System.out.println(" nctxobj: "+ (nctxobj != null ? "NOT" : "") +" NULL!!");
      System.out.println(" it has "+ size() + " elements" );
    } else {
      System.out.println(" obj: "+ (obj != null ? "NOT" : "") +" NULL!!");
    }
  }
   
  /**
   * Returns false when the id is absent or there is no child table, so callers can tell whether
   * anything was removed.
   */
  public boolean removeContainer(String id) {
    boolean toReturn=false;
    if (subs!=null)
      if(((NameContainer) subs.get(id))!=null) {
	subs.remove(id);
	toReturn=true;
      }
    return toReturn;
  }
    
  public int size() {
    int sz=0;
    if (subs!=null)
      sz=subs.size();
    return sz;
  }
}
