// Stand-in for the credentials plugin's CredentialsMatchers.
package com.cloudbees.plugins.credentials;

public class CredentialsMatchers {
    public static java.util.function.Predicate<Object> instanceOf(Class<?> type) { return type::isInstance; }
}
