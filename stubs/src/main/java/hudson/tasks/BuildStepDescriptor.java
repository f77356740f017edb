// Stand-in for Jenkins core's BuildStepDescriptor: a build step's form and checks.
package hudson.tasks;

public abstract class BuildStepDescriptor<T> {}
