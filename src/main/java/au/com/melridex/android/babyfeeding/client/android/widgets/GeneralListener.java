package au.com.melridex.android.babyfeeding.client.android.widgets;

/**
 * A callback with no arguments: something happened that the listener should react to.
 */
public interface GeneralListener {
    void onEvent();
}
