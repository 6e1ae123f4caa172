/*
 * Immutable value holding the title text, subtitle text and drawable resource id of one option
 * row.
 */
package app.ui.dialogs.options;

public class OptionItem {
    public final String title;
    public final String subtitle;
    public final int iconRes;

    public OptionItem(String title, String subtitle, int iconRes) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
    }
}
