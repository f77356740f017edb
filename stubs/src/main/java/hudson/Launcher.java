// Stand-in for Jenkins core's Launcher: starts commands as processes on this machine.
package hudson;

import hudson.model.TaskListener;
import java.io.*;

/**
 * Runs every process on this machine, unlike Jenkins, which launches on the launcher's node.
 */
public class Launcher {
    public ProcStarter launch() { return new ProcStarter(); }

    public static final class ProcStarter {
        private final ProcessBuilder builder = new ProcessBuilder().redirectErrorStream(true);
        private PrintStream out;

        public ProcStarter cmds(String... args) { builder.command(args); return this; }

        /**
         * Ignored; this stub never echoes the command, while Jenkins prints it unless quiet.
         */
        public ProcStarter quiet(boolean quiet) { return this; }

        public ProcStarter envs(java.util.Map<String, String> vars) { builder.environment().putAll(vars); return this; }

        public ProcStarter stdout(TaskListener listener) { out = listener.getLogger(); return this; }

        public ProcStarter pwd(FilePath dir) { builder.directory(new File(dir.getRemote())); return this; }

        public Proc start() throws IOException { return new Proc(builder.start(), out); }
    }

    public static final class Proc {
        private final Process process;
        private final PrintStream out;

        Proc(Process process, PrintStream out) { this.process = process; this.out = out; }

        /** Copies the output into the log until the process ends; returns its exit code. */
        public int join() throws IOException, InterruptedException {
            org.apache.commons.io.IOUtils.copy(process.getInputStream(), out);
            return process.waitFor();
        }
    }
}
