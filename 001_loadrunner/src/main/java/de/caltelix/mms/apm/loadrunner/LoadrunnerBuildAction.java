/*
 * Exposes the Loadrunner Analysis report that the recorder copies into the build's
 * loadrunner-report directory, titled with the build's display name.
 */
package de.caltelix.mms.apm.loadrunner;

import hudson.model.Run;

import java.io.File;

public class LoadrunnerBuildAction extends LoadrunnerBaseAction {
    private final Run<?, ?> run;

    public LoadrunnerBuildAction(final Run<?, ?> build) {
        this.run = build;
    }

    @Override
    protected String getTitle() {
        return run.getDisplayName() + " html3";
    }

    @Override
    protected File dir() {
        return new File(run.getRootDir(), "loadrunner-report");
    }
}
