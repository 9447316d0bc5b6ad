package au.com.melridex.android.babyfeeding.client.android.favorites;

/**
 * The screen MainActivity opens on start, stored by name.
 */
public enum FavoriteScreenType {
    FEEDINGS,
    DIAPERS,
    SLEEPS,
    PUMPINGS,
    REPORTS,
    TEMPERATURE,
    GROWTH,
    TODAY,
    MEDICINES,
    TIMELINE,
    GENERAL_NOTES;

    public static FavoriteScreenType getDefault() {
        return FEEDINGS;
    }
}
