/*
 * Runs the Loadrunner builder and the Analysis recorder through perform() on a fresh build folder
 * and workspace inside a temporary folder, then checks the log text, the files written and the
 * actions left on the run. The credential store and the current computer are static and shared, so
 * setUp resets them and each test that needs credentials or an agent sets them itself. checkForm
 * ties each config.jelly field to its doCheck method, and servesTheReport reads a report back over
 * HTTP through LoadrunnerExample.serve.
 */
package de.caltelix.mms.apm.loadrunner;

import static org.junit.Assert.*;

import com.cloudbees.plugins.credentials.CredentialsProvider;
import com.cloudbees.plugins.credentials.common.StandardUsernameCredentials;
import com.cloudbees.plugins.credentials.impl.UsernamePasswordCredentialsImpl;
import de.caltelix.mms.apm.rapiQC.RapiQCBuildAction;
import hudson.*;
import hudson.model.*;
import hudson.slaves.SlaveComputer;
import hudson.util.*;
import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.nio.file.Files;
import java.util.zip.ZipFile;
import jenkins.tasks.SimpleBuildStep;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.jetty.server.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class LoadrunnerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Collects everything a step prints; autoflush means log.toString() already holds each printed
     * line when the step returns.
     */
    final ByteArrayOutputStream log = new ByteArrayOutputStream();
    final PrintStream logger = new PrintStream(log, true);
    Run<?, ?> run;
    File workspace;

    @Before
    public void setUp() throws IOException {
        // Starts each test with no credentials and no agent, since earlier tests may have added
        // both.
        CredentialsProvider.STORE.clear();
        Computer.current = null;
        run = new Run<>(tmp.newFolder("build"), 1);
        workspace = tmp.newFolder("workspace");
    }

    /**
     * Runs the step as Jenkins would, with the shared run, this test's workspace and a listener
     * that writes into log.
     */
    void perform(final SimpleBuildStep step) throws Exception {
        step.perform(run, new FilePath(workspace), new Launcher(), () -> logger);
    }

    /**
     * Passes only on an AbortException with exactly this message; fail() throws AssertionError,
     * which the catch does not take, so a step that returns normally fails the test.
     */
    void assertAborts(final String message, final SimpleBuildStep step) throws Exception {
        try {
            perform(step);
            fail();
        } catch (AbortException e) {
            assertEquals(message, e.getMessage());
        }
    }

    /** The view holds each field, whose check fails on a blank value and passes on a filled one; returns the view. */
    static String checkForm(final Object descriptor, final String view, final String... fields) throws Exception {
        // The path resolves relative to this class's package on the classpath.
        final String jelly = IOUtils.toString(LoadrunnerTest.class.getResource(view), "UTF-8");
        for (final String field : fields) {
            assertTrue(field, jelly.contains("field=\"" + field + "\""));
            // The check is found by naming convention: field "testSetId" gives
            // doCheckTestSetId(String).
            final Method check = descriptor.getClass().getMethod("doCheck" + StringUtils.capitalize(field), String.class);
            // A single space stands for a blank value; "12" passes for every field, including
            // numeric ones such as testSetId.
            assertEquals(field, FormValidation.Kind.ERROR, ((FormValidation) check.invoke(descriptor, " ")).kind);
            assertEquals(field, FormValidation.Kind.OK, ((FormValidation) check.invoke(descriptor, "12")).kind);
        }
        return jelly;
    }

    @Test
    public void runsLoadrunnerAlone() throws Exception {
        final LoadrunnerBuilder builder = new LoadrunnerBuilder("loadrunner", "my test.lrs", false);
        builder.setHost("qc");
        // With connectQC false the test expects the host to read back as empty despite setHost.
        assertEquals("", builder.getHost());
        perform(builder);
        // Each argument is logged in brackets; the result name is the run's root folder and no QC
        // option appears.
        assertTrue(log.toString().contains("[-TestPath] [my test.lrs] [-ResultName] [" + run.getRootDir() + "] [-Run]"));
        assertTrue(log.toString().contains("Loadrunner executed successful"));
    }

    @Test
    public void runsLoadrunnerConnectedToQualityCenter() throws Exception {
        // The space in the password shows it reaches the command as one argument, intact.
        CredentialsProvider.STORE.add(new UsernamePasswordCredentialsImpl("qc-login", "alice", "pa ss"));
        final LoadrunnerBuilder builder = new LoadrunnerBuilder("loadrunner", "Subject\\Load", true);
        builder.setHost("http://qc/qcbin");
        builder.setCredentials("qc-login");
        builder.setQcDb("DOMAIN");
        builder.setTestSetId("42");
        perform(builder);
        assertTrue(log.toString().contains("[-ConnectToQC] [ON] [-QCServer] [http://qc/qcbin] [-UserName] [alice]"
                + " [-Password] [pa ss] [-TestPath] [Subject\\Load] [-TestId] [42] [-QCDB] [DOMAIN] [-Run]"));
    }

    @Test
    public void abortsWhenLoadrunnerCannotRun() throws Exception {
        // A path that names no executable makes the launch fail, which the builder reports with
        // this abort message.
        assertAborts("Loadrunner execution not successful", new LoadrunnerBuilder("missing", "t", false));
    }

    @Test
    public void forms() throws Exception {
        final LoadrunnerBuilder.DescriptorImpl descriptor = new LoadrunnerBuilder.DescriptorImpl();
        // connectQC is only looked for in the view, since it has no doCheck method here.
        assertTrue(checkForm(descriptor, "LoadrunnerBuilder/config.jelly",
                "path", "testPath", "host", "credentials", "qcDb", "testSetId").contains("field=\"connectQC\""));
        // testSetId rejects non-numbers as well as blanks.
        assertEquals(FormValidation.Kind.ERROR, descriptor.doCheckTestSetId("abc").kind);
        assertTrue(checkForm(new LoadrunnerAnalysisRecorder.DescriptorImpl(), "LoadrunnerAnalysisRecorder/config.jelly",
                "path", "resultPath", "template").contains("field=\"testSetId\""));

        CredentialsProvider.STORE.add(new UsernamePasswordCredentialsImpl("qc-login", "alice", "secret"));
        // A credential with a username but no password, which the list below is expected to leave
        // out.
        CredentialsProvider.STORE.add(new StandardUsernameCredentials() {
            public String getId() {
                return "ssh-key";
            }

            public String getUsername() {
                return "bob";
            }
        });
        final Project project = new Project() {};
        // Without Item.CONFIGURE granted, and for a null project, no options are offered, not even
        // the empty one.
        assertEquals(0, descriptor.doFillCredentialsItems(project).size());
        assertEquals(0, descriptor.doFillCredentialsItems(null).size());
        // GRANTED is static and setUp does not clear it, so this grant stays for the tests that
        // run after this one.
        hudson.security.ACL.GRANTED.add(Item.CONFIGURE);
        final ListBoxModel items = descriptor.doFillCredentialsItems(project);
        // Two options: the empty selection first, valued "", then qc-login; the username-only
        // credential is not listed.
        assertEquals(2, items.size());
        assertEquals("", items.get(0).value);
        assertEquals("qc-login", items.get(1).value);
    }

    @Test
    public void runsAnalysisOnAnAgent() throws Exception {
        // Test id 3 and run id "7"; the recorder reads them from this action and also needs an
        // agent.
        run.addAction(new RapiQCBuildAction(3, "7"));
        Computer.current = new SlaveComputer();
        perform(new LoadrunnerAnalysisRecorder("loadrunner", tmp.getRoot() + "/results", "tmpl", 5));
        // Traced: the result path plus "\3\3\3\5_7\*.lrr", that is test id 3 three times, then
        // test set id 5 and run id 7 joined by an underscore.
        assertTrue(log.toString().contains("[-ResultPath] [" + tmp.getRoot() + "/results\\3\\3\\3\\5_7\\*.lrr]"));
        // The report is copied into the build folder under loadrunner-report and also zipped into
        // the workspace.
        assertTrue(new File(run.getRootDir(), "loadrunner-report/An_Report1/index.html").isFile());
        try (ZipFile zip = new ZipFile(new File(workspace, "An_Report.zip"))) {
            assertNotNull(zip.getEntry("An_Report1/index.html"));
        }
        assertNotNull(run.getAction(LoadrunnerBuildAction.class));
    }

    @Test
    public void analysisAborts() throws Exception {
        final String results = tmp.getRoot() + "/results";
        // Each abort is checked in order, adding one precondition at a time: first no QC action,
        // then no agent, then an executable that cannot run.
        assertAborts("no testId/runId found", new LoadrunnerAnalysisRecorder("loadrunner", results, "t", 5));
        run.addAction(new RapiQCBuildAction(3, "7"));
        assertAborts("works only on windows slaves ...", new LoadrunnerAnalysisRecorder("loadrunner", results, "t", 5));
        Computer.current = new SlaveComputer();
        assertAborts("Loadrunner Analysis execution not successful", new LoadrunnerAnalysisRecorder("missing", results, "t", 5));
    }

    @Test
    public void servesTheReport() throws Exception {
        // Writes the page directly, without running Analysis, then attaches the action that serves
        // it.
        final File page = new File(run.getRootDir(), "loadrunner-report/An_Report1/index.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "report".getBytes("UTF-8"));
        run.addAction(new LoadrunnerBuildAction(run));
        // Port 0 asks for any free port; the base URL is read back through getURI().
        final Server server = LoadrunnerExample.serve(run, 0);
        final String base = server.getURI() + "loadrunner-report/An_Report1/";
        assertEquals("report", IOUtils.toString(new URL(base + "index.html"), "UTF-8"));
        // A file that is not present below the report folder answers 404.
        assertEquals(404, ((HttpURLConnection) new URL(base + "missing.html").openConnection()).getResponseCode());
        server.stop();
    }
}
