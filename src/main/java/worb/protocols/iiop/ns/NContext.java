/*
 * Serves a CosNaming naming context whose direct entries live in one NameContainer of role
 * CONTAINER. Entries are keyed only by the id of a name component; the kind field is never stored.
 * Every multi-component operation splits off the last component and resolves the prefix through
 * resolve, which walks into subcontexts and recurses on the remaining components. It then forwards
 * the last component to the resulting NamingContext, so each context only changes its own root.
 * Single-component calls check the id, then add, replace or remove a BINDING or NCONTEXT entry.
 */
package worb.protocols.iiop.ns;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextPackage.NotFoundReason;
import org.omg.CosNaming._NamingContextImplBase;

import worb.protocols.iiop.ORBImpl;

/**
 * A NamingContext (root) implementation.  The name service itself is designed as a tree whose
 * root node is a NamingContext (root). All entries in this root are either object bindings
 * or subcontexts.
 *
 */

public class NContext extends _NamingContextImplBase implements NSDebugFlags {
  /**
   * Holds this context's direct entries; it is created in both constructors and never replaced, so
   * every method may treat it as non-null.
   */
  NameContainer root;
    
  public NContext() {
    // The servant is connected to the ORB before object_to_string, since a reference can only be
    // stringified for a connected object.
    ORB orb = ORB.init();
    root=new NameContainer("root:");
    orb.connect(this);
    // A relative path, so the IOR file lands under the process working directory.
    String iorFile = new String("test/name/IOR");
    System.out.println("at "+iorFile);
    writeIOR(iorFile,orb.object_to_string(this));
    // the root answers resolve_initial_references("NameService")
    ORBImpl.setNameService(this);
  }
    
  /**
   * The argument is never read. This constructor only connects the new context to the ORB; it
   * writes no IOR file and does not register it as the name service.
   */
  public NContext(boolean isRoot) {
    ORB orb = ORB.init();
    root=new NameContainer("root:");
    orb.connect(this);
  }
    
  /** Add a binding to an object.
   *
   * @param n the Name
   * @exception NotFound thrown if only a part of n
   *            can be resolved
   * @exception CannotProceed
   * @exception InvalidName thrown when the name is invalid
   * @exception AlreadyBound
   */
  public void
    bind(NameComponent []n,org.omg.CORBA.Object obj)
    throws org.omg.CosNaming.NamingContextPackage.NotFound,
           org.omg.CosNaming.NamingContextPackage.CannotProceed,
           org.omg.CosNaming.NamingContextPackage.InvalidName,
           org.omg.CosNaming.NamingContextPackage.AlreadyBound 
  {
    // There are three cases. A name a/b/c resolves the prefix a/b, which the cast requires to be a
    // NamingContext, and binds c there. A single non-blank id is bound in this root. An empty name
    // or a null, blank or whitespace-only id gives InvalidName.
    if (n.length > 1) {
      NameComponent m[] = new NameComponent[n.length-1];
      for (int i = 0; i < n.length-1; i ++)
        m[i] = n[i];
      NamingContext nc = (NamingContext) resolve(m);
      m = null;
      m = new NameComponent[1];
      m[0] = n[n.length-1];
      // The target context may be remote, so AlreadyBound and InvalidName for the last component
      // come from its own checks.
      nc.bind(m,obj);
      m = null;
    } else if (n.length == 1 && n[0].id != null && n[0].id.trim().length() > 0) {
      // Check if object is already in root
      if (root.getContainer(n[0].id) != null)
	throw new org.omg.CosNaming.NamingContextPackage.AlreadyBound();
      // The AlreadyBound check above makes the addContainer result always true here.
      root.addContainer(new NameContainer(n[0].id,obj));
    } else
      throw new org.omg.CosNaming.NamingContextPackage.InvalidName();
  }
    
  /** Add a binding to a context (note: no context can be added twice unless you
   *  bind it with different names.
   *
   * @param n    the Name
   * @param nc   the NamingContext
   * @exception NotFound thrown if only a part of n
   *            can be resolved
   * @exception CannotProceed
   * @exception InvalidName thrown when the name is invalid
   * @exception AlreadyBound
   */
  public void
    bind_context(NameComponent []n,NamingContext nc)
    throws org.omg.CosNaming.NamingContextPackage.NotFound,
           org.omg.CosNaming.NamingContextPackage.CannotProceed,
           org.omg.CosNaming.NamingContextPackage.InvalidName,
           org.omg.CosNaming.NamingContextPackage.AlreadyBound 
  {
    // Uses the same prefix-then-forward scheme as bind, but stores an NCONTEXT entry holding nc,
    // so resolve later descends into it instead of returning it as a plain object.
    if (n.length > 1) {
      NameComponent m[] = new NameComponent[n.length-1];
      for (int i = 0; i < n.length-1; i ++)
        m[i] = n[i];
      NamingContext cnc = (NamingContext) resolve(m);
      m = null;
      m = new NameComponent[1];
      m[0] = n[n.length-1];
      cnc.bind_context(m,nc);
      m = null;
    } else if (n.length == 1 && n[0].id != null && n[0].id.trim().length() > 0) {
      // Check if object is already in root
      if (root.getContainer(n[0].id) != null)
	throw new org.omg.CosNaming.NamingContextPackage.AlreadyBound();
      // The duplicate check is by id only, so the same nc may be bound under several ids.
      root.addContainer(new NameContainer(n[0].id,nc));
    } else
      throw new org.omg.CosNaming.NamingContextPackage.InvalidName(); 
  }
    
  /** Create a new Context and bind it.
   *
   * @param n the Name
   * @exception NotFound thrown if only a part of n
   *            can be resolved
   * @exception CannotProceed
   * @exception InvalidName thrown when the name is invalid
   * @exception AlreadyBound
   * @return the created NamingContext or null
   */
  public NamingContext
    bind_new_context(NameComponent []n)
    throws org.omg.CosNaming.NamingContextPackage.NotFound,
           org.omg.CosNaming.NamingContextPackage.CannotProceed,
           org.omg.CosNaming.NamingContextPackage.InvalidName,
           org.omg.CosNaming.NamingContextPackage.AlreadyBound 
  {
    System.out.println("*** bind_new_context() ***");
    NamingContext retVal=null;
    if (n.length > 1) {
      NameComponent m[] = new NameComponent[n.length-1];
      for (int i = 0; i < n.length-1; i ++)
        m[i] = n[i];
      NamingContext nc = (NamingContext) resolve(m);
      m = null;
      m = new NameComponent[1];
      m[0] = n[n.length-1];
      retVal = nc.bind_new_context(m);
      m = null;
    } else if (n.length == 1 && n[0].id != null && n[0].id.length() > 0) {
      // The id is not trimmed before the length test here, so an id made only of spaces is
      // accepted.
      System.out.println("*** n[0].id: "+n[0].id);
      // Check if object is already in root
      if (root.getContainer(n[0].id) != null)
	throw new org.omg.CosNaming.NamingContextPackage.AlreadyBound();
      // prepare a new Name Service
      retVal=new NContext(false);
      System.out.println(" New NamingContext is defined!! ");
      // The new context lives in this process and is stored as an NCONTEXT entry, so later
      // multi-component names pass through it.
      root.addContainer(new NameContainer(n[0].id,retVal));
    } else {
      throw new org.omg.CosNaming.NamingContextPackage.InvalidName();
    }
    if (retVal==null)
      System.out.println(" retVal is NULL " );
    else 
      System.out.println(" retVal is *NOT* NULL " );
    // The local path always returns the fresh context; null can only come back from a forwarded
    // context.
    return retVal;
  }
    
  /**
   * @exception NotEmpty
   */
  public void 
  destroy() 
    throws org.omg.CosNaming.NamingContextPackage.NotEmpty 
  {
    //Is it really empty?
    BindingListHolder r=new BindingListHolder();
    BindingIteratorHolder it=new BindingIteratorHolder();
    // Asking for a single binding is enough to test emptiness. For example, three entries give a
    // one-element list plus an iterator over two, while an empty root gives a zero-length list.
    list(1,r,it);
    // Only an empty context is disconnected; its entry in any parent context stays in place.
    if (r.value.length!=0)
      throw new org.omg.CosNaming.NamingContextPackage.NotEmpty();
    else
      ORB.init().disconnect(this);
  }
    
  public void
    list(int how_many, BindingListHolder bl, BindingIteratorHolder bi) {
    // When there are more entries than how_many, the first how_many go into bl and the rest into a
    // BindIterator; otherwise all of them go into bl and the iterator gets null. The order is
    // Hashtable enumeration order, not by name. Example: five entries with how_many 2 give a bl of
    // length 2 and an iterator over three bindings.
    if (root.size() > how_many) {
      //Here comes the hard part: make an Iterator!
      System.out.println(" root.size(): "+root.size());
      // The Binding objects are created first because the loop below only fills fields of existing
      // elements.
      bl.value = new Binding[how_many];
      for(int i=0; i<how_many; i++) {
		bl.value[i] = new Binding();
      }
      // The same enumeration carries on into the second loop, so no entry lands in both bl and the
      // iterator.
      Enumeration e = root.elements();
      int k=0;
      while (k < how_many && e.hasMoreElements()) {
	NameContainer n = (NameContainer) e.nextElement();
	if (n!=null) {
	  // Each binding gets a one-component name made from the stored id with an empty kind, since
	  // kinds are not kept.
	  bl.value[k].binding_name = new NameComponent[1];
	  bl.value[k].binding_name [0] = new NameComponent (n.getName(),"");
	  if (n.isContext()) {
	    bl.value[k].binding_type = BindingType.ncontext;
	  } else {
	    bl.value[k].binding_type = BindingType.nobject;
	  }
	  if (bl.value[k]!= null) System.out.println(" bl.value["+k+"].binding_type "+bl.value[k].binding_type);
	  k++;
	}
      }
      // The length is root.size() minus how_many, which is positive in this branch.
      Binding []t = new Binding[root.size()-how_many];
      for(int j=0; j<root.size()-how_many; j++) {
        t[j] = new Binding();
      }
      k=0;
      while (e.hasMoreElements()) {
	NameContainer n = (NameContainer) e.nextElement();
	if (n!=null) {
	  t[k].binding_name = new NameComponent[1];
	  t[k].binding_name [0] = new NameComponent (n.getName(),"");
	  if (n.isContext()) {
	    t[k].binding_type = BindingType.ncontext;
	  } else {
	    t[k].binding_type = BindingType.nobject;
	  }
	  if (t[k]!= null) System.out.println(" bl.value["+k+"].binding_type "+t[k].binding_type);
	  k++;
	}
      }
      // If fewer entries were enumerated than root.size() predicted, t is cut to the k filled
      // bindings.
      if (k < t.length) {
	Binding [] s = new Binding[k];
	for(int j=0; j<k; j++)
	  s[j]=t[j];
	t=s;
      }
      bi.value = new BindIterator(t);
    } else {
      //Here it is easy: Result is not longer than how_many!
      bi.value = new BindIterator(null);
      // Here how_many is at least the entry count, so bl gets exactly root.size() bindings; with
      // no entries it is an empty array, which destroy relies on.
      Enumeration e = root.elements();
      System.out.println(" root.size() "+root.size());
      // elements() returns null only for an entry with no child table, and root is always built as
      // a CONTAINER.
      if (e != null) {
	bl.value = new Binding[root.size()];
	for (int i=0;i<root.size();i++) {
	  bl.value[i] = new Binding();
	}
	int k=0;
	while (e.hasMoreElements() &&  k < root.size() ) {
	  NameContainer n = (NameContainer) e.nextElement();
	  if (n!=null) {
	    if (bl.value[k]==null)
	      System.out.println(" bl.value["+k+"] is NULL ");
	    bl.value[k].binding_name = new NameComponent[1];
	    bl.value[k].binding_name [0] = new NameComponent (n.getName(),"");
	    if (n.isContext()) {
	      bl.value[k].binding_type = BindingType.ncontext;
	    } else {
	      bl.value[k].binding_type = BindingType.nobject;
	    }
	    if (bl.value[k]!= null) System.out.println(" bl.value["+k+"].binding_type "+bl.value[k].binding_type);
	    k++;
	  }
	}
      }
    }
  }
    
  /**
   * @return a new NamingContext
   */
  public NamingContext
    new_context() {
    // prepare a new Name Service
    return new NContext(false);
  }
    
  /** Replaces a currently bound object by a new object.
   *
   * @param n the Name
   * @exception NotFound thrown if only a part of n
   *            can be resolved
   * @exception CannotProceed
   * @exception InvalidName thrown when the name is invalid
   */
  public void
    rebind(NameComponent []n,org.omg.CORBA.Object obj)
    throws org.omg.CosNaming.NamingContextPackage.NotFound,
           org.omg.CosNaming.NamingContextPackage.CannotProceed,
           org.omg.CosNaming.NamingContextPackage.InvalidName 
  {
    System.out.println(" sizeof(n) "+n.length);
    // A single id replaces any existing entry, object or context, with a BINDING entry. A missing
    // entry is not an error, so rebind also creates new bindings.
    if (n.length > 1) {
      NameComponent m[] = new NameComponent[n.length-1];
      for (int i = 0; i < n.length-1; i ++)
        m[i] = n[i];
      NamingContext nc = (NamingContext) resolve(m);
      m = null;
      m = new NameComponent[1];
      m[0] = n[n.length-1];
      nc.rebind(m,obj);
      m = null;
    } else if (n.length == 1 && n[0].id != null && n[0].id.trim().length() > 0) {
      // Check if object is already in root
      NameContainer nc=root.getContainer(n[0].id);
      System.out.println(" n[0].id "+n[0].id);
      if (nc!=null)
	root.removeContainer(n[0].id);
      if (obj==null)
	System.out.println(" obj is NULL in rebind!" );
      // A null obj is stored as given, and resolve then returns null for this name.
      root.addContainer(new NameContainer(n[0].id,obj));
    } else
      throw new org.omg.CosNaming.NamingContextPackage.InvalidName();
  }
    
  /** Replaces a currently bound context by a new context.
   *
   * @param n the Name
   * @exception NotFound thrown if only a part of n
   *            can be resolved
   * @exception CannotProceed
   * @exception InvalidName thrown when the name is invalid
   */
  public void
    rebind_context(NameComponent []n,NamingContext nc)
    throws org.omg.CosNaming.NamingContextPackage.NotFound,
           org.omg.CosNaming.NamingContextPackage.CannotProceed,
           org.omg.CosNaming.NamingContextPackage.InvalidName {
    if (n.length > 1) {
      NameComponent m[] = new NameComponent[n.length-1];
      for (int i = 0; i < n.length-1; i ++)
        m[i] = n[i];
      NamingContext cnc = (NamingContext) resolve(m);
      m = null;
      m = new NameComponent[1];
      m[0] = n[n.length-1];
      cnc.rebind_context(m,nc);
      m = null;
    } else if (n.length == 1 && n[0].id != null && n[0].id.trim().length() > 0) {
      // Check if object is already in root
      NameContainer cont=root.getContainer(n[0].id);
      // Replaces whatever is bound under the id, whether an object or a context, with an NCONTEXT
      // entry.
      if (cont!=null)
	root.removeContainer(n[0].id);
      root.addContainer(new NameContainer(n[0].id,nc));
    } else
      throw new org.omg.CosNaming.NamingContextPackage.InvalidName(); 
    
  }
    
  /** Resolves a name.
   *
   * @param n the Name
   * @exception NotFound thrown if only a part of n
   *            can be resolved
   * @exception CannotProceed
   * @exception InvalidName thrown when the name is invalid
   * @return the requested object
   */
  public org.omg.CORBA.Object
    resolve(NameComponent []n)
    throws org.omg.CosNaming.NamingContextPackage.NotFound,
           org.omg.CosNaming.NamingContextPackage.CannotProceed,
           org.omg.CosNaming.NamingContextPackage.InvalidName 
  {
    NameContainer o=null;
    org.omg.CORBA.Object toReturn=null;
    // An empty name gives InvalidName. For one component, a context entry yields its
    // NamingContext, a binding yields its object, and a missing id gives NotFound with
    // missing_node.
    if (n.length < 1) {
      throw new org.omg.CosNaming.NamingContextPackage.InvalidName();
    } else {
      if (n.length == 1) {
	System.out.println("****Searching[0]: "+n[0].id);
	if (n[0].id == null || n[0].id.trim().length() < 1) {
	  throw new org.omg.CosNaming.NamingContextPackage.InvalidName();
	} else {
	  o=this.root.getContainer(n[0].id);
	  if (o==null) {
	    throw new org.omg.CosNaming.NamingContextPackage.NotFound(
								      NotFoundReason.missing_node, n);
	  } else {
	    o.print();
	    // getObject is passed the id again and returns obj only because it matches the entry's own
	    // name.
	    if (o.isContext())
	      toReturn=o.getNContext();
	    else
	      toReturn=o.getObject(n[0].id);
	  }
	}
      } else {
	// A multi-component walk starts at this root. The first component that names a context hands
	// all later components to that context's resolve, which may be remote, and ends the loop by
	// setting k to n.length.
	boolean found=true;
	org.omg.CORBA.Object nc=this;
	o=this.root;
	int k=0;
	while (found && k<n.length) {
	  System.out.println("****Searching: "+n[k].id);
	  // After a plain binding, k is not advanced, so the next pass looks the same id up inside
	  // that binding. Its getContainer returns null, so a name like obj/x ends in NotFound.
	  o=o.getContainer(n[k].id);
	  if (o==null) found=false;
	  if (o!=null && !o.isContext())
	    found=true;
	  else {
	    if (o != null && o.isContext()) {
	      System.out.println("****"+n[k].id+"is Context!");
	      nc=o.getNContext();
	      // resolve the remaining components in the subcontext
	      NameComponent[] z=new NameComponent[n.length-k-1];
	      // z holds the components after k: for a/b/c with a a context, z is b/c. When the context
	      // is the last component, z is empty and the context itself is returned.
	      if (z.length > 0) { 
		for (int i=0; i<z.length; i++) 
		  z[i]=n[i+k+1];
		nc = o.getNContext().resolve(z);
		z=null;
	      }
	      // A null result from the subcontext is reported as NotFound rather than returned.
	      found=(nc != null);
	      k=n.length;
	    } else k++;
	  }
	}
	if (!found)
	  throw new org.omg.CosNaming.NamingContextPackage.NotFound(
								    NotFoundReason.missing_node, n);
	toReturn=nc;
      }
    }
    System.out.println(" Out of resolve()! ");
    if (toReturn==null)
      System.out.println(" Return value is NULL ");

    return toReturn;
    
  }
    
  /** Removes a binding.
   *
   * @param n the Name
   * @exception NotFound thrown if only a part of n
   *            can be resolved
   * @exception CannotProceed
   * @exception InvalidName thrown when the name is invalid
   */
  public void
    unbind(NameComponent []n)
    throws org.omg.CosNaming.NamingContextPackage.NotFound,
           org.omg.CosNaming.NamingContextPackage.CannotProceed,
           org.omg.CosNaming.NamingContextPackage.InvalidName
  {
    if (n.length > 1) {
      NameComponent m[] = new NameComponent[n.length-1];
      for (int i = 0; i < n.length-1; i ++)
        m[i] = n[i];
      NamingContext nc = (NamingContext) resolve(m);
      m = null;
      m = new NameComponent[1];
      m[0] = n[n.length-1];
      nc.unbind(m);
      m = null;
    } else if (n.length == 1 && n[0].id != null && n[0].id.length() > 0) {
      // Unbinding a context entry only drops the name; the context object itself is neither
      // destroyed nor disconnected.
      if (root.getContainer(n[0].id) == null)
	throw new org.omg.CosNaming.NamingContextPackage.NotFound(
								  NotFoundReason.missing_node, n);
      
      root.removeContainer(n[0].id);
    } else
      throw new org.omg.CosNaming.NamingContextPackage.InvalidName();
    
  }

  // write out server reference to a local file
  final void writeIOR(String filename, String ior){
    // Write failures are only printed to stderr, so the root context is still built when the file
    // cannot be created, for example when test/name does not exist.
    try{
      File f = new File(filename);
      PrintWriter pw = new PrintWriter(new FileWriter(f));
      pw.print(ior);
      pw.close();
    }catch(IOException e){
      System.err.println("cannot write the naming service reference to " + filename + ": " + e);
    }
  }
}
