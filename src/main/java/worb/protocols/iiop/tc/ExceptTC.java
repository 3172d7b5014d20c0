package worb.protocols.iiop.tc;

import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;

import worb.protocols.iiop.IIOPDebugFlags;

/**
 *  The ExceptTC class represents the Except pseudo object
 *  Objects of this class represent TypeCode instances for Except.
 *  Except is similar (but not the same) to a struct.
 *
 *  @see org.omg.CORBA.TypeCode
 *
 */
public class ExceptTC
        extends StructTC
        implements IIOPDebugFlags {

    public ExceptTC() {
        this(null, null, null);
    }

    /**
     * The StructTC constructor sets tk_struct, so the kind is switched only after it returns.
     * Exceptions share the struct layout.
     */
    public ExceptTC(String id, String name, StructMember members[]) {
        super(id, name, members);
        setKind(TCKind._tk_except);
    }
    
    /**
     * this(...) has already set tk_except, so only exception TypeCodes pass the check. updateFrom
     * then copies id, name and members.
     */
    public ExceptTC(TypeCode tc) throws BadKind {
      this(null,null,null);
      if(kind() != tc.kind()) throw new BadKind();
      updateFrom(tc);
    }
}
