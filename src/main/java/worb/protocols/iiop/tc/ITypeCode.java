/*
 * Extends the CORBA TypeCode with a debug print and stream marshaling; subclasses write their kind
 * and parameters, and read the parameters back.
 */
package worb.protocols.iiop.tc;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ITypeCode
	extends TypeCode {

    public abstract void print();

    public abstract void read(InputStream is) throws BadKind, Bounds;

    public abstract void write(OutputStream os) throws BadKind, Bounds;

}
