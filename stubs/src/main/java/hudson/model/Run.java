// Stand-in for Jenkins core's Run: one build, with its folder and actions.
package hudson.model;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Run<JobT, RunT> {
    private final File rootDir;
    private final int number;
    private final List<Action> actions = new CopyOnWriteArrayList<>();

    public Run(File rootDir, int number) { this.rootDir = rootDir; this.number = number; }

    public File getRootDir() { return rootDir; }

    public String getDisplayName() { return "#" + number; }

    /**
     * Only the process environment, without Jenkins' build variables.
     */
    public hudson.EnvVars getEnvironment(TaskListener listener) { return new hudson.EnvVars(System.getenv()); }

    public void addAction(Action action) { actions.add(action); }

    public <T extends Action> T getAction(Class<T> type) {
        for (Action a : actions) if (type.isInstance(a)) return type.cast(a);
        return null;
    }

    /** The build's page: each action under its url name. */
    public Action getDynamic(String token) {
        for (Action a : actions) if (token.equals(a.getUrlName())) return a;
        return null;
    }
}
