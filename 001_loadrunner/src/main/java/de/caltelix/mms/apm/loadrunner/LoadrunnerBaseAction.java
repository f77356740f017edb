/*
 * Gives a build a link titled "Loadrunner Analysis Report" at the URL loadrunner-report, with the
 * graph icon, and answers each request below that URL with files from the folder a subclass
 * supplies.
 */
package de.caltelix.mms.apm.loadrunner;

import hudson.FilePath;
import hudson.model.Action;
import hudson.model.DirectoryBrowserSupport;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;

import org.kohsuke.stapler.StaplerRequest;
import org.kohsuke.stapler.StaplerResponse;

/**
 * Links the Loadrunner Analysis report from the build and serves its files.
 */
public abstract class LoadrunnerBaseAction implements Action {
    protected abstract String getTitle();

    /**
     * Subclasses give the folder whose files are served; it is read again on every request.
     */
    protected abstract File dir();

    public String getIconFileName() {
        return "graph.png";
    }

    public String getDisplayName() {
        return "Loadrunner Analysis Report";
    }

    public String getUrlName() {
        return "loadrunner-report";
    }

    public void doDynamic(final StaplerRequest req, final StaplerResponse rsp) throws IOException, ServletException {
        new DirectoryBrowserSupport(this, new FilePath(dir()), getTitle(), "graph.png", false).generateResponse(req, rsp, this);
    }
}
