/*
 * Repository uses this with a null suffix to list the module subfolders of its root; with a suffix
 * it matches by name alone, without touching the file system.
 */
package worb.protocols.iiop.ir;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the names that end in the given suffix, or the directories when the suffix is null.
 */
public class IRFilenameFilter implements FilenameFilter {

    private String suffix;

    public IRFilenameFilter(String suffix) {
        this.suffix = suffix;
    }

    public boolean accept(File dir, String name) {
        return (suffix == null) ? new File(dir, name).isDirectory() : name.endsWith(suffix);
    }
}
