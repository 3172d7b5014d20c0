/*
 * Fetches the naming-context reference the same way, asks the root context for up to 1000 bindings
 * and resolves each one. It prints the id of each binding's last name component, labelled as a
 * context or an object.
 */
import java.util.Properties;

import org.omg.CosNaming.Binding;
import org.omg.CosNaming.BindingIteratorHolder;
import org.omg.CosNaming.BindingListHolder;
import org.omg.CosNaming.BindingType;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;

import worb.protocols.iiop.util.IORProvider;

public class NameClientList {

	public static void main(String args[]) {

		try {
			String objectName = "asood.srv";

			String ior = IORProvider.getIOR(objectName,
					"IDL:omg.org/CosNaming/NamingContext:1.0");
			if (ior != null && ior.startsWith("IOR:")) {

				Properties props = new Properties();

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

				NamingContext ctx = NamingContextHelper.narrow(objRef);

				BindingListHolder blh = new BindingListHolder();
				// list returns at most this many bindings in the holder; any further ones would be
				// reached through the iterator holder, which is created inline and not kept.
				int length = 1000;

				ctx.list(length, blh, new BindingIteratorHolder());

				Binding bl[] = blh.value;

				// An empty root context ends the program without printing any bindings.
				if (bl.length == 0)
					return;

				for (int i = 0; i < bl.length; i++) {
					org.omg.CORBA.Object obj = ctx.resolve(bl[i].binding_name);
					System.out.println(" after resolve! ");
					ior = orb.object_to_string(obj);
					int numOfNameComponentsInBinding = bl[i].binding_name.length;
					// A binding name can hold several components, and j indexes the last one, so a
					// one-component name gives j = 0.
					int j = numOfNameComponentsInBinding - 1;
					// binding_type separates subcontext bindings (ncontext) from plain object
					// bindings.
					if (bl[i].binding_type == BindingType.ncontext) {

						System.out.println("Context: "
								+ bl[i].binding_name[j].id);
					} else {
						System.out.println("Object: " + bl[i].binding_name[j].id);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

	}
}
