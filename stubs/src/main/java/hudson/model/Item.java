// Stand-in for Jenkins core's Item.
package hudson.model;

import hudson.security.*;

public interface Item {
    Permission CONFIGURE = new Permission();

    default boolean hasPermission(Permission p) { return ACL.GRANTED.contains(p); }
}
