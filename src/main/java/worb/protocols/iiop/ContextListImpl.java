package worb.protocols.iiop;

import java.util.Vector;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.ContextList;

/**
 * ContextListImpl 
 * This class represents a list of context strings.
 *
 */
public class ContextListImpl 
     extends ContextList 
     {
     Vector			myContextList = null;

     public ContextListImpl() {
          myContextList = new Vector();
     }

     /**
      * @param list list of context strings to copy into this list
      */
     public ContextListImpl(ContextList list) {
          myContextList = new Vector();
          String nextName = null;

          // Null names are skipped, and an index that makes item throw Bounds is silently dropped.
          // The copy can hold fewer entries than list.count().
          for (int i=0; i<list.count();i++) {
			   try {
					nextName = list.item(i);
					if (nextName != null)
						 myContextList.addElement(nextName);
			   } catch (Bounds e) {
			   }
		  }
     }

     /**
      * Add another context to this list
      * @param ctx String containing the Context
      */
     public void add(String ctx) {
          // Null is accepted here, unlike in the copy constructor.
          myContextList.addElement(ctx);
     }

     /**
      * @return number of contexts in this list
      */
     public int count() {
		  return myContextList.size();
     }

     /**
      * return the item at the <tt>index</tt> location
      * @param index location of the item to return
      */
     public String item(int index) throws Bounds {		 
          try {
			   // Vector throws ArrayIndexOutOfBoundsException for negative and too-large indexes
			   // alike; both become Bounds.
			   return (String)myContextList.elementAt(index);
          } catch (ArrayIndexOutOfBoundsException e) {
			   throw (new Bounds());
          }
     }

     /**
      * remove the element at the given location
      * @param index location of the item to remove
      */
     public void remove(int index)
		  throws Bounds {
          try {
			   // Later entries shift down by one, so indexes held by callers past index now refer
			   // to different items.
			   myContextList.removeElementAt(index);
		  } catch (ArrayIndexOutOfBoundsException e) {
			   throw (new Bounds());
		  }
     }
}
