// Stand-in for Jenkins core's FormValidation: the answer to a form field's check.
package hudson.util;

public final class FormValidation extends java.io.IOException {
    public enum Kind { OK, ERROR }

    public final Kind kind;

    private FormValidation(Kind kind, String message) { super(message); this.kind = kind; }

    public static FormValidation ok() { return new FormValidation(Kind.OK, null); }

    public static FormValidation error(String message) { return new FormValidation(Kind.ERROR, message); }
}
