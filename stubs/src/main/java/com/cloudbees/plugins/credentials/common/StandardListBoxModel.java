// Stand-in for the credentials plugin's StandardListBoxModel: credentials as choices, valued by id.
package com.cloudbees.plugins.credentials.common;

public class StandardListBoxModel extends hudson.util.ListBoxModel {
    public StandardListBoxModel withEmptySelection() {
        add(new Option("- none -", ""));
        return this;
    }

    public StandardListBoxModel withMatching(java.util.function.Predicate<Object> matcher,
                                             Iterable<? extends StandardUsernameCredentials> credentials) {
        // Names each option by username only, unlike the plugin's display name.
        for (StandardUsernameCredentials c : credentials) if (matcher.test(c)) add(new Option(c.getUsername(), c.getId()));
        return this;
    }
}
