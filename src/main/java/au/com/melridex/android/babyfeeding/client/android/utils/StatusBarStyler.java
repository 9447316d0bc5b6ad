/*
 * Sets the activity window's status bar to the BlueWhite_header colour on Android 5.0 and later.
 */
package au.com.melridex.android.babyfeeding.client.android.utils;

import android.app.Activity;
import android.os.Build;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Colours the status bar to match the start-up screen.
 */
public class StatusBarStyler {

    public static void styleWithClueTheme(Activity activity) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.BlueWhite_header));
        }
    }
}
