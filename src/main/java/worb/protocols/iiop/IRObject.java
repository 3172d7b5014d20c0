/*
 * Holds the definition kind given at construction; destroy does nothing.
 */
package worb.protocols.iiop;

public class IRObject {

  public DefinitionKind def_kind;

  public IRObject(DefinitionKind def_kind) {

    this.def_kind = def_kind;
  }

  public void destroy() {
    // Nothing to destroy
  }

}
