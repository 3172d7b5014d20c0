/*
 * Constant debug switches, all false, inherited by every class that implements this interface.
 */
package worb.protocols.iiop.xml;

public interface XMLDebugFlags
{
  public static final boolean DEBUG  = false;

  public static final boolean DEBUG1 = false;

  public static final boolean DEBUG2 = false;

  public static final boolean DEBUG3 = false;

  public static final boolean DEBUG4 = false;

  public static final boolean DEBUG5 = false;

  public static final boolean DEBUG8 = false;
}
