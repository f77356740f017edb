// Stand-in for Jenkins core's Builder: a build step.
package hudson.tasks;

public abstract class Builder {}
