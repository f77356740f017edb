package de.caltelix.mms.apm.loadrunner;

import de.caltelix.mms.apm.rapiQC.RapiQCBuildAction;
import hudson.FilePath;
import hudson.Launcher;
import hudson.model.*;
import hudson.slaves.SlaveComputer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.kohsuke.stapler.Stapler;

/**
 * Plays Jenkins for one build: Run Loadrunner, then Run Loadrunner Analysis on an agent, then serves the report
 * on localhost at -Dport (8080) until stopped. Arguments, each with a default: Loadrunner path, test path,
 * Analysis path, result path, template, test set id, and the test id and run id that a Quality Center run left.
 */
public final class LoadrunnerExample {
    public static void main(final String[] args) throws Exception {
        final File home = Files.createTempDirectory("loadrunner").toFile();
        // Defaults; given arguments replace them by position, and any past the eighth are ignored.
        final String[] a = {"loadrunner", "scenario.lrs", "loadrunner", home + "/results", "default", "1", "1", "1"};
        System.arraycopy(args, 0, a, 0, Math.min(args.length, a.length));
        final Run<?, ?> run = new Run<>(new File(home, "build"), 1);
        final FilePath workspace = new FilePath(new File(home, "workspace"));
        new File(workspace.getRemote()).mkdirs();
        run.getRootDir().mkdirs();
        // Must be added before the analysis step, which reads the test and run id from it.
        run.addAction(new RapiQCBuildAction(Integer.parseInt(a[6]), a[7]));
        new LoadrunnerBuilder(a[0], a[1], false).perform(run, workspace, new Launcher(), () -> System.out);
        // Analysis aborts unless on an agent; Run Loadrunner before it needs none.
        Computer.current = new SlaveComputer();
        new LoadrunnerAnalysisRecorder(a[2], a[3], a[4], Integer.parseInt(a[5]))
                .perform(run, workspace, new Launcher(), () -> System.out);
        final int port = Integer.getInteger("port", 8080);
        final Server server = serve(run, port);
        System.out.println("Report: http://localhost:" + port + "/loadrunner-report/An_Report1/index.html");
        // Blocks until the server stops.
        server.join();
    }

    /**
     * Binds localhost only; Stapler resolves paths from the run, so loadrunner-report reaches the
     * action with that url name.
     */
    static Server serve(final Run<?, ?> run, final int port) throws Exception {
        final Server server = new Server(new InetSocketAddress("localhost", port));
        final ServletContextHandler context = new ServletContextHandler();
        context.setAttribute("app", run);
        context.addServlet(Stapler.class, "/*");
        server.setHandler(context);
        server.start();
        return server;
    }
}
