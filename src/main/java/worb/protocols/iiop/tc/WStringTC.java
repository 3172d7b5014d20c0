package worb.protocols.iiop.tc;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;

/**
 * Implementation of the org.omg.CORBA.TypeCode interface for 
 * IDL wide strings.
 *
 * @see    org.omg.CORBA.TypeCode
 */

public class WStringTC 
    extends StringTC  
{

    /**
     * default constructor which generates an unbounded wstring TypeCode
     */

    public WStringTC()
    {
	this(0);
    }

    public WStringTC(int bound)
    {
	// Reuses StringTC and only changes the kind; a bound of 0 means unbounded.
	super(bound);
	setKind(TCKind._tk_wstring);
    }
    public WStringTC(TypeCode tc) throws BadKind
    {
	// this(...) must come first, so the kind is checked only after construction. A TypeCode
	// without a length makes tc.length() raise BadKind before that check.
	this(tc.length());
	if (kind() != tc.kind()) {
	    throw new BadKind();
	}
    } 

}
