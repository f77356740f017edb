/*
 * Static helpers that wrap a command-line value in double quotes and find stored username/password
 * credentials by id.
 */
package de.caltelix.mms.apm.loadrunner.Utils;

import com.cloudbees.plugins.credentials.CredentialsProvider;
import com.cloudbees.plugins.credentials.common.UsernamePasswordCredentials;

import hudson.model.AbstractProject;
import hudson.security.ACL;

import java.util.Collections;

public final class LoadrunnerUtils {
    private LoadrunnerUtils() {
    }

    // quotes the argument for the command line
    public static String quote(final String value) {
        // Nothing is escaped, and a null value becomes "null" inside the quotes.
        return "\"" + value + "\"";
    }

    // the stored username/password credentials with that id, or null
    public static UsernamePasswordCredentials getCredentials(final String id) {
        // Searches system-wide (no project, as ACL.SYSTEM, no domain requirements) and returns the
        // first credential whose id equals the argument; a null id matches none.
        for (final UsernamePasswordCredentials c : CredentialsProvider.lookupCredentials(
                UsernamePasswordCredentials.class, (AbstractProject) null, ACL.SYSTEM, Collections.emptyList())) {
            if (c.getId().equals(id)) {
                return c;
            }
        }
        return null;
    }
}
