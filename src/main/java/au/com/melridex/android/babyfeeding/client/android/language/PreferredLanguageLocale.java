package au.com.melridex.android.babyfeeding.client.android.language;

/**
 * The language chosen in LanguageLocaleRegistry, stored by name; DEFAULT follows the device.
 */
public enum PreferredLanguageLocale {
    DEFAULT
}
