// Stand-in for Jenkins core's ListBoxModel: the choices of a select field.
package hudson.util;

public class ListBoxModel extends java.util.ArrayList<ListBoxModel.Option> {
    public static final class Option {
        public final String name, value;

        public Option(String name, String value) { this.name = name; this.value = value; }
    }
}
