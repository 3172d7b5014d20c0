package worb.protocols.iiop.ir;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.ContainedPackage.Description;
import org.omg.CORBA.Container;
import org.omg.CORBA.DefinitionKind;
import org.omg.CORBA.ORB;

import worb.protocols.iiop.tc.TypeCodeHelper;

/**
 * A repository module backed by one directory. Each non-empty subdirectory becomes a nested
 * ModuleDef while this module is being constructed.
 */
public class ModuleDef
extends ContainedContainerImpl
implements org.omg.CORBA.ModuleDef {
	/**
	 * Only the first character of the platform separator is kept. It both splits fullName and
	 * joins child paths.
	 */
	private static char fileSeparator = System.getProperty("file.separator").charAt(0);
	// The dir of this module
	private java.io.File my_dir;
	// The path of the dir
	private String path;
	// My IR-Contained
	private Hashtable contained = new Hashtable();
	private Vector waiting = new Vector();
	// My CORBA fully scoped name
	private String fullName;
	private Hashtable busy = new Hashtable();
	private Class containedClass;
	private Class containerClass;
	Class[] backlog;
	// The class files of this module
	private String[] classes;
	// All directorys of this module
	private String[] dirs;

	public ModuleDef(String path, String fullName, Container defined_in, org.omg.CORBA.Repository containing_repository)
	throws org.omg.CORBA.INTF_REPOS {
		super();
		// Set DefinitionKind
		def_kind(DefinitionKind.dk_Module);
		this.containing_repository = containing_repository;		
		this.defined_in = defined_in;
		this.path = path;
		version = "1.0";
		try {
			my_dir = new java.io.File(this.path);
			containedClass = Class.forName("org.omg.CORBA.Contained");

			// Set RepositoryID
			id(TypeCodeHelper.idToIR(fullName));
			this.fullName = fullName;
			// The test is "> 0", so a name that starts with the separator takes the top-level
			// branch. With separator '/', fullName "A/B" gets the name "B".
			if (fullName.indexOf(fileSeparator) > 0) {
				// It is (an hopefully) nested module
				if (this.defined_in == null) {
					// We must set our defined_in correctly
					this.defined_in = 
					(Container)
					this.containing_repository.lookup_id(TypeCodeHelper.idToIR(this.path));
				}
				if (this.defined_in == null) {
					System.err.println("1: Couldn\'t lookup "+this.path);
					System.exit(1);
				}
				name = fullName.substring(fullName.lastIndexOf(fileSeparator)+1);
				if (this.defined_in instanceof Contained) {
					// The parent's absolute name is extended, so a parent "::A" gives "::A::B".
					absolute_name = ((Contained)this.defined_in).absolute_name+"::"+name;
				} else {
					absolute_name = "::"+name;
				}
			} else {
				name = fullName;
				this.defined_in = containing_repository;
				absolute_name = "::"+name;
			}
			// This must run after absolute_name and fullName are set. Child modules read both from
			// this object through defined_in and fullName.
			loadContents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String path() {
		return path;
	}

	private synchronized void loadContents() {
		System.out.println("Module "+name+" loading...");
		// Search all class files
		classes = my_dir.list(new IRFilenameFilter(".class"));
		dirs = my_dir.list(new IRFilenameFilter(null));

		if (classes != null) {
			for (int i=0; i<classes.length; i++) {
				// a class that extends the struct or union base class JavaToTypeCode tests for
				String className = classes[i].substring(0, classes[i].length() - ".class".length());
				try {
					Class c = ((Repository)containing_repository).loadClass(fullName.replace(fileSeparator, '.')+"."+className);
					if (Class.forName("jacorb.Orb.Struct").isAssignableFrom(c))
						contained.put(className, new StructDef(c, this, containing_repository));
					else if (Class.forName("jacorb.Orb.Union").isAssignableFrom(c))
						contained.put(className, new UnionDef(c, this, containing_repository));
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		if (dirs != null) {
			for (int i=0; i<dirs.length; i++) {
				// Directories whose names end in "Package" are never turned into modules.
				if (dirs[i].endsWith("Package") == false) {
					// Skip the "...Package" dirs.

					// We forget all 0-sized Directorys
					java.io.File myDir = new java.io.File(path+fileSeparator+dirs[i]);
					try {
						// The isDirectory check short-circuits, so list() is only called on
						// directories. A failure is caught per entry, so later siblings are still
						// loaded.
						if (myDir.isDirectory() == true && myDir.list().length > 0) {
							contained.put(dirs[i], new ModuleDef(path+fileSeparator+dirs[i], fullName+fileSeparator+dirs[i],
							this, containing_repository));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (Repository.verbose) System.out.println("[ Module "+name+" loaded ]");
	}

	public synchronized org.omg.CORBA.Contained lookup(String name) {
		// Search one Container below (relative name !)
		if (Repository.verbose) System.out.println("[ Module "+this.name+" lookup "+name);
		// A nested name has the form "mother::son"; the separator
		// is only searched from the second char on
		String mother;
		String son;
		// The search starts at index 1, so a leading "::" is not taken as the split.
		// "Mod::Iface::op" gives mother "Mod" and son "Iface::op".
		if (name.indexOf("::",1) > 0) {
			// found the seperator of mother and son !!
			mother = name.substring(0, name.indexOf("::",1));
			son = name.substring(name.indexOf("::",1)+2);
		} else {
			// there is no deeper level -> only mother
			mother = name;
			son = null;
		}

		org.omg.CORBA.Contained top = (org.omg.CORBA.Contained)(contained.get(mother));
		if (top == null) {
			System.out.println("Top "+mother+" not found ");
			return null;
		} else if (son == null) {
			// we found a Child !
			return top;
		} else if (top instanceof Container) {
			// The rest of the name is resolved relative to the child container, one level per
			// call.
			return ((Container)top).lookup(son);
		} else
			return null;
	}
	/**
	 * For dk_all, the live contained table itself is enumerated. Any other kind is filtered into a
	 * fresh table by matching def_kind values.
	 */
	public org.omg.CORBA.Contained[] contents(DefinitionKind ltype, boolean fromcurrec) {
		Hashtable tstore = new Hashtable();
		if (ltype.value() == DefinitionKind.dk_all.value())
			tstore = contained;
		else {
			Enumeration cenum = contained.keys();
			while (cenum.hasMoreElements()) {
				Object key = cenum.nextElement();
				org.omg.CORBA.Contained myElt = (org.omg.CORBA.Contained)(contained.get(key));
				if (myElt.def_kind().value() == ltype.value())
					tstore.put(key, myElt);
			}
		}
		// Collected children of specified DefKind
		Enumeration elts = tstore.elements();
		// we support only NON-RECURSIVE list !!!!!
		org.omg.CORBA.Contained[] ret = new org.omg.CORBA.Contained[tstore.size()];
		// The array length and the enumeration come from the same table. Element order follows the
		// Hashtable, not the order of insertion.
		for (int i=0; i<tstore.size(); i++) {
			ret[i] = (org.omg.CORBA.Contained)elts.nextElement();
		}
		return ret;
	}

	public Description describe() {
		Any a = ORB.init().create_any();
		String defined_in_id="";
		Description d;
		// When the parent is not a Contained, it is the repository, which is reported as "IR".
		if (defined_in instanceof org.omg.CORBA.Contained)
			defined_in_id = ((org.omg.CORBA.Contained)defined_in).id();
		else
			defined_in_id = "IR";
		// The argument order matches the ModuleDescription fields name, id, defined_in and
		// version.
		ModuleDescriptionHelper.insert(a, new org.omg.CORBA.ModuleDescription(name, id, defined_in_id, version));
		d = new Description(org.omg.CORBA.DefinitionKind.dk_Module, a);
		return d;
	}
	public void destroy() {
		// not implemented
	}
	public String[] _ids() {
		return new String[] { "IDL:omg.org/CORBA/ModuleDef:1.0", "IDL:omg.org/CORBA/Container:1.0",
				      "IDL:omg.org/CORBA/Contained:1.0", "IDL:omg.org/CORBA/IRObject:1.0" };
	}
}
