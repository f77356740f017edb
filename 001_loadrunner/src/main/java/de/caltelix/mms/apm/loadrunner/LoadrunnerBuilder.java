/*
 * Starts a Loadrunner test run as a build step by launching the configured executable through cmd
 * on the build's node. The constructor fixes the executable path, the test path and whether to
 * connect to QC. The optional setters for host, credentials id, database and test set id keep
 * their value only when that connection is on, and store empty strings otherwise. perform builds
 * one command string: with the connection it adds server, resolved user name and password, test
 * path, test id and database; without it, the test path and the build's root directory as result
 * name. Exit codes 0 and 1 count as success, and the descriptor validates form fields and lists
 * selectable credentials.
 */
package de.caltelix.mms.apm.loadrunner;

import com.cloudbees.plugins.credentials.CredentialsMatchers;
import com.cloudbees.plugins.credentials.CredentialsProvider;
import com.cloudbees.plugins.credentials.common.StandardListBoxModel;
import com.cloudbees.plugins.credentials.common.StandardUsernameCredentials;
import com.cloudbees.plugins.credentials.common.UsernamePasswordCredentials;

import de.caltelix.mms.apm.loadrunner.Utils.LoadrunnerUtils;

import edu.umd.cs.findbugs.annotations.NonNull;

import hudson.AbortException;
import hudson.EnvVars;
import hudson.Extension;
import hudson.FilePath;
import hudson.Launcher;
import hudson.Util;
import hudson.model.AbstractProject;
import hudson.model.Item;
import hudson.model.Project;
import hudson.model.Run;
import hudson.model.TaskListener;
import hudson.security.ACL;
import hudson.tasks.BuildStepDescriptor;
import hudson.tasks.Builder;
import hudson.util.FormValidation;
import hudson.util.ListBoxModel;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Collections;

import jenkins.model.Jenkins;
import jenkins.tasks.SimpleBuildStep;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.kohsuke.stapler.AncestorInPath;
import org.kohsuke.stapler.DataBoundConstructor;
import org.kohsuke.stapler.DataBoundSetter;
import org.kohsuke.stapler.QueryParameter;

public class LoadrunnerBuilder extends Builder implements SimpleBuildStep {
    private final String path;
    private final String testPath;

    /**
     * Set once in the constructor and read by every setter, so it decides whether the QC fields
     * below keep their values.
     */
    private final boolean connectQC;
    private String host;
    private String credentials;
    private String qcDb;
    /**
     * Kept as a string; the form check requires a numeric value, but perform passes it unchanged
     * as the -TestId argument.
     */
    private String testSetId;

    @DataBoundConstructor
    public LoadrunnerBuilder(final String path, final String testPath, final boolean connectQC) {
        this.path = path;
        this.testPath = testPath;
        this.connectQC = connectQC;
    }

    public String getPath() {
        return path;
    }

    public String getTestPath() {
        return testPath;
    }

    public String getHost() {
        return host;
    }

    /**
     * Setters run after the constructor, so connectQC is already known here; with the connection
     * off, the host is stored as an empty string whatever the form sent.
     */
    @DataBoundSetter
    public void setHost(final String host) {
        if (connectQC) {
            this.host = host;
        } else {
            this.host = "";
        }
    }

    public String getCredentials() {
        return credentials;
    }

    @DataBoundSetter
    public void setCredentials(final String credentials) {
        if (connectQC) {
            this.credentials = credentials;
        } else {
            this.credentials = "";
        }
    }

    public String getQcDb() {
        return qcDb;
    }

    @DataBoundSetter
    public void setQcDb(final String qcDb) {
        if (connectQC) {
            this.qcDb = qcDb;
        } else {
            this.qcDb = "";
        }
    }

    public String getTestSetId() {
        return testSetId;
    }

    @DataBoundSetter
    public void setTestSetId(final String testSetId) {
        if (connectQC) {
            this.testSetId = testSetId;
        } else {
            this.testSetId = "";
        }
    }

    public boolean isConnectQC() {
        return connectQC;
    }

    @Override
    public void perform(@NonNull final Run<?, ?> run,
                        @NonNull final FilePath workspace,
                        @NonNull final Launcher launcher,
                        @NonNull final TaskListener listener) throws AbortException, InterruptedException {
        final PrintStream logger = listener.getLogger();
        logger.println("starting Loadrunner ...");

        final StringBuilder sb = new StringBuilder(LoadrunnerUtils.quote(path));
        if (connectQC) {
            sb.append(" -ConnectToQC ").append(LoadrunnerUtils.quote("ON"));
            sb.append(" -QCServer ").append(LoadrunnerUtils.quote(host));

            // The stored value is a credentials id; LoadrunnerUtils.getCredentials resolves it
            // into the user name and password appended next.
            final UsernamePasswordCredentials cd = LoadrunnerUtils.getCredentials(credentials);
            sb.append(" -UserName ").append(LoadrunnerUtils.quote(cd.getUsername()));
            sb.append(" -Password ").append(LoadrunnerUtils.quote(cd.getPassword().getPlainText()));

            sb.append(" -TestPath ").append(LoadrunnerUtils.quote(testPath));
            sb.append(" -TestId ").append(LoadrunnerUtils.quote(testSetId));
            sb.append(" -QCDB ").append(LoadrunnerUtils.quote(qcDb));
        } else {
            sb.append(" -TestPath ").append(LoadrunnerUtils.quote(testPath));
            // Without QC, the results are written into this build's own root directory.
            sb.append(" -ResultName ").append(LoadrunnerUtils.quote(run.getRootDir().toString()));
        }
        // Appended in both modes, after all other options.
        sb.append(" -Run");

        logger.println("executing Loadrunner");

        // Stays -1 if launching throws an IOException, which is only logged, so the check below
        // aborts.
        int r = -1;
        try {
            final EnvVars envVars = run.getEnvironment(listener);

            r = launcher.launch()
                    .cmds("cmd", "/c", sb.toString())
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
        // Exit code 1 is accepted as well as 0; any other value, including -1 after a failed
        // launch, aborts the build.
        if (r != 0 && r != 1) {
            throw new AbortException("Loadrunner execution not successful");
        }
        logger.println("Loadrunner executed successful");
    }

    @Extension
    @SuppressWarnings("unused")
    public static final class DescriptorImpl extends BuildStepDescriptor<Builder> {
        /**
         * Each check validates the form field of the same name and rejects only blank input,
         * except the test set id check, which also needs a number.
         */
        public FormValidation doCheckPath(@QueryParameter final String value) {
            if (StringUtils.isNotBlank(value)) {
                return FormValidation.ok();
            }
            return FormValidation.error("missing Loadrunner path");
        }

        public FormValidation doCheckHost(@QueryParameter final String value) {
            if (StringUtils.isNotBlank(value)) {
                return FormValidation.ok();
            }
            return FormValidation.error("missing host name");
        }

        public FormValidation doCheckCredentials(@QueryParameter final String value) {
            if (StringUtils.isNotBlank(value)) {
                return FormValidation.ok();
            }
            return FormValidation.error("missing credentials");
        }

        public FormValidation doCheckQcDb(@QueryParameter final String value) {
            if (StringUtils.isNotBlank(value)) {
                return FormValidation.ok();
            }
            return FormValidation.error("missing domain");
        }

        public FormValidation doCheckTestPath(@QueryParameter final String value) {
            if (StringUtils.isNotBlank(value)) {
                return FormValidation.ok();
            }
            return FormValidation.error("missing testPath");
        }

        public FormValidation doCheckTestSetId(@QueryParameter final String value) {
            // Needs a non-blank value that NumberUtils.isNumber accepts, so 42 passes and abc
            // fails, both failures giving the same message.
            if (StringUtils.isNotBlank(value) && NumberUtils.isNumber(value)) {
                return FormValidation.ok();
            }
            return FormValidation.error("missing testSetId");
        }

        @SuppressWarnings("unused")
        public ListBoxModel doFillCredentialsItems(@AncestorInPath final Project project) {
            // Without a project the caller needs overall administer permission, and with one it
            // needs configure on that project; lacking it, an empty list is returned.
            if (project == null ? !Jenkins.get().hasPermission(Jenkins.ADMINISTER) : !project.hasPermission(Item.CONFIGURE)) {
                return new StandardListBoxModel();
            }
            // Looks up username credentials in the project's context under the system identity,
            // keeps only username/password ones, and puts an empty choice first.
            return new StandardListBoxModel()
                    .withEmptySelection()
                    .withMatching(CredentialsMatchers.instanceOf(UsernamePasswordCredentials.class),
                            CredentialsProvider.lookupCredentials(StandardUsernameCredentials.class,
                                    project,
                                    ACL.SYSTEM,
                                    Collections.emptyList()));
        }

        /**
         * Offered for every project type.
         */
        public boolean isApplicable(final Class<? extends AbstractProject> aClass) {
            return true;
        }

        public String getDisplayName() {
            return "Run Loadrunner";
        }
    }
}
