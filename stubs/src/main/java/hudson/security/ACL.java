// Stand-in for Jenkins core's ACL.
package hudson.security;

public abstract class ACL {
    public static final Object SYSTEM = "SYSTEM";
    /** The current user's permissions, set by the host. */
    public static final java.util.Set<Permission> GRANTED = new java.util.HashSet<>();
}
