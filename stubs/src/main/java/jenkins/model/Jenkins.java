// Stand-in for Jenkins core's Jenkins: the root object.
package jenkins.model;

import hudson.security.Permission;

public class Jenkins implements hudson.model.Item {
    public static final Permission ADMINISTER = new Permission();
    private static final Jenkins ROOT = new Jenkins();

    public static Jenkins get() { return ROOT; }
}
