// Stand-in for Jenkins core's AbortException: ends a build step with a message.
package hudson;

public class AbortException extends java.io.IOException {
    public AbortException(String message) { super(message); }
}
