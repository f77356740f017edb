// Stand-in for Jenkins core's Recorder.
package hudson.tasks;

public abstract class Recorder extends Publisher {}
