/*
 * A single callback with no arguments; the summary screens take one as their reset-all-screens
 * listener.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable.utils;

public interface GeneralListener {

    void onEvent();
}
