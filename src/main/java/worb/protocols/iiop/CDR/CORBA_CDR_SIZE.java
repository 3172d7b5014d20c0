/*
 * Byte widths of the CDR primitive types: 2 for short and wide char, 4 for long and float, and 8
 * for double and long long.
 */
package worb.protocols.iiop.CDR;

/**
 * Sizes in bytes of the CORBA CDR datatypes
 *
 */
public class CORBA_CDR_SIZE
{
	public static final int CORBA_WCHAR_SIZE = 2;
	public static final int CORBA_SHORT_SIZE = 2;
	public static final int CORBA_USHORT_SIZE = 2;

	public static final int CORBA_LONG_SIZE = 4;
	public static final int CORBA_ULONG_SIZE = 4;

	public static final int CORBA_DOUBLE_SIZE = 8;
	public static final int CORBA_FLOAT_SIZE = 4;

	public static final int CORBA_LONGLONG_SIZE = 8;
	public static final int CORBA_ULONGLONG_SIZE = 8;
}
