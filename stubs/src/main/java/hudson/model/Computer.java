// Stand-in for Jenkins core's Computer: the machine a build runs on.
package hudson.model;

public abstract class Computer {
    /** Set by the host to the computer that runs the build. */
    public static Computer current;

    public static Computer currentComputer() { return current; }
}
