/*
 * Obtains a stringified naming-context reference from IORProvider and starts an ORB backed by the
 * worb IIOP implementation. It then uses CosNaming calls to bind the root context under plans.text
 * and create the subcontext Personal.directory. Inside that subcontext it binds schedule.text and
 * calender.text to the root. Any exception is printed to standard error.
 */
import java.util.Properties;

import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

import worb.protocols.iiop.util.IORProvider;

public class NameClient {

	public static void main(String args[]) {

		try {
			String objectName = "asood.srv";

			String ior = IORProvider.getIOR(objectName,
					"IDL:omg.org/CosNaming/NamingContext:1.0");

			// Only strings with the "IOR:" prefix are treated as stringified object references;
			// any other result skips all the work.
			if (ior != null && ior.startsWith("IOR:")) {
				Properties props = new Properties();

				// Both ORB class properties name the same implementation, so ORB.init builds that
				// ORB instead of the platform default.
				props.put("org.omg.CORBA.ORBClass",
						"worb.protocols.iiop.ORBImpl");
				props.put("org.omg.CORBA.ORBSingletonClass",
						"worb.protocols.iiop.ORBImpl");
				System.out.println(" I read IOR --> " + ior);
				org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init(args, props);

				System.out.println(" IOR --> " + ior);
				org.omg.CORBA.Object objRef = orb.string_to_object(ior);
				if (objRef == null)
					System.out.println(" objRef is NULL! ");

				// narrow turns the generic reference into a NamingContext so that naming
				// operations can be called on it.
				NamingContext ctx = NamingContextHelper.narrow(objRef);

				if (ctx == null)
					System.out.println(" ctx is NULL! ");
				NameComponent plans = new NameComponent("plans", "text");
				// rebind replaces any existing binding for plans.text, so repeated runs don't fail
				// at this step.
				ctx.rebind(new NameComponent[] { plans }, ctx);
				System.out.println("plans rebind sucessful!");

				NameComponent personal = new NameComponent("Personal",
						"directory");
				// bind_new_context creates a context and binds it under the root; if
				// Personal.directory is already bound, the exception it raises ends in the catch
				// block.
				NamingContext nc = ctx.bind_new_context(new NameComponent[] { personal });

				System.out.println("new naming context added..");

				if (nc == null)
					System.out.println("new naming context is NULL!!!");

				NameComponent schedule = new NameComponent("schedule", "text");
				NameComponent[] n = new NameComponent[] { schedule };

				System.out.println(" Before ctx.rebind() --> ");

				// These entries are stored in the new context, yet the object each one names is
				// the root context.
				nc.rebind(n, ctx);
				System.out.println("schedule rebind sucessful!");

				NameComponent calender = new NameComponent("calender", "text");
				nc.rebind(new NameComponent[] { calender }, ctx);

				System.out.println("calender rebind sucessful!");

			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

	}

}
