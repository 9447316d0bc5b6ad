package au.com.veltelor.android.babyfeeding.client.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
