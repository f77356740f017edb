// Stand-in for Jenkins core's SimpleBuildStep: a step that runs on a build's workspace.
package jenkins.tasks;

import hudson.FilePath;
import hudson.Launcher;
import hudson.model.Run;
import hudson.model.TaskListener;

public interface SimpleBuildStep {
    void perform(Run<?, ?> run, FilePath workspace, Launcher launcher, TaskListener listener)
            throws InterruptedException, java.io.IOException;
}
