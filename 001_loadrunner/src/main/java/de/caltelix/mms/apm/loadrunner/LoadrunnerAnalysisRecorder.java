/*
 * Runs Loadrunner Analysis as a post-build step and keeps its report with the build. perform reads
 * the test id and run id that a RapiQCBuildAction left on the run. It combines them with the
 * configured result root and test set id into a result path, then launches the analysis executable
 * through cmd with that path and the configured template. After a zero exit code it copies the
 * result folder into the build's loadrunner-report directory, zips that directory into the
 * workspace and attaches a LoadrunnerBuildAction that serves it. The descriptor only checks that
 * the three text fields are not blank.
 */
package de.caltelix.mms.apm.loadrunner;

import de.caltelix.mms.apm.loadrunner.Utils.FileAndDirNameFilter;
import de.caltelix.mms.apm.loadrunner.Utils.LoadrunnerUtils;
import de.caltelix.mms.apm.rapiQC.RapiQCBuildAction;

import edu.umd.cs.findbugs.annotations.NonNull;

import hudson.AbortException;
import hudson.EnvVars;
import hudson.Extension;
import hudson.FilePath;
import hudson.Launcher;
import hudson.Util;
import hudson.model.AbstractProject;
import hudson.model.Computer;
import hudson.model.Run;
import hudson.model.TaskListener;
import hudson.slaves.SlaveComputer;
import hudson.tasks.BuildStepDescriptor;
import hudson.tasks.BuildStepMonitor;
import hudson.tasks.Publisher;
import hudson.tasks.Recorder;
import hudson.util.FormValidation;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import jenkins.tasks.SimpleBuildStep;

import org.apache.commons.lang.StringUtils;
import org.kohsuke.stapler.DataBoundConstructor;
import org.kohsuke.stapler.QueryParameter;

public class LoadrunnerAnalysisRecorder extends Recorder implements SimpleBuildStep {
    private final String path;
    private final String resultPath;
    private final String template;

    @DataBoundConstructor
    public LoadrunnerAnalysisRecorder(final String path, final String resultPath, final String template, final int testSetId) {
        this.path = path;
        this.resultPath = resultPath;
        this.template = template;
        this.testSetId = testSetId;
    }

    public String getPath() {
        return path;
    }

    public String getResultPath() {
        return resultPath;
    }

    public String getTemplate() {
        return template;
    }

    /**
     * Numeric test set id, used as the first part of the last result folder name, before the
     * underscore and the run id.
     */
    private final int testSetId;

    public int getTestSetId() {
        return testSetId;
    }

    @Override
    public void perform(@NonNull final Run<?, ?> run,
                        @NonNull final FilePath workspace,
                        @NonNull final Launcher launcher,
                        @NonNull final TaskListener listener)
            throws IOException, InterruptedException {
        final PrintStream logger = listener.getLogger();
        logger.println("generating report ...");

        // find testId/runId
        final RapiQCBuildAction rapiQCBuildAction = run.getAction(RapiQCBuildAction.class);
        // The RapiQC action must already be on the run, so whatever adds it has to run earlier in
        // the same build; without it the step aborts before launching anything.
        if (rapiQCBuildAction == null) {
            throw new AbortException("no testId/runId found");
        }
        final int testId = rapiQCBuildAction.getTestId();
        final String runId = rapiQCBuildAction.getRunId();

        // build result path
        final StringBuilder testPath = new StringBuilder(resultPath);
        // The test id is appended three times as nested folders, so resultPath C:\Res, testId 5,
        // testSetId 7 and runId 12 give C:\Res\5\5\5\7_12\*.lrr.
        for (int i = 0; i < 3; i++) {
            testPath.append("\\").append(testId);
        }
        testPath.append("\\").append(testSetId);
        testPath.append("_").append(runId).append("\\*.lrr");

        // build analysis command
        final StringBuilder command = new StringBuilder(LoadrunnerUtils.quote(path));
        command.append(" -ResultPath ").append(LoadrunnerUtils.quote(testPath.toString()));
        command.append(" -TemplateName ").append(LoadrunnerUtils.quote(template));
        logger.println("executing Loadrunner Analysis");

        // Starts at -1 so that an IOException from launching, which is only logged, still ends in
        // the abort below.
        int r = -1;
        try {
            final EnvVars envVars = run.getEnvironment(listener);

            // Runs in the workspace with the build's environment; quiet keeps the command line
            // itself out of the log, while program output still goes to the listener.
            r = launcher.launch()
                    .cmds("cmd", "/c", command.toString())
                    .quiet(true)
                    .envs(envVars)
                    .stdout(listener)
                    .pwd(workspace)
                    .start()
                    .join();
        } catch (IOException e) {
            Util.displayIOException(e, listener);
            e.printStackTrace(listener.fatalError("command execution failed"));
        }
        logger.println("\nExit Value is " + r);
        // Only exit code 0 counts as success here, unlike the Loadrunner run step, which also
        // accepts 1.
        if (r != 0) {
            throw new AbortException("Loadrunner Analysis execution not successful");
        }
        logger.println("Loadrunner Analysis executed successful");

        // copy results to master node
        final FilePath slaveReportDirectory = new FilePath(workspace.getChannel(), testPath.substring(0, testPath.length() - 5));
        // Same directory that LoadrunnerBuildAction.dir() serves; it is created if missing, and a
        // failed creation stops the step.
        final File targetBuildDirectory = new File(run.getRootDir(), "loadrunner-report");
        if (!targetBuildDirectory.exists()) {
            if (!targetBuildDirectory.mkdirs()) {
                throw new IOException("can not create build dir");
            }
        }
        // Copying, zipping and attaching the report happen only when the step runs on an agent
        // computer; on any other computer the step aborts.
        if (Computer.currentComputer() instanceof SlaveComputer) {
            listener.getLogger().println("Copying report files from slave: " + slaveReportDirectory.getRemote() + " to master reports directory: " + targetBuildDirectory);
            final FilePath masterFilePath = new FilePath(targetBuildDirectory);

            // copy all analysis results from slave's result directory to the associated build's directory
            // copy whole folder
            slaveReportDirectory.copyRecursiveTo(masterFilePath);
            // zip current analysis
            final FilePath zip = new FilePath(workspace, "An_Report.zip");
            // Zips the master report directory into An_Report.zip in the workspace, passing its
            // entries through FileAndDirNameFilter with the name An_Report.
            masterFilePath.zip(zip.write(), new FileAndDirNameFilter("An_Report"));
            listener.getLogger().println("zipped report files in workspace");

            // add post-build action to display current build's analysis report
            run.addAction(new LoadrunnerBuildAction(run));
        } else {
            throw new AbortException("works only on windows slaves ...");
        }
    }

    @Override
    public BuildStepMonitor getRequiredMonitorService() {
        // NONE means the step waits on no earlier build before it runs.
        return BuildStepMonitor.NONE;
    }

    @Extension
    public static final class DescriptorImpl extends BuildStepDescriptor<Publisher> {
        /**
         * Like the other two checks, this one accepts any non-blank value and does not test
         * whether the file exists.
         */
        public FormValidation doCheckPath(@QueryParameter final String value) {
            if (StringUtils.isNotBlank(value)) {
                return FormValidation.ok();
            }
            return FormValidation.error("missing Loadrunner Analysis path");
        }

        public FormValidation doCheckResultPath(@QueryParameter final String value) {
            if (StringUtils.isNotBlank(value)) {
                return FormValidation.ok();
            }
            return FormValidation.error("missing Result path");
        }

        public FormValidation doCheckTemplate(@QueryParameter final String value) {
            if (StringUtils.isNotBlank(value)) {
                return FormValidation.ok();
            }
            return FormValidation.error("missing Template name");
        }

        public boolean isApplicable(final Class<? extends AbstractProject> aClass) {
            return true;
        }

        public String getDisplayName() {
            return "Run Loadrunner Analysis";
        }
    }
}
