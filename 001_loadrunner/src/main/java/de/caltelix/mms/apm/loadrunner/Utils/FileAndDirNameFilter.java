package de.caltelix.mms.apm.loadrunner.Utils;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts files and directories alike, since only the path text is tested.
 */
public class FileAndDirNameFilter implements FileFilter {
    private final String prefix;

    public FileAndDirNameFilter(final String prefix) {
        // A null prefix is stored as is, and accept then throws NullPointerException.
        this.prefix = prefix;
    }

    // Matches the text anywhere in the full path, not only at the start of the name.
    @Override
    public boolean accept(final File pathname) {
        return pathname.toString().contains(prefix);
    }
}
