// Stand-in for Jenkins core's ACL.
package hudson.security;

public abstract class ACL {
    public static final Object SYSTEM = "SYSTEM";
}
