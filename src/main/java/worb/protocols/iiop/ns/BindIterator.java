/*
 * Serves a CosNaming BindingIterator over a copy of the bindings given at construction. next_one()
 * and next_n() share the cursor current, which only moves forward, so each binding is handed out
 * once across both methods. destroy() disconnects this servant from the default ORB.
 */
package worb.protocols.iiop.ns;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming._BindingIteratorImplBase;

/* Implements the interface for Bind Iterator objects.
 * Stores Bindings internally to iterate through.
 */
public class BindIterator extends _BindingIteratorImplBase implements worb.protocols.iiop.ns.NSDebugFlags {
    /**
     * Stays null when the constructor gets null or an empty array, so both next methods then
     * return false at once.
     */
    Binding[] myBindings=null;
    int current=0;

    public BindIterator (Binding[] _myBindings){
        int i=0;
        if ((_myBindings!=null)&&(_myBindings.length>0)) {
            myBindings=new Binding[_myBindings.length];
            System.out.println(" _myBindings.length: "+_myBindings.length);
            // Copies only the array itself; the Binding objects are shared with the caller.
            for (i=0;i<_myBindings.length;i++) {
                myBindings[i]=_myBindings[i];
            }
        }
        System.out.println(" current: "+i);
    }

    /**
     * <code>destroy</code> - destroy the iterator
     */
    public void destroy() {
        ORB o = ORB.init();
        o.disconnect(this);
    }

    /**
     * <code>next_n</code> - returns up to how_many further bindings
     * @param how_many int
     * @param bl org.omg.CosNaming.BindingListHolder
     * @return The <code>next_n</code> as boolean
     */
    public boolean next_n(int how_many, BindingListHolder bl) {
        boolean more_bindings = false;
        // An empty list is set first, so the holder is never null when nothing is left.
        bl.value = new Binding[0];
        int required=current+how_many;
        if ((myBindings!=null)&&(current<myBindings.length)) {
            more_bindings = true;
            // Example: with 5 bindings, current 3 and how_many 4, required is 7 ≥ 5, so how_many
            // becomes 2. Bindings 3 and 4 are returned, current becomes 5 and the result is true.
            // The next call returns an empty list and false.
            if (required>=myBindings.length) {
                how_many=myBindings.length-current;//reset how_many to maximum elements
            }
            bl.value =new Binding[how_many];
            for (int i=0;(i<how_many)&&(current<myBindings.length);i++) {
                bl.value[i]=new Binding();
                bl.value[i] = myBindings[current++];
            }
        }
        return more_bindings;
    }

    /**
     * <code>next_one</code> - returns the next binding
     * @param b org.omg.CosNaming.BindingHolder
     * @return The <code>next_one</code> as boolean
     */
    public boolean next_one(BindingHolder b) {
        boolean more_bindings=false;
        // When no binding is left, the holder gets a placeholder binding with an empty name and
        // type 0 (nobject).
        b.value=new Binding();
        b.value.binding_name= new NameComponent[0];
        b.value.binding_type= BindingType.from_int(0);
        System.out.println(" current :"+current);
        if(myBindings != null) {
            System.out.println("  myBindings.length:"+myBindings.length);
        }
        else System.out.println("  myBindings is NULL!");
        // The result is true only when a binding was delivered in this call.
        if ((myBindings!=null)&&(current<myBindings.length)) {
            b.value= myBindings[current];
            more_bindings = true;
            current++;
        }
        System.out.println(" current :"+current);
        return more_bindings;
    }

}
