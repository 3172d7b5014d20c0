/*
 * Package-private constant debug switches for the mime package, all set to false.
 */
package worb.protocols.mime;

interface MimeDebug
{
  public static final boolean DEBUG  = false;

  public static final boolean DEBUG1 = false;

  public static final boolean DEBUG2 = false;
  
  public static final boolean DEBUG3 = false;
  
  public static final boolean DEBUG4 = false;
  
  public static final boolean DEBUG5 = false;
  
}
