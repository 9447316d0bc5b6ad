/*
 * Keeps the chosen PreferredLanguageLocale as its enum name in a private preferences file, falling
 * back to DEFAULT when nothing is stored.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.melridex.android.babyfeeding.client.android.language.PreferredLanguageLocale;

public class LanguageLocaleRegistry {

    private static final String PREFERENCE_FILE = "au.com.veltelor.android.babyfeeding.client.android.LanguageLocaleRegistry";
    private static final String PREFERRED_LANGUAGE_LOCALE = "PREFERRED_LANGUAGE_LOCALE";

    private final Context context;

    public LanguageLocaleRegistry(Context context) {
        this.context = context;
    }

    public PreferredLanguageLocale getLanguage() {
        String name = getPreferences().getString(PREFERRED_LANGUAGE_LOCALE, PreferredLanguageLocale.DEFAULT.name());
        // valueOf throws IllegalArgumentException if the stored name matches no constant, for
        // example after a constant is renamed.
        return PreferredLanguageLocale.valueOf(name);
    }

    public void saveLanguage(PreferredLanguageLocale locale) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(PREFERRED_LANGUAGE_LOCALE, locale.name());
        // commit writes synchronously, so the value is on disk before this returns.
        editor.commit();
    }

    public void resetLanguage() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Writes DEFAULT's name instead of removing the key, so getLanguage returns DEFAULT either
        // way.
        editor.putString(PREFERRED_LANGUAGE_LOCALE, PreferredLanguageLocale.DEFAULT.name());
        editor.commit();
    }

    private SharedPreferences getPreferences() {
        return this.context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }
}
