// Stand-in for Jenkins core's Util.
package hudson;

public class Util {
    /** Jenkins adds a hint here for Windows error codes only; there are none off Windows. */
    public static void displayIOException(java.io.IOException e, hudson.model.TaskListener listener) {}
}
