// Stand-in for Jenkins core's Publisher: a step after the build.
package hudson.tasks;

public abstract class Publisher {
    public abstract BuildStepMonitor getRequiredMonitorService();
}
