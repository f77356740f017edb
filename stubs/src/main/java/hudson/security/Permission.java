// Stand-in for Jenkins core's Permission.
package hudson.security;

public class Permission {}
