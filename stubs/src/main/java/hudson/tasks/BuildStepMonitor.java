// Stand-in for Jenkins core's BuildStepMonitor.
package hudson.tasks;

public enum BuildStepMonitor { NONE }
