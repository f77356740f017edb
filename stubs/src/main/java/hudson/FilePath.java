// Stand-in for Jenkins core's FilePath: a file or folder on the machine that runs the build.
package hudson;

import java.io.*;
import java.nio.file.*;
import java.util.List;
import java.util.stream.*;
import java.util.zip.*;

public final class FilePath {
    private final Object channel;
    private final String remote;

    /** As in Jenkins, a trailing / or \ is dropped. */
    public FilePath(Object channel, String remote) {
        this.channel = channel;
        this.remote = remote.length() > 1 ? remote.replaceFirst("[/\\\\]$", "") : remote;
    }

    public FilePath(File file) { this((Object) null, file.getPath()); }

    public FilePath(FilePath base, String rel) { this(base.channel, new File(base.remote, rel).getPath()); }

    public Object getChannel() { return channel; }

    public String getRemote() { return remote; }

    private static List<Path> below(Path dir) throws IOException {
        try (Stream<Path> paths = Files.walk(dir)) {
            return paths.skip(1).collect(Collectors.toList());
        }
    }

    /** Copies this folder's content into target; returns the number of files copied. */
    public int copyRecursiveTo(FilePath target) throws IOException {
        Path from = Paths.get(remote);
        int files = 0;
        for (Path p : below(from)) {
            Path to = Paths.get(target.remote, from.relativize(p).toString());
            if (Files.isDirectory(p)) {
                Files.createDirectories(to);
            } else {
                Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                files++;
            }
        }
        return files;
    }

    /** Zips what lies below this folder and the filter accepts, named relative to it, and closes out. */
    public void zip(OutputStream out, FileFilter filter) throws IOException {
        Path base = Paths.get(remote);
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path p : below(base)) {
                if (filter.accept(p.toFile())) {
                    boolean dir = Files.isDirectory(p);
                    zip.putNextEntry(new ZipEntry(base.relativize(p).toString().replace(File.separatorChar, '/') + (dir ? "/" : "")));
                    if (!dir) Files.copy(p, zip);
                }
            }
        }
    }

    /** Creates the file and its parents, and opens it. */
    public OutputStream write() throws IOException {
        File file = new File(remote);
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }
}
