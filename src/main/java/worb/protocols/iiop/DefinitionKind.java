/*
 * Integer codes for kinds of definition, running from dk_none at 0 to dk_Repository at 17 with
 * each one higher than the last. They are plain int constants, so nothing here checks that an int
 * falls in that range.
 */
package worb.protocols.iiop;

public class DefinitionKind {
    public static final int dk_none = 0;
    public static final int dk_all = 1;
    public static final int dk_Attribute = 2;
    public static final int dk_Constant = 3;
    public static final int dk_Exception = 4;
    public static final int dk_Interface = 5;
    public static final int dk_Module = 6;
    public static final int dk_Operation = 7;
    public static final int dk_Typedef = 8;
    public static final int dk_Alias = 9;
    public static final int dk_Struct = 10;
    public static final int dk_Union = 11;
    public static final int dk_Enum = 12;
    public static final int dk_Primitive = 13;
    public static final int dk_String = 14;
    public static final int dk_Sequence = 15;
    public static final int dk_Array = 16;
    public static final int dk_Repository = 17;
}
