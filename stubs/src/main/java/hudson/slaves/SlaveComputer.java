// Stand-in for Jenkins core's SlaveComputer: an agent.
package hudson.slaves;

public class SlaveComputer extends hudson.model.Computer {}
