package au.com.melridex.android.babyfeeding.client.android.reports;

/**
 * How report graphs draw their series, stored by name.
 */
public enum GraphType {
    LINE,
    BAR;

    public static GraphType getDefault() {
        return LINE;
    }
}
