// Stand-in for the credentials plugin's UsernamePasswordCredentialsImpl: what a user stores.
package com.cloudbees.plugins.credentials.impl;

import hudson.util.Secret;

public class UsernamePasswordCredentialsImpl implements com.cloudbees.plugins.credentials.common.UsernamePasswordCredentials {
    private final String id, username;
    private final Secret password;

    public UsernamePasswordCredentialsImpl(String id, String username, String password) {
        // Keeps an empty id as given; the plugin generates one.
        this.id = id;
        this.username = username;
        this.password = Secret.fromString(password);
    }

    public String getId() { return id; }

    public String getUsername() { return username; }

    public Secret getPassword() { return password; }
}
