package jacorb.Orb;

/**
 * Stand-in for a base class of IDL-generated Java classes that JavaToTypeCode and ModuleDef load
 * by name (no registry serves it); they only test whether a class extends it.
 */
public abstract class Array {
}
