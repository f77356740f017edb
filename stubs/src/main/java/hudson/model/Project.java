// Stand-in for Jenkins core's Project: a freestyle job.
package hudson.model;

public abstract class Project extends AbstractProject {}
