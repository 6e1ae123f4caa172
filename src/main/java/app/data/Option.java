/*
 * Holds one keyed option with a value, label, note, group and priority. copy returns a new Option
 * with all six fields copied. isEnabled defers to isAllowed, which returns true for any argument.
 */
package app.data;

public class Option {
    public String key;
    public String value;
    public String label;
    public String note;
    public String group;
    public int priority;

    public Option copy() {
        Option alt = new Option();
        alt.key = key;
        alt.value = value;
        alt.label = label;
        alt.priority = priority;
        alt.group = group;
        alt.note = note;
        return alt;
    }

    public boolean isEnabled() {
        return isAllowed(true);
    }

    public boolean isAllowed(boolean threshold) {
        return true;
    }
}
