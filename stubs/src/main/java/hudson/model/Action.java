// Stand-in for Jenkins core's Action: something attached to a build, linked from its page.
package hudson.model;

public interface Action {
    String getIconFileName();
    String getDisplayName();
    String getUrlName();
}
