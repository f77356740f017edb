// Stand-in for Jenkins core's EnvVars: a build's environment variables.
package hudson;

public class EnvVars extends java.util.TreeMap<String, String> {
    public EnvVars(java.util.Map<String, String> vars) { super(vars); }
}
