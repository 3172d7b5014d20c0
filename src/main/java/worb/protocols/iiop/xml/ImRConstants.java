/*
 * Tag names of the implementation list XML, read by ImRDocument and written by ImplementationItem.
 */
package worb.protocols.iiop.xml;

public interface ImRConstants
{
  public static final String ImpListLabel   = "ImplementationList";
  public static final String ImplItemLabel  = "ImplementationItem";
  public static final String pathListLabel  = "pathList";
  public static final String pathLabel      = "path";
  public static final String cnameLabel     = "cname";
  public static final String nameLabel      = "name";
}
