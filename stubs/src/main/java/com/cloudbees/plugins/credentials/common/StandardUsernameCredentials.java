// Stand-in for the credentials plugin's StandardUsernameCredentials: stored credentials with an id and a user.
package com.cloudbees.plugins.credentials.common;

public interface StandardUsernameCredentials {
    String getId();
    String getUsername();
}
