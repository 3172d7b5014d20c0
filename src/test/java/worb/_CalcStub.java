/*
 * A client-side object whose only repository id is the Calc id; every call goes to the delegate
 * given at construction.
 */
package worb;

/**
 * The DII stub the ORB builds for references to CalcServant.
 */
public class _CalcStub extends org.omg.CORBA.portable.ObjectImpl {

    public _CalcStub(org.omg.CORBA.portable.Delegate delegate) {
        _set_delegate(delegate);
    }

    public String[] _ids() {
        return new String[] { CalcServant.ID };
    }
}
