package app.net.json;

import app.net.BaseResponse;
import app.net.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 'Settings2' contains settings response.
 */
public class Settings2 extends BaseResponse {

    // Enabled flag.
    public boolean enabled;
    // Theme.
    public String theme;
    // Language.
    public String language;

    /**
     * Default constructor.
     */
    public Settings2() {
    }

    /**
     * Updates settings data using given JSON response from Server.
     *
     * @param json JSON object.
     */
    public void parseJson(JSONObject json) {
        // Fields are read independently. A missing or null key keeps the current value, which is
        // false or null on a new instance, and one failed read does not stop the others.
        // setParsed(true) ends every call, even when no key was found.
        String l;

        // enabled
        l = Logger.getString(324);
        // Because of those defaults, an absent enabled flag cannot be told apart from an explicit
        // false.
        if (json.has(l) && !json.isNull(l)) {
            try {
                enabled = json.getBoolean(l);
            } catch (JSONException e) {
                Logger.get().logError(e, "");
            }
        }

        // theme
        l = Logger.getString(332);
        if (json.has(l) && !json.isNull(l)) {
            try {
                theme = json.getString(l);
            } catch (JSONException e) {
                Logger.get().logError(e, "");
            }
        }

        // language
        l = Logger.getString(333);
        if (json.has(l) && !json.isNull(l)) {
            try {
                language = json.getString(l);
            } catch (JSONException e) {
                Logger.get().logError(e, "");
            }
        }

        // Parsing is done.
        setParsed(true);
    }

    /**
     * Returns 'theme' field.
     *
     * @return 'theme' field.
     */
    public String getTheme() {
        return theme;
    }

    /**
     * Returns 'language' field.
     *
     * @return 'language' field.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Returns 'enabled' field.
     *
     * @return 'enabled' field.
     */
    public boolean isEnabled() {
        return enabled;
    }
}
