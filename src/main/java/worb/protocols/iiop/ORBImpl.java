/*
 * Implements a CORBA ORB over IIOP: it connects DynamicImplementation servants to their own GIOP
 * servers, turns object references into IOR strings, and builds client stubs for remote
 * references. connect gives each servant a random 32-byte object key and records it in
 * hashConnection and, through addObjectRef, in two reference tables. object_to_string1 and
 * object_to_StrTaggedProfileList read those tables to write an IOR with one IIOP 1.0 profile.
 * string_to_object and registerStub decode the first IIOP profile of an incoming reference, then
 * reuse or create a stub keyed by host and object key, recording it in the same tables. TypeCode
 * and DynAny creation goes to helper classes, and several ORB operations return null or throw
 * NO_IMPLEMENT.
 */
package worb.protocols.iiop;

import java.applet.Applet;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;


import org.omg.CORBA.Any;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.Current;
import org.omg.CORBA.DynAny;
import org.omg.CORBA.DynArray;
import org.omg.CORBA.DynEnum;
import org.omg.CORBA.DynSequence;
import org.omg.CORBA.DynStruct;
import org.omg.CORBA.DynUnion;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.Environment;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InconsistentTypeCode;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.OperationDef;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;
import org.omg.CORBA.Repository;
import org.omg.CORBA.Request;
import org.omg.CORBA.ServiceInformationHolder;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.WrongTransaction;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CosNaming.NamingContext;

import worb.protocols.iiop.CDR.CBoolean;
import worb.protocols.iiop.CDR.CDRByteArrayInputStream;
import worb.protocols.iiop.CDR.CDRInputStream;
import worb.protocols.iiop.CDR.CLong;
import worb.protocols.iiop.CDR.CULong;
import worb.protocols.iiop.CDR.CUShort;
import worb.protocols.iiop.CDR.OctetSequence;
import worb.protocols.iiop.dyany.DynAnyHelper;
import worb.protocols.iiop.tc.TypeCodeHelper;

public class ORBImpl extends ORB implements IIOPDebugFlags {
    static final boolean DEBUG = true;
    private static boolean orbInitialized = false;
    /**
     * The one instance that both ORB_init overloads return, created when the class loads.
     */
    private static ORBImpl orb = new ORBImpl();
    private static URL nc_url = null;
    /**
     * ir and nc are assigned only through setInterfaceRepository and setNameService and stay null
     * until then; resolve_initial_references returns them as they currently stand.
     */
    protected static Repository ir = null;
    protected static NamingContext nc = null;
    // This holds only actual srv objects and underlying GIOP server connection, where
    // there are initiated as DynamicImplementation skeleton.
    protected Hashtable hashConnection = new Hashtable();
    // This holds FlyWeight objects of stubs which communicate with remote 
    // actual srv objects from above
    private static Hashtable stubConnection = new Hashtable();
    // That holds ObjectRef which is a CORBA object reference including relevant profile information 
    // for either local or remote object. Key is the java object reference.
    private static Hashtable objRefs = new Hashtable();
    // Similar to objRefs but key is type id and profile body
    private static Hashtable CORBAobjRefs = new Hashtable();
    String logFile = new String("log.orb");

    /**
     * Both overloads ignore their arguments and always return the shared instance.
     */
    public static ORB ORB_init() {
	return orb;
    }
    
    public static ORB ORB_init(String args[], Properties props) {
	return orb;
    }
    
    /**
     * Only DynamicImplementation servants are connected. Each gets its own GIOPServer, initialised
     * before anything is recorded, and a fresh 32-byte random object key. Calling it again for the
     * same servant starts another server and replaces the stored ConnectionInfo and reference
     * entries with ones for the new server and key.
     */
    public void connect(org.omg.CORBA.Object obj) {
	if(obj instanceof DynamicImplementation) {
	    GIOPServer server = new GIOPServer(this, (DynamicImplementation)obj);
	    // An UnknownHostException from any step in this block ends connect at that point; whatever
	    // was recorded before it stays recorded.
	    try {
		server.init();
		// create new unique object key for obj
		SecureRandom r = new SecureRandom();
		byte buff[] = new byte[32];
		r.nextBytes(buff);
		ConnectionInfo connectInfo = new ConnectionInfo(buff, obj, server);
		DelegateImpl delegate = new DelegateImpl(this, (DynamicImplementation)
							 obj);
		((DynamicImplementation)obj)._set_delegate(delegate);
		// Must come before object_to_string1 below, which finds the servant through
		// hashConnection. Without it that call would throw INV_OBJREF, because objRefs only gets
		// its entry at the end of connect.
		hashConnection.put(obj, connectInfo);
		// The File object is not kept. FileWriter in append mode creates the file if it is
		// missing, and each connect appends one line. An IOException is ignored, so a missing
		// config directory leaves the servant connected but unlisted.
		String namingFile = "config/protocols/iiop/naming.properties";
		new File(namingFile);
		
		String id[] = ((DynamicImplementation)obj)._ids();
		try {
		    PrintWriter pw = new PrintWriter(new FileWriter(namingFile, true), true);
		    if(id != null) {
			// One line per servant in the form "IDL=<first repository id> IOR=<stringified
			// reference>"; only the first id is written.
			pw.print("IDL="+id[0]);
			pw.println(" IOR="+object_to_string1(obj));
		    }
		    pw.close();
		} catch(IOException e) {}

		// Records the profile under the first repository id, so getCORBAObject can map a decoded
		// reference with the same id and profile back to this servant.
		byte objKey[] = connectInfo.getObjectKey(); 
		IIOPVersion version = new IIOPVersion((byte)1,(byte)0);
		ProfileBody profileBody = new ProfileBody(version,
							  server.getHost(), 
							  new CUShort(server.getPort()),
							  new OctetSequence(objKey));
		addObjectRef(id[0], profileBody, obj);
		
	    } catch(UnknownHostException e) {}
	}
	else System.out.println(" It is not DynamicImplementation Instance ");
    }
    
    /**
     * Records a servant under its reference, so that it can be passed as a reference and found
     * again from one; connect and IIOPConfiguration (for the servants it serves) call it.
     */
    protected void addObjectRef(String id, ProfileBody profileBody, org.omg.CORBA.Object obj) {
	// Creates two ObjectRef entries with profile tag 0 (IIOP). One is keyed by the Java object and
	// is used to write references out. The other is keyed by the string id+profileBody, built from
	// ProfileBody's string form, and is used to match decoded profiles.
	objRefs.put(obj, new ObjectRef(id, 0, profileBody, obj));
	CORBAobjRefs.put(id+profileBody, new ObjectRef(id, 0, profileBody, obj));
    }

    /**
     * Abstract interface, native, recursive, value and value box TypeCodes throw NO_IMPLEMENT.
     * create_recursive_sequence_tc returns null, and the other TypeCode factories pass straight to
     * TypeCodeHelper.
     */
    public TypeCode create_abstract_interface_tc(String id, String name) {
	throw new NO_IMPLEMENT();
    }
    
    public TypeCode create_alias_tc(String id, String name, TypeCode
		    original_type) {
	return TypeCodeHelper.create_alias_tc(id, name, original_type);
    }

    public Any create_any() {
	return new CAny();
    }

    public TypeCode create_array_tc(int length, TypeCode element_type) {
	return TypeCodeHelper.create_array_tc(length, element_type);
    }

    public DynAny create_basic_dyn_any(TypeCode type) throws InconsistentTypeCode {
	return DynAnyHelper.create_basic_dyn_any(type);
    }

    /**
     * Returns null, as do create_environment, create_exception_list, create_output_stream,
     * create_recursive_sequence_tc, get_current and get_default_context.
     */
    public ContextList create_context_list() {
	return null;
    }

    public DynAny create_dyn_any(Any value) {
	return DynAnyHelper.create_dyn_any(value);
    }

    public DynArray create_dyn_array(TypeCode type) throws InconsistentTypeCode {
	return DynAnyHelper.create_dyn_array(type);
    }


    public DynEnum create_dyn_enum(TypeCode type) throws InconsistentTypeCode {
	return DynAnyHelper.create_dyn_enum(type);
    }


    public DynSequence create_dyn_sequence(TypeCode type) throws InconsistentTypeCode {
	return DynAnyHelper.create_dyn_sequence(type);
    }


    public DynStruct create_dyn_struct(TypeCode type) throws InconsistentTypeCode {
	return DynAnyHelper.create_dyn_struct(type);
    }


    public DynUnion create_dyn_union(TypeCode type) throws InconsistentTypeCode {
	return DynAnyHelper.create_dyn_union(type);
    }

    public TypeCode create_enum_tc(String id, String name, String[] members) {
	return TypeCodeHelper.create_enum_tc(id, name, members);
    }

    public Environment create_environment() {
	return null;
    }

    public ExceptionList create_exception_list() {
	return null;
    }

    public TypeCode create_exception_tc(String id, String name,
		    StructMember[] members) 
    {
	return TypeCodeHelper.create_exception_tc(id, name, members);
    }

    public TypeCode create_fixed_tc(short digits, short scale) {
	return TypeCodeHelper.create_fixed_tc(digits, scale);
    }

    public TypeCode create_interface_tc(String id, String name) {
	return TypeCodeHelper.create_interface_tc(id, name);
    }

    public NVList create_list(int count) {
	return new NVListImpl(); // it cannot count elements right now
    }

    public NamedValue create_named_value(String name, Any value, int flags) {
	return new NamedValueImpl(name, value, flags);
    }

    public TypeCode create_native_tc(String id, String name) {
	throw new NO_IMPLEMENT();
    }

    public NVList create_operation_list(OperationDef operation) {
	return new NVListImpl(); // it cannot count elements right now
    }

    public OutputStream create_output_stream() {
	return null;
    }
    
    public Policy create_policy(int type, Any val) throws PolicyError {
	throw new NO_IMPLEMENT();
    }

    public TypeCode create_recursive_sequence_tc(int bound, int offset) {
	return null;
    }

    public TypeCode create_recursive_tc(String id) {
	throw new NO_IMPLEMENT();
    }

    public TypeCode create_sequence_tc(int length, TypeCode type) {
	return TypeCodeHelper.create_sequence_tc(length, type);
    }

    public TypeCode create_string_tc(int length) {
	return TypeCodeHelper.create_string_tc(length);
    }

    public TypeCode create_struct_tc(String id, String name,
		    StructMember[] members) 
    {
	return TypeCodeHelper.create_struct_tc(id, name, members);
    }

    public TypeCode create_union_tc(String id, String name,
		    TypeCode discriminator_type,
		    UnionMember[] members) 
    {
	return TypeCodeHelper.create_union_tc(id, name, discriminator_type,
                                              members);
    }

    public TypeCode create_value_box_tc(String id, String name, TypeCode
		boxed_type) 
    {
	throw new NO_IMPLEMENT();
    }

    public TypeCode create_value_tc(String id, String name, short type_modifier,
		    TypeCode concrete_base, ValueMember[] members) 
    {
	throw new NO_IMPLEMENT();
    }

    public TypeCode create_wstring_tc(int length) {
	return TypeCodeHelper.create_wstring_tc(length);
    }

    /**
     * Stops the servant's GIOPServer and drops its ConnectionInfo, so hasObjectWithKey no longer
     * matches its key. The objRefs and CORBAobjRefs entries stay, so object_to_string1 still
     * builds a reference from the stored profile and getCORBAObject still returns the servant.
     * Objects that were never connected are ignored.
     */
    public void disconnect(org.omg.CORBA.Object obj) {
	ConnectionInfo info = (ConnectionInfo)hashConnection.get(obj);
	if(info != null) {
	    GIOPServer server = info.getGIOPServer();
	    server.destroy();
	    hashConnection.remove(obj);
	    System.out.println("Object is removed!");
	}
    }

    /**
     * Maps a reference received as a profile list back to a local servant or an existing stub; it
     * never creates a stub. The first tag 0 (IIOP) profile that decodes without an IOException
     * supplies host, port and key, which with id form the CORBAobjRefs key. Returns null when no
     * IIOP profile decodes or nothing matches.
     */
    public org.omg.CORBA.Object getCORBAObject(String id, TaggedProfileSequence seqProfiles) {
        ObjectRef ref = null;
	CDRInputStream in;                                                                      

	int num = seqProfiles.getNumberOfElements();
        boolean complete = false;
        boolean c = false;
        CBoolean order;
	TaggedProfile taggedProfile;
	OctetSequence profileData;

        for(int i = 0; i < num && complete == false; i++) {
            taggedProfile = seqProfiles.getTaggedProfileIndex(i);
            if(taggedProfile != null) {
                if(taggedProfile.getTag() == 0) {
                    profileData = taggedProfile.getProfileData();
                    try {
			in = new CDRByteArrayInputStream(profileData.value, c);
			// The first octet of a CDR encapsulation is its byte-order flag. As a single octet it
			// reads the same under either order, and setByteOrder then applies it to the remaining
			// fields.
			order = CBoolean.readCBoolean(in, false);
			in.setByteOrder(order.value);
			c = order.value;
			IIOPVersion version = IIOPVersion.readIIOPVersion(in, c);
			String sHost = in.read_string();
			short shPort = in.read_ushort();
			OctetSequence seqKey = OctetSequence.readOctetSequence(in, c);
			ProfileBody pb = new ProfileBody(version, sHost, shPort, seqKey);
			// The lookup happens once: a decoded profile with no entry still ends the loop, so
			// later IIOP profiles are not tried.
			ref = (ObjectRef)CORBAobjRefs.get(id+pb);
			complete = true;
		    } catch(IOException e) {}
		}
	    }
	}

	org.omg.CORBA.Object obj = null;
	
	if(ref != null)
            obj = ref.getObject();
        return obj;
    }

    public static Repository getIR() {
	return ir;
    }

    /**
     * The interface repository of this process, which resolve_initial_references hands out.
     */
    public static void setInterfaceRepository(Repository repository) {
	ir = repository;
    }

    /**
     * Builds a stringified IOR from an explicit key, host and port rather than from stored
     * ConnectionInfo, with one tag 0 IIOP 1.0 profile and the byte-order flag false. obj must be a
     * DynamicImplementation with at least one id from _ids(), since the type id is its first
     * entry. Nothing is registered.
     */
    public String getStrIOR(org.omg.CORBA.Object obj, byte objKey[], 
		    	    String host, int port) 
    {
	IOR ior = null;
	IIOPVersion version = new IIOPVersion((byte)1,(byte)0);
	ProfileBody profileBody = new ProfileBody(version,
						  host,
						  new CUShort(port),
						  new OctetSequence(objKey));
	CBoolean littleEndian = new CBoolean(false);
	TaggedProfile taggedProfile = new TaggedProfile(new CULong(0),
				profileBody.toOctetSequence(littleEndian.value));
	TaggedProfile taggedProfileArray[] = new TaggedProfile[1];
	taggedProfileArray[0] = taggedProfile;
	TaggedProfileSequence sprofiles = new TaggedProfileSequence(taggedProfileArray);
	String id[] = ((DynamicImplementation)obj)._ids();
	ior = new IOR(id[0], sprofiles);
	return ior.toString(littleEndian.value);
    }

    /**
     * Returns null for objects absent from objRefs; otherwise returns one profile with the stored
     * tag, encoded with the flag false.
     */
    public TaggedProfileSequence getTaggedProfileSequence(org.omg.CORBA.Object obj) {
	ObjectRef objRefEntry = (ObjectRef)objRefs.get(obj);
	TaggedProfileSequence spf = null;
	if(objRefEntry != null) {
	    ProfileBody pb = objRefEntry.getProfileBody();
	    TaggedProfile taggedProfile = new TaggedProfile(new CULong(objRefEntry.getProfileTAG()),
					pb.toOctetSequence(false));
	    TaggedProfile taggedProfileArray[] = new TaggedProfile[1];
	    taggedProfileArray[0] = taggedProfile;
	    spf = new TaggedProfileSequence(taggedProfileArray);
	}
	return spf;
    }

    public Current get_current() {
	return null;
    }

    public Context get_default_context() {
	return null;
    }
    
    /**
     * Hands back a new RequestImpl on each call without waiting for any reply, and
     * poll_next_response always reports false.
     */
    public Request get_next_response() throws WrongTransaction {
	return new RequestImpl();
    }

    public TypeCode get_primitive_tc(TCKind tcKind) {
	return TypeCodeHelper.get_primitive_tc(tcKind);
    }

    public boolean get_service_information(short service_type, ServiceInformationHolder service_information) {
    	throw new NO_IMPLEMENT();
    }
    
    /**
     * Scans the connected servants' keys, comparing length first and then byte by byte, and stops
     * at the first full match. connect makes 32-byte keys, so a 31-byte key fails the length test
     * against each of them. With no servants connected the result is false.
     */
    public boolean hasObjectWithKey(byte[] objectKey) {
	boolean equal = false;
	byte[] theObjectKey;
	int i;

	Enumeration elements = hashConnection.elements();
        while(equal == false && elements.hasMoreElements()) {                                       
            ConnectionInfo connectionInfo = (ConnectionInfo)elements.nextElement();
	    theObjectKey = connectionInfo.getObjectKey();
	    if(theObjectKey != null && theObjectKey.length == objectKey.length) {
		equal = true;
		// equal also guards the loop: the first differing byte ends the inner loop, and the outer
		// loop moves on to the next servant.
		for(i = 0; equal == true && i < theObjectKey.length; i++)
	    	    equal = (theObjectKey[i] == objectKey[i]);
	    }
	}
	return equal;
    }

    /**
     * The two names resolve_initial_references accepts.
     */
    public String[] list_initial_services() {
	String s[] = new String[2];
	s[0] = "NameService";
	s[1] = "InterfaceRepository";
	return s;
    }

    /**
     * The body is empty, so every log call in this class writes nothing.
     */
    public final void log(String s) {
    }

    /**
     * Gives the same reference as object_to_string1 but written with IOR.toInterStr, and unlike it
     * connects an unknown servant on demand. A connected servant's IOR is rebuilt from its live
     * server host, port and key; otherwise the profile stored in objRefs is used.
     */
    public String object_to_StrTaggedProfileList(org.omg.CORBA.Object obj) {
	Class c = obj.getClass();//Retrieving type of object
	PrintWriter pw = null;
	log(c.getName() + " for object_to_StrTaggedProfileList() ");
	if(obj != null) { // is it a real object ?
	    ConnectionInfo connectInfo = null;
	    if(obj != null)
		connectInfo = (ConnectionInfo)hashConnection.get(obj);
	    // A servant that is not yet connected, and not known by a stored reference, is connected
	    // here on demand. If it is not a DynamicImplementation, connect registers nothing and
	    // INV_OBJREF is thrown below.
	    ObjectRef objRefEntry = (ObjectRef)objRefs.get(obj);
	    if(obj != null && connectInfo == null && objRefEntry == null) {
		connect(obj);
		connectInfo = (ConnectionInfo)hashConnection.get(obj);
	    }
	    if(connectInfo != null) {	
		IOR ior = null;
		GIOPServer server = connectInfo.getGIOPServer();
		// get object_key
		byte objKey[] = connectInfo.getObjectKey();
		IIOPVersion version = new IIOPVersion((byte)1,(byte)0);
		ProfileBody profileBody = new ProfileBody(version,
							  server.getHost(),
							  new CUShort(server.getPort()),
							  new OctetSequence(objKey));
		CBoolean littleEndian = new CBoolean(false);
		TaggedProfile taggedProfile = new TaggedProfile(new CULong(0),
				profileBody.toOctetSequence(littleEndian.value));
		TaggedProfile taggedProfileArray[] = new TaggedProfile[1];
		taggedProfileArray[0] = taggedProfile;
		TaggedProfileSequence sprofiles = new TaggedProfileSequence(taggedProfileArray);
		String id[] = ((DynamicImplementation)obj)._ids();
		ior = new IOR(id[0], sprofiles);
		return ior.toInterStr(littleEndian.value);
	    }
	    else if(objRefEntry != null) {
		// a stub, or a servant registered elsewhere: its stored reference
		return new IOR(objRefEntry.getTypeId(), getTaggedProfileSequence(obj)).toInterStr(false);
	    }
	    else throw new INV_OBJREF();
	}
	return null;
    }        

    public String object_to_string(org.omg.CORBA.Object obj) {
	return object_to_string1(obj);
    }

    /**
     * Connected servants take precedence, with their profile built from the live GIOPServer. Only
     * objects missing from hashConnection fall back to objRefs, which covers stubs from
     * registerStub and servants still recorded after disconnect. Objects in neither table raise
     * INV_OBJREF, and no connection is made here.
     */
    public String object_to_string1(org.omg.CORBA.Object obj) {
	Class c = obj.getClass();//Retrieving type of object
	PrintWriter pw = null;
	log(c.getName() + " for object_to_StrTaggedProfileList() ");
	IOR ior = null;
	String sIOR = null;
	ConnectionInfo connectInfo = (ConnectionInfo)hashConnection.get(obj);
	if(connectInfo != null) {	
	    GIOPServer server = connectInfo.getGIOPServer();
	    // get object_key
	    byte objKey[] = connectInfo.getObjectKey();
	    IIOPVersion version = new IIOPVersion((byte)1,(byte)0);
	    ProfileBody profileBody = new ProfileBody(version,
						      server.getHost(),
						      new CUShort(server.getPort()),
						      new OctetSequence(objKey));
	    CBoolean littleEndian = new CBoolean(false);
	    TaggedProfile taggedProfile = new TaggedProfile(new CULong(0),
		profileBody.toOctetSequence(littleEndian.value));
	    TaggedProfile taggedProfileArray[] = new TaggedProfile[1];
	    taggedProfileArray[0] = taggedProfile;
	    TaggedProfileSequence sprofiles = new TaggedProfileSequence(taggedProfileArray);
	    // Within this class only connect fills hashConnection, and only with DynamicImplementation
	    // objects, so the cast holds for those entries.
	    String id[] = ((DynamicImplementation)obj)._ids();
	    ior = new IOR(id[0], sprofiles);
	    sIOR = ior.toString(littleEndian.value);
	} else {
	    ObjectRef objRefEntry = (ObjectRef)objRefs.get(obj);
	    if(objRefEntry != null) {
		ProfileBody pb = objRefEntry.getProfileBody();
		CBoolean littleEndian = new CBoolean(false);
		TaggedProfile taggedProfile = new TaggedProfile(new CULong(objRefEntry.getProfileTAG()),
					pb.toOctetSequence(littleEndian.value));
		TaggedProfile taggedProfileArray[] = new TaggedProfile[1];
		taggedProfileArray[0] = taggedProfile;
		TaggedProfileSequence sprofiles = new TaggedProfileSequence(taggedProfileArray);

		ior = new IOR(objRefEntry.getTypeId(), sprofiles);
		sIOR = ior.toString(littleEndian.value);
	    } else throw new INV_OBJREF("probably forget to call org.omg.CORBA.ORB.init().connect(..)");
	}
	// sIOR can only be null here if IOR.toString returned null.
	if(sIOR == null)
	    throw new INV_OBJREF();
	return sIOR;
    }

    /**
     * perform_work, run, shutdown and work_pending all throw NO_IMPLEMENT.
     */
    public void perform_work() {
	throw new NO_IMPLEMENT();
    }

    public boolean poll_next_response() {
	return false;
    }

    /**
     * Returns the cached stub for this host and object key, or loads and builds a new one and
     * records it in stubConnection, objRefs and CORBAobjRefs. On a cache hit id is not checked and
     * no reference entries are added. On a reflection failure a message is printed, null is
     * returned and nothing is cached, so the next call tries again.
     */
    public ObjectImpl registerStub(String id, ProfileBody pb) {
	String sHost = pb.getHost();
	int  port = pb.getPort();
	OctetSequence seqKey = pb.getObjectKey();
	// ISO-8859-1 maps each byte to exactly one char, so distinct key bytes always give distinct
	// strings.
	String keyAsStr = new String(seqKey.value, java.nio.charset.StandardCharsets.ISO_8859_1);
	String boCntx = new String(pb.getHost() + keyAsStr);
	// The cache key is the host followed by the object key bytes, one char a byte. The port is
	// not part of it, so profiles that differ only in port share one stub.
	ObjectImpl objImpl = (ObjectImpl)stubConnection.get(boCntx);
	log(boCntx + " is searched! ");
	if(objImpl == null)
		log(boCntx + " does not exist ! ");
	if(objImpl == null) {
		// Example: if idToJava gives "a.b.Foo", appending gives "a.b.FooStub" and the underscore
		// insert below gives "a.b._FooStub". A name with no dot, or with its only dot at index 0,
		// just gets "_" in front.
		String stubClass = TypeCodeHelper.idToJava(id);
		stubClass = stubClass +"Stub";
		// generating proper stub class name
		int lastIndex = stubClass.lastIndexOf(".");
		if(lastIndex > 0)
	    	    stubClass = stubClass.substring(0, lastIndex+1)+ "_" +
                        stubClass.substring(lastIndex+1, stubClass.length());
		else stubClass = "_"+stubClass;

		// Example: "omg.org.CosNaming._NamingContextStub" becomes
		// "org.omg.CosNaming._NamingContextStub", which drops the first 8 characters.
		if(stubClass.startsWith("omg.org.")) {
	    		stubClass = "org.omg."+stubClass.substring(8,stubClass.length());
		}
		// a negative port is rebuilt from its low 16 bits as an unsigned value
		int myPort = port;
		// Example: port -1 gives the bytes 00 00 FF FF, and port -32768 gives 00 00 80 00, which
		// CLong.getInt then reads as one int.
		if(myPort < 0) {
		    byte buffer[] = new byte[4];
		    buffer[0] = 0;
		    buffer[1] = 0;
		    buffer[2] = (byte)((port >> 8) & 0xFF);
		    buffer[3] = (byte)(port & 0xFF);
		    myPort = CLong.getInt(buffer);
		}
		CORBALoader loader;
		Class clazz;
		Constructor constructor;
		try {
		    // The stub and the Delegate parameter type are both loaded through the same
		    // CORBALoader, so getConstructor matches a constructor whose parameter is the Delegate
		    // class as that loader sees it.
		    loader = new CORBALoader("config/protocols/iiop/srvs/benchmark");
		    clazz = loader.loadClass(stubClass);
		    Class params[] = new Class[1];
		    params[0] = loader.loadClass("org.omg.CORBA.portable.Delegate");
		    Object arglist[] = new Object[1];
		    ORB orb =ORB.init();
		    arglist[0] = new ProxyDelegate(orb, objImpl, sHost, myPort, seqKey);
		    try {
			constructor = clazz.getConstructor(params);  
			objImpl = (ObjectImpl)constructor.newInstance(arglist);
		    } catch(NoSuchMethodException e) {
			// the stubs of the CORBA API jar have only a no-argument constructor
			objImpl = (ObjectImpl)clazz.getConstructor().newInstance();
			objImpl._set_delegate((org.omg.CORBA.portable.Delegate)arglist[0]);
		    }
		    // Cached only after construction succeeds, so a failed build leaves no stubConnection
		    // or reference entries.
		    stubConnection.put(boCntx, objImpl);
		    log(boCntx + " is registered! ");
		    // index by stub object
		    objRefs.put(objImpl, new ObjectRef(id, 0, pb, objImpl));
		    // index by CORBA 
		    CORBAobjRefs.put(id+pb, new ObjectRef(id, 0, pb, objImpl));
		} catch(ClassNotFoundException e) {System.out.println(" java.lang.ClassNotFoundException!");
		} catch(NoSuchMethodException e) {System.out.println(" java.lang.NoSuchMethodException!");
		} catch(InstantiationException e) {System.out.println(" java.lang.InstantiationException!");
		} catch(InvocationTargetException e) {System.out.println(" java.lang.InvocationTargetException!");
		} catch(IllegalAccessException e){System.out.println(" java.lang.IllegalAccessException!");
		}
	}
	if(objImpl == null)
            System.out.println("Stub is *NOT* registerered!");
	return objImpl;
    }

    /**
     * Walks the IIOP profiles and creates a stub for the first one whose id+profile key is not yet
     * known. The return value is the stub created by this call, not a lookup result.
     */
    public ObjectImpl registerStub(String id, TaggedProfileSequence seqProfiles) {
	CDRInputStream in;
	ObjectRef ref = null;
	ObjectImpl objImpl = null;

	int num = seqProfiles.getNumberOfElements();
	boolean complete = false;
	boolean big_endian = false;	
	for(int i = 0; i < num && complete == false; i++) {
            TaggedProfile taggedProfile = seqProfiles.getTaggedProfileIndex(i);
            if(taggedProfile != null) {
		if(taggedProfile.getTag() == 0) {	// look for IIOP profile
                    OctetSequence profileData = taggedProfile.getProfileData();
                    try {
                        in = new CDRByteArrayInputStream(profileData.value, big_endian);
                        CBoolean order = CBoolean.readCBoolean(in, false);
                        in.setByteOrder(order.value);
                        big_endian = order.value;

                        // reading giop version structure
                        IIOPVersion version = IIOPVersion.readIIOPVersion(in, big_endian);
                        String sHost = in.read_string();
                        short shPort = in.read_ushort();
                        OctetSequence seqKey = OctetSequence.readOctetSequence(in, big_endian);
                        ProfileBody pb = new ProfileBody(version, sHost, shPort, seqKey);
                        // A reference already in CORBAobjRefs, stub or local servant alike, is not
                        // rebuilt. objImpl then stays null and null is returned, even though the
                        // reference is known; getCORBAObject finds such entries by the same key.
                        ref = (ObjectRef)CORBAobjRefs.get(id+pb);
                        if(ref == null) { // No stub instantiated yet.
                            objImpl = registerStub(id, pb);		    
                        }
                        // Re-read after registerStub: a failed stub build leaves no entry, so
                        // complete stays false and the next IIOP profile is tried.
                        ref = (ObjectRef)CORBAobjRefs.get(id+pb);
                        if(ref != null)
                            complete = true;
                    }catch(IOException e) {}
                }
            }
        }
	return objImpl;
    }

    /**
     * The root naming context of this process, which resolve_initial_references hands out.
     */
    public static void setNameService(NamingContext root) {
	nc = root;
    }

    /**
     * Takes no account of list_initial_services beyond matching the same two names.
     */
    public org.omg.CORBA.Object resolve_initial_references(String naming_url) throws InvalidName {
	org.omg.CORBA.Object obj = null;
	// "NameService" and "InterfaceRepository" resolve to nc and ir as they currently stand. Every
	// other name raises InvalidName.
	if(naming_url.equals("NameService"))
       	    obj = nc;
	else if(naming_url.equals("InterfaceRepository"))
	    obj = ir;
	else throw new InvalidName();
	return obj;
    }

    public void run() {
	throw new NO_IMPLEMENT();
    }

    /**
     * Both batch operations return without sending any request.
     */
    public void send_multiple_requests_deferred(Request[] reqList) {
    }

    public void send_multiple_requests_oneway(Request reqList[]) {}

    /**
     * Both overloads ignore the applet, arguments and properties they receive.
     */
    protected void set_parameters(Applet app, Properties appProperties) {}
    
    protected void set_parameters(String args[], Properties prop) {}

    public void shutdown(boolean wait_for_completion) {
	throw new NO_IMPLEMENT();
    }


    // Creates a new stub for the first IIOP profile of the IOR
    public org.omg.CORBA.Object string_to_object(String strIOR) {
	// String.getBytes uses the platform default charset before the bytes are parsed.
	IOR ior = new IOR();
	ior.parseIOR(strIOR.getBytes());
	TaggedProfile taggedProfile = null;
	TaggedProfileSequence profiles = ior.getProfiles();
	if(profiles != null) {
	    String id = ior.getType_id();
	    boolean little_endian = ior.getByteOrder();
	    boolean complete = false;
	    boolean c;
	    CBoolean order;
	    CDRInputStream in;
	    ObjectImpl objImpl = null;

	    int num = profiles.getNumberOfElements();
	    complete = false;
	    // Stops at the first tag 0 profile and leaves taggedProfile pointing at it, which the
	    // decoding below relies on.
	    for(int i = 0; i < num && complete == false; i++) {
	        taggedProfile = profiles.getTaggedProfileIndex(i);
        	if(taggedProfile != null) {
	            if(taggedProfile.getTag() == 0) {	// look for IIOP profile
        	        complete = true;
	            }
        	}
	    }
	    if(complete == true) {
        	OctetSequence profileData = taggedProfile.getProfileData();
        	try {
		    in = new CDRByteArrayInputStream(profileData.value, little_endian);
		    order = CBoolean.readCBoolean(in, false);
		    in.setByteOrder(order.value);
		    c = order.value;
		    IIOPVersion version = IIOPVersion.readIIOPVersion(in, c);
		    String sHost = in.read_string();
		    short shPort = in.read_ushort();
		    OctetSequence seqKey = OctetSequence.readOctetSequence(in, c);
		    ProfileBody pb = new ProfileBody(version, sHost, shPort, seqKey);
		    // References naming the same host and object key return the one cached stub, whatever
		    // their port or id.
		    objImpl = registerStub(id, pb);
		}catch(IOException e) {}
                // An IOException while decoding leaves objImpl null, so null is returned; the
                // method also returns null when the IOR has no profiles or no IIOP profile.
                return objImpl;
  	    }
	}
	return null;
    }

    public boolean work_pending() {
	throw new NO_IMPLEMENT();
    }
}
