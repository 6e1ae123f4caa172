package app.util.translation;

import java.util.HashMap;
import java.util.Map;

/**
 * Translations of the app's texts, keyed by the untranslated text. Nothing in the app loads any,
 * so translate answers null and AppInit.getString3 keeps the untranslated text.
 */
public final class TranslationHelper {
    private static final TranslationHelper INSTANCE = new TranslationHelper();

    private final Map<String, String> translations = new HashMap<>();

    private TranslationHelper() {
    }

    public static TranslationHelper getInstance() {
        return INSTANCE;
    }

    public String translate(String origin) {
        return translations.get(origin);
    }
}
