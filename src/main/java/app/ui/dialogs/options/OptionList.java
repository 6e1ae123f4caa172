/*
 * Builds the fixed three-entry option model from localized strings and drawable ids, and supplies
 * the dialog title from another localized key.
 */
package app.ui.dialogs.options;

import app.wallet.core.text.LocalizedStrings;

import app.wallet.services.DrawableIds;

import java.util.ArrayList;
import java.util.List;

public class OptionList {
    public final List<OptionItem> options = new ArrayList<>();

    public OptionList() {
        LocalizedStrings strings = LocalizedStrings.INSTANCE;

        // All three entries share the same title key and differ only in subtitle key and image.
        this.options.add(new OptionItem(
                strings.get(60147),
                strings.get(60148),
                DrawableIds.firstOptionImage
        ));

        this.options.add(new OptionItem(
                strings.get(60147),
                strings.get(60149),
                DrawableIds.secondOptionImage
        ));

        this.options.add(new OptionItem(
                strings.get(60147),
                strings.get(60150),
                DrawableIds.thirdOptionImage
        ));
    }

    /**
     * Empties only this list; an adapter built from it keeps its own copy.
     */
    public void clear() {
        this.options.clear();
    }

    public String getTitle() {
        return LocalizedStrings.INSTANCE.get(60152);
    }
}
