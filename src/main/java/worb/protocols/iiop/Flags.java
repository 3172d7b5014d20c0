/*
 * Holds one argument direction code.
 */
package worb.protocols.iiop;

/**
 * Flags for NamedValue
 *
 */
public class Flags {
	 public static final int ARG_IN = 0x00;
	 public static final int ARG_OUT = 0x01;
	 public static final int ARG_INOUT = 0x02;
	 public int flag;

	 public Flags(int f) {
		  // Any value outside 0 to 2, such as 3 or -1, becomes ARG_IN.
		  if (f >= 3 || f < 0)
			   flag = ARG_IN;
		  else
			   flag = f;
	 }
}
