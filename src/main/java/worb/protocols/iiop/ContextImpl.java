package worb.protocols.iiop;

import org.omg.CORBA.Any;
import org.omg.CORBA.Context;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;

/**
 * This class represents an execution context in an IIOP service. The
 * Context can be used to provide a context for transactions, or security etc.
 *
 */

public class ContextImpl 
     extends Context
     {
     NVListImpl		myNamedValues = null;
     Context			parent = null;
     String			name = null;

     public ContextImpl() {
          myNamedValues = new NVListImpl();
     }

     /**
      * @param flags unused
      */
     public ContextImpl(int flags) {
          myNamedValues = new NVListImpl();
     }

     /**
      * Constructor sets this classes name 
      */
     public ContextImpl(String aName) {
          // A null aName throws NullPointerException here.
          name = new String(aName);
          myNamedValues = new NVListImpl();
     }

     /**
      * Constructor sets this classes name and parent
      */
     public ContextImpl(String aName, Context aParent) {
          name = new String(aName);
          parent = aParent;
          myNamedValues = new NVListImpl();
     }

     /**
      * Constructor sets this classes name and parent from the Context <tt>aContext</tt>
      */
     public ContextImpl(Context aContext) {
          // Only the name and parent are taken over. The values of aContext are not copied, so the
          // new context starts with an empty list.
          name = aContext.context_name();
          parent = aContext.parent();
          myNamedValues = new NVListImpl();
     }

     /**
      * @return name of this Context
      */
     public String context_name() {
          return name;
     }

     /**
      * @see org.omg.CORBA.Context#create_child
      */
     public Context create_child() {
          // This returns null; only the named variant creates a child.
          return null;
     }

     /**
      * @see org.omg.CORBA.Context#create_child
      */
     public Context create_child(String aName) {
          // The child points back to this context as its parent and starts with no values.
          return new ContextImpl(aName, this);
     }

     /**
      * unimplemented
      */
     public void delete() {
     }

     /**
      * unimplemented
      */
     public int delete_values() {
          return 0;
     }

     /**
      * unimplemented
      */
     public void delete_values(String name) {
     }

     /**
      * @see org.omg.CORBA.Context#get_values
      */
     public NVList get_values() {
          // This returns the internal list itself, so changes by the caller alter this context.
          return myNamedValues;
     }

     /**
      * unimplemented
      */
     public NVList get_values(String startScope, int op_flags, String pattern) {
          return null;
     }

     /**
      * @return parent of this Context
      */
     public Context parent() {
          return parent;
     }

     /**
      * unimplemented
      */
     public void set_one_value(String name, Any value) {
     }

     /**
      * @see org.omg.CORBA.Context#set_one_value
      */
     public void set_one_value(NamedValue namedvalue) {
          // Values are appended, so setting the same name twice keeps both entries.
          myNamedValues.add_Item(namedvalue);
     }

     /**
      * unimplemented
      */
     public void set_values() {
     }

     /**
      * unimplemented
      */
     public void set_values(NVList values) {
     }
}
