/*
 * Builds a CORBA TypeCode for a Java class, using an optional sample value to size arrays and to
 * read struct and union field values. getTypeCode tests, in order, primitives, Java arrays,
 * String, and then subclasses of several base classes that it loads by name. It recurses on
 * component, field and discriminator types. For each union member, insertLabel puts that member's
 * label into an Any. Classes that match no branch, and reflection failures, yield null. Both
 * methods are static and keep no state between calls.
 */
package worb.protocols.iiop.ir;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.omg.CORBA.Any;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;

import worb.protocols.iiop.CAny;
import worb.protocols.iiop.tc.BasicTypeCode;
import worb.protocols.iiop.tc.TypeCodeHelper;

public class JavaToTypeCode
{

/**
 * Puts a union member's label, the value of an integer, char or boolean discriminator, into the
 * Any.
 */
static void insertLabel(Any any, Object label)
{
    // Each wrapper maps to the CORBA insert of the same width, so Integer goes to long and Long to
    // longlong; a label of any other type leaves the Any empty.
    if(label instanceof Integer)
        any.insert_long(((Integer)label).intValue());
    else if(label instanceof Short)
        any.insert_short(((Short)label).shortValue());
    else if(label instanceof Long)
        any.insert_longlong(((Long)label).longValue());
    else if(label instanceof Character)
        any.insert_char(((Character)label).charValue());
    else if(label instanceof Boolean)
        any.insert_boolean(((Boolean)label).booleanValue());
}

/**
 * value may be null; it only affects arrays, structs and unions, where it supplies lengths and
 * field contents.
 */
public static TypeCode getTypeCode(Class className, Object value)
{
    String classNameString = className.getName();
    // Primitives are matched by their Class.getName string; a primitive with no case here, such as
    // long, is printed and gives null.
    if(className.isPrimitive())
    {
        if(classNameString.equals("void"))
        {
            return new BasicTypeCode(1);
        }
        if(classNameString.equals("int"))
        {
            return new BasicTypeCode(3);
        }
        if(classNameString.equals("short"))
        {
            return new BasicTypeCode(2);
        }
        if(classNameString.equals("float"))
        {
            return new BasicTypeCode(6);
        }
        if(classNameString.equals("double"))
        {
            return new BasicTypeCode(7);
        }
        if(classNameString.equals("boolean"))
        {
            return new BasicTypeCode(8);
        }
        if(classNameString.equals("byte"))
        {
            return new BasicTypeCode(10);
        }
        if(classNameString.equals("char"))
        {
            return new BasicTypeCode(9);
        }
        if(classNameString.equals("jacorb.Orb.Any"))
        {
            return new BasicTypeCode(11);
        }
        System.out.println("- TypeCode.getTypeCode, primitive class not found " + classNameString);
        return null;
    }
    int length;
    // The length comes from the sample value and is 0 when it is null. For an int[3][4] value, the
    // outer code has length 3, and the recursion on int[] with value[0] gives inner length 4. An
    // empty outer array leaves the entry null, so every inner dimension also gets length 0.
    if(className.isArray())
    {
        length = 0;
        if(value != null)
        {
            length = Array.getLength(value);
        }
        Class component = className.getComponentType();
        Object arrayEntryObject = null;
        if(length > 0)
        {
            try
            {
                // the first entry gives the lengths of the inner dimensions
                arrayEntryObject = Array.get(value, 0);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return TypeCodeHelper.create_array_tc(length, getTypeCode(component, arrayEntryObject));
    }
    // Under the CORBA convention, a string bound of 0 means unbounded.
    if(classNameString.equals("java.lang.String"))
    {
        return TypeCodeHelper.create_string_tc(0);
    }
    if(classNameString.equals("CORBA.TypeCode"))
    {
        return new BasicTypeCode(12);
    }
    Class arrayClass = null;
    Class enumClass = null;
    Class exceptClass = null;
    Class structClass = null;
    Class unionClass = null;
    // The base classes are looked up on every call. If any of the seven is missing, the process
    // exits with status 1; Stub and Any are loaded only to check that they exist.
    try
    {
        arrayClass = Class.forName("jacorb.Orb.Array");
        unionClass = Class.forName("jacorb.Orb.Union");
        enumClass = Class.forName("jacorb.Orb.Enum");
        exceptClass = Class.forName("jacorb.Orb.Except");
        structClass = Class.forName("jacorb.Orb.Struct");
        Class.forName("jacorb.Orb.Stub");
        Class.forName("jacorb.Orb.Any");
    }
    catch(ClassNotFoundException e)
    {
            System.err.println("Serious Error, can't find jacorb base classes!");
        System.exit(1);
    }
    int union_cnt = 0;
    // Fixed-size arrays take their length from a "size" field read with a null target, so it must
    // be static. The element type is the component type of the "values" field, taken without a
    // sample.
    if(arrayClass.isAssignableFrom(className))
    {
        try
        {
            Field field = className.getDeclaredField("values");
            Field sizeField = className.getDeclaredField("size");
            int i = ((Integer)sizeField.get(null)).intValue();
            TypeCode typecode = getTypeCode(field.getType().getComponentType(), null);
            return TypeCodeHelper.create_array_tc(i, typecode);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    // Every declared field becomes a member, static ones included, in getDeclaredFields order. No
    // sample is passed, so array members get length 0.
    if(exceptClass.isAssignableFrom(className))
    {
        Field field[] = className.getDeclaredFields();
        int count = field.length;
        StructMember structmember[] = new StructMember[count];
        for(int i = 0; i < count; i++)
        {
            structmember[i] = new StructMember(field[i].getName(), getTypeCode(field[i].getType(), null), null);
        }

        return TypeCodeHelper.create_exception_tc(classNameString, classNameString, structmember);
    }
    if(structClass.isAssignableFrom(className))
    {
        Field field[] = className.getDeclaredFields();
        int count = field.length;
        StructMember structmember[] = new StructMember[count];
        // With no sample, the no-argument constructor supplies one, so that values set in it can
        // size array members; if construction fails, the result is null.
        if(value == null)
        {
            try
            {
                value = className.newInstance();
                  }
            catch(Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }
        for(int i = 0; i < count; i++)
        {
            try
            {
                structmember[i] = new StructMember(field[i].getName(), getTypeCode(field[i].getType(), field[i].get(value)), null);
            }
            catch(IllegalAccessException e)
            {
                // An inaccessible field still gets a member, typed from its class alone.
                structmember[i] = new StructMember(field[i].getName(), getTypeCode(field[i].getType(), null), null);

            }
        }

        return TypeCodeHelper.create_struct_tc(classNameString, classNameString, structmember);
    }
    if(enumClass.isAssignableFrom(className))
    {
        // The enum's labels are its declared field names, in declared order.
        Field field[] = className.getDeclaredFields();
        int count = field.length;
        String labels[] = new String[count];
        for(int i = 0; i < count; i++)
        {
            labels[i] = field[i].getName();
        }

        return TypeCodeHelper.create_enum_tc(classNameString, classNameString, labels);
    }
    int k;
    if(unionClass.isAssignableFrom(className))
    {
        try
        {
            Field field[] = className.getDeclaredFields();
            // Field 1 holds the default label, and from index 2 on, each member is a field
            // starting with "_" (its label) followed by its value field. With fields 2 to 5 named
            // _a, a, _b, b, this loop visits 2 and 4 and counts 2 members.
            for(k = 2; k < field.length; k += 2)
            {
                if(field[k].getName().startsWith("_"))
                {
                    union_cnt++;
                }
            }

            // The discriminator's type comes from the field named "discriminator", typed using its
            // current value in the sample.
            Field discriminatorField = className.getDeclaredField("discriminator");
            Class discriminatorClass = discriminatorField.getType();
            if(value == null)
            {
                try
                {
                    value = className.newInstance();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    return null;
                }
            }
            TypeCode discriminatorTypeCode = getTypeCode(discriminatorClass, discriminatorField.get(value));
            // The default label is read with a null target, so field 1 must be static.
            Object discriminatorDefaultObject = field[1].get(null);
            UnionMember[] unionMembers = new UnionMember[union_cnt];
            int positionInUnion = 0;
            // In the example above, index 2 builds member _a from field 3, and the extra step at
            // the end of the body moves the loop on to index 4.
            for(int unionIndex = 2; unionIndex < field.length; unionIndex++)
            {
                String fieldName = field[unionIndex].getName();

                if(fieldName.startsWith("_"))
                {
                    Any anyD = new CAny();
                    Any anyV = new CAny();
                    // the member's type comes from its value field, which follows its label field
                    anyV.type(getTypeCode(field[unionIndex + 1].getType(), field[unionIndex + 1].get(value)));
                    Object fieldValue = field[unionIndex].get(value);

                    // A member whose label equals the default gets label octet 0, the others their
                    // label. A null label throws, and the method returns null.
                    if(fieldValue.equals(discriminatorDefaultObject))
                        anyD.insert_octet((byte) 0);
                    else
                        insertLabel(anyD, fieldValue);
                    // Each member built is printed to standard output.
                    System.out.println("Union member #" + unionIndex + "," + fieldName + "," + anyD + " member_type: " + anyV.type().kind() + " pos: " + positionInUnion );
                    unionMembers[positionInUnion++] = new UnionMember(fieldName, anyD, anyV.type(), null);


                    // Together with the loop's own increment, this skips the value field just
                    // consumed.
                    unionIndex = unionIndex + 1;
                }
            }

            // Any reflection or cast error in building the union is printed, and null is returned.
            return TypeCodeHelper.create_union_tc(classNameString, classNameString, discriminatorTypeCode, unionMembers);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    } else
    {
        return null;
    }
}
}
