/*
 * Package-private mixin that gives every remaining ContainerOperations method a default that
 * throws NO_IMPLEMENT. This lets Repository and ContainedContainerImpl compile while writing only
 * lookup and contents. A class that supports one of these operations overrides its default.
 */
package worb.protocols.iiop.ir;

import org.omg.CORBA.Any;
import org.omg.CORBA.ContainerPackage.Description;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.NO_IMPLEMENT;

/**
 * The Container operations that look definitions up by name at several levels, describe them or
 * create them: not implemented by the repository's containers.
 */
interface ContainerCreation extends org.omg.CORBA.ContainerOperations {

    /**
     * lookup covers single scoped names; this wider search across levels and kinds is not
     * available.
     */
    default org.omg.CORBA.Contained[] lookup_name(String search_name, int levels_to_search, DefinitionKind limit_type, boolean exclude_inherited) {
        throw new NO_IMPLEMENT();
    }

    /**
     * Describing contents in bulk fails too, so a client must call describe on each entry returned
     * by contents.
     */
    default Description[] describe_contents(DefinitionKind limit_type, boolean exclude_inherited, int max_returned_objs) {
        throw new NO_IMPLEMENT();
    }

    /**
     * All create_ operations fail, so the repository can only be read.
     */
    default org.omg.CORBA.ModuleDef create_module(String id, String name, String version) {
        throw new NO_IMPLEMENT();
    }

    default org.omg.CORBA.ConstantDef create_constant(String id, String name, String version, org.omg.CORBA.IDLType type, Any value) {
        throw new NO_IMPLEMENT();
    }

    default org.omg.CORBA.StructDef create_struct(String id, String name, String version, org.omg.CORBA.StructMember[] members) {
        throw new NO_IMPLEMENT();
    }

    default org.omg.CORBA.UnionDef create_union(String id, String name, String version, org.omg.CORBA.IDLType discriminator_type, org.omg.CORBA.UnionMember[] members) {
        throw new NO_IMPLEMENT();
    }

    default org.omg.CORBA.EnumDef create_enum(String id, String name, String version, String[] members) {
        throw new NO_IMPLEMENT();
    }

    default org.omg.CORBA.AliasDef create_alias(String id, String name, String version, org.omg.CORBA.IDLType original_type) {
        throw new NO_IMPLEMENT();
    }

    default org.omg.CORBA.InterfaceDef create_interface(String id, String name, String version, boolean is_abstract, org.omg.CORBA.InterfaceDef[] base_interfaces) {
        throw new NO_IMPLEMENT();
    }

    /**
     * The longest signature, copied exactly from ContainerOperations, because a default must match
     * the abstract method in order to take its place.
     */
    default org.omg.CORBA.ValueDef create_value(String id, String name, String version, boolean is_custom, boolean is_abstract, byte flags,
                                               org.omg.CORBA.ValueDef base_value, boolean has_safe_base, org.omg.CORBA.ValueDef[] abstract_base_values,
                                               org.omg.CORBA.InterfaceDef[] supported_interfaces, org.omg.CORBA.Initializer[] initializers) {
        throw new NO_IMPLEMENT();
    }

    default org.omg.CORBA.ValueBoxDef create_value_box(String id, String name, String version, org.omg.CORBA.IDLType original_type_def) {
        throw new NO_IMPLEMENT();
    }

    default org.omg.CORBA.NativeDef create_native(String id, String name, String version) {
        throw new NO_IMPLEMENT();
    }

    default org.omg.CORBA.ExceptionDef create_exception(String id, String name, String version, org.omg.CORBA.StructMember[] members) {
        throw new NO_IMPLEMENT();
    }
}
