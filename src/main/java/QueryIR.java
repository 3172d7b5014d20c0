/*
 * Reads an Interface Repository reference from the first line of ir.ior and starts an ORB. It
 * looks up the repository id given as the sole argument. The found definition is printed through
 * IdlWriter; otherwise a not-found message is printed.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Properties;

import org.omg.CORBA.Contained;
import org.omg.CORBA.Repository;
import org.omg.CORBA.RepositoryHelper;

public class QueryIR {
    public static void main(String[] args) {
	
	// Exactly one argument is required; any other count prints usage and exits with status 1.
	if (args.length != 1) {
	    System.err.println ("Usage: qir <RepositoryID>");
	    System.exit(1);
	}
	
	try {
	    
	    String iorfile = "ir.ior";
	    // Only the first line is read; for an empty file readLine returns null, and nothing
	    // further runs.
	    String ior = (new BufferedReader(
			      new FileReader (iorfile))).readLine();
	    if (ior != null && ior.startsWith("IOR:")) {
		Properties props = new Properties();

		props.put("org.omg.CORBA.ORBClass","worb.protocols.iiop.ORBImpl");
		props.put("org.omg.CORBA.ORBSingletonClass","worb.protocols.iiop.ORBImpl");
		System.out.println( " I read IOR --> " +ior);

		org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args, props);
		
		System.out.println( " IOR --> " +ior);
	org.omg.CORBA.Object objRef = orb.string_to_object(ior);
	if (objRef == null) 
	    System.out.println( " objRef null");

		Repository rep = RepositoryHelper.narrow(objRef);
		// lookup_id returns null when no definition carries the given id.
		Contained val = rep.lookup_id (args[0]);
		if (val != null) {
	    	new IdlWriter(System.out, rep).printContained (val,2);
		} else {
	    	System.out.println(args[0]+" not found in IR.");
		}
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
