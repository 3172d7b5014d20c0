package worb.protocols.iiop;

import worb.protocols.Tester;

public class IIOPTester implements Tester, IIOPDebugFlags {

  /**
   * Check to see whether we can interpret the Bytes,
   * i.e. whether they start with GIOP
   */
  public boolean canInterpret(byte[] bytes) {

    return isIIOP(bytes);

  }

  private static boolean isIIOP(byte[] bytes) {

    int i = 0;

    // 71, 73, 79, 80 are the ASCII codes of "GIOP". Arrays shorter than 4 bytes throw
    // ArrayIndexOutOfBoundsException.
    return (bytes[0] == 71 &&
        bytes[1] == 73 &&
        bytes[2] == 79 &&
        bytes[3] == 80);

  }

  public static void main(String[] args) {

    IIOPTester t = new IIOPTester();

    // The sample starts with a space, so the check fails.
    byte[] bytes = new String(" IIOP:").getBytes();

    if (t.canInterpret(bytes)) {
      System.out.println(" It can interpret!");
    }
    else {
      System.out.println(" It can *NOT* interpret!");

    }
  }
}
