package worb.protocols.iiop;

import java.util.Vector;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.ExceptionList;

import worb.protocols.iiop.tc.TypeCodeHelper;

/**
 * List of exception TypeCodes
 *
 */
public class ExceptionListImpl
     extends ExceptionList {
     Vector			myExceptions;

     /**
      * The constructor is package-private, so lists are created only within worb.protocols.iiop.
      */
     ExceptionListImpl() {
          myExceptions = new Vector();
     }

     /**
      * add a TypeCode to this ExceptionList
      * @param tc create an internal TypeCode copy from this Typecode
      */
     public void add(org.omg.CORBA.TypeCode tc) {
          // The stored element is what createTypeCode returns, so item gives that object back
          // rather than necessarily tc itself.
          myExceptions.addElement(TypeCodeHelper.createTypeCode(tc));
     }

     /**
      * @return number of TypeCodes in this list
      */
     public int count() {
          return myExceptions.size();
     }

     /**
      * @param index position of item to extract
      */
     public org.omg.CORBA.TypeCode item(int index) 
          throws Bounds {
          // Valid indexes run from 0 to size-1. On an empty list size-1 is -1, so every index
          // throws Bounds.
          if ((index<0) || (index>myExceptions.size()-1))
               throw (new Bounds());
          else
               return (org.omg.CORBA.TypeCode) myExceptions.elementAt(index);
     }

     /**
      * remove a TypeCode from this list
      * @param index position of TypeCode to remove
      */
     public void remove(int index) throws Bounds {
		  if ((index<0) || (index>myExceptions.size()-1))
			   throw (new Bounds());
		  else 
			   myExceptions.removeElementAt(index);
     }
}
