// Stand-in for the credentials plugin's CredentialsProvider: looks credentials up in the store.
package com.cloudbees.plugins.credentials;

import java.util.*;

public class CredentialsProvider {
    /** The stored credentials, filled by the host. */
    public static final List<Object> STORE = new ArrayList<>();

    /**
     * Unlike the plugin, ignores all but type.
     */
    public static <C> List<C> lookupCredentials(Class<C> type, hudson.model.AbstractProject item,
                                                Object authentication, List<?> domainRequirements) {
        List<C> found = new ArrayList<>();
        for (Object c : STORE) if (type.isInstance(c)) found.add(type.cast(c));
        return found;
    }
}
