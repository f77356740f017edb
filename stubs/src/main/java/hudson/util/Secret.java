// Stand-in for Jenkins core's Secret: a stored password (kept plain here).
package hudson.util;

public final class Secret {
    private final String value;

    private Secret(String value) { this.value = value; }

    public static Secret fromString(String value) { return new Secret(value); }

    public String getPlainText() { return value; }
}
