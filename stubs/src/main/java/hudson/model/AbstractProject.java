// Stand-in for Jenkins core's AbstractProject: a job.
package hudson.model;

public abstract class AbstractProject implements Item {}
