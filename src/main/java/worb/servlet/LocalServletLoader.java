/*
 * Supplies class bytes to its ServletLoader base by reading one whole .class file from the
 * configured directory.
 */
package worb.servlet;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Loads servlet classes from <path>/<name>.class on the local disk. The empty path is the working
 * directory.
 */
public class LocalServletLoader extends ServletLoader {

    public LocalServletLoader(String path) { super(path); }

  protected byte[] loadClassData(String name)
        throws ClassNotFoundException {

    // The name is joined as given, so a.B is read from a.B.class rather than from a subdirectory.
    File file = new File(path.length() == 0 ? "." : path, name + ".class");
    try {
      return Files.readAllBytes(file.toPath());
    } catch (IOException e) {
      // Any read failure, a missing file included, is reported as ClassNotFoundException carrying
      // the I/O error text.
      throw new ClassNotFoundException(name + " " + e);
    }
  }
}
