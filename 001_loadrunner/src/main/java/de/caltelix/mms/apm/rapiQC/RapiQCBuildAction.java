package de.caltelix.mms.apm.rapiQC;

import hudson.model.Action;

/**
 * Holds the Quality Center test and run that a build ran; shows no link.
 */
public class RapiQCBuildAction implements Action {
    private final int testId;
    private final String runId;

    public RapiQCBuildAction(final int testId, final String runId) {
        this.testId = testId;
        this.runId = runId;
    }

    public int getTestId() {
        return testId;
    }

    public String getRunId() {
        return runId;
    }

    /**
     * Null icon, name and url keep it off the build page; later steps find it with getAction.
     */
    public String getIconFileName() {
        return null;
    }

    public String getDisplayName() {
        return null;
    }

    public String getUrlName() {
        return null;
    }
}
