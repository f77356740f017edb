// Stand-in for the credentials plugin's UsernamePasswordCredentials.
package com.cloudbees.plugins.credentials.common;

public interface UsernamePasswordCredentials extends StandardUsernameCredentials {
    hudson.util.Secret getPassword();
}
