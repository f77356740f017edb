// Stand-in for Jenkins core's DirectoryBrowserSupport: serves the files below a folder.
package hudson.model;

import java.io.File;
import java.io.IOException;
import org.kohsuke.stapler.StaplerRequest;
import org.kohsuke.stapler.StaplerResponse;

public final class DirectoryBrowserSupport {
    private final hudson.FilePath base;

    public DirectoryBrowserSupport(Object owner, hudson.FilePath base, String title, String icon, boolean serveDirIndex) {
        // Title, icon and serveDirIndex are ignored, unlike Jenkins.
        this.base = base;
    }

    /** Serves the file that the rest of the request's path names, or answers 404. */
    public void generateResponse(StaplerRequest req, StaplerResponse rsp, Object node)
            throws IOException, javax.servlet.ServletException {
        File file = new File(base.getRemote(), req.getRestOfPath());
        if (file.isFile()) rsp.serveFile(req, file.toURI().toURL());
        else rsp.sendError(404);
    }
}
