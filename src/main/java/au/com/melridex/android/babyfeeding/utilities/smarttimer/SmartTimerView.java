/*
 * A text view that shows elapsed time as a clock. Callers pass a millisecond count to setTimer,
 * and each call replaces the text.
 */
package au.com.melridex.android.babyfeeding.utilities.smarttimer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows a duration as a clock: "m:ss" under an hour, "h:mm:ss" from an hour on.
 */
public class SmartTimerView extends TextView {

    public SmartTimerView(Context context) {
        super(context);
    }

    public SmartTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimer(long milliseconds) {
        // Negative input counts as zero, and leftover milliseconds are dropped. For example,
        // 3,725,999 ms gives 3725 s and shows as "1:02:05".
        long seconds = Math.max(0L, milliseconds) / 1000L;
        long hours = seconds / 3600L;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            setText(String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60L % 60L, seconds % 60L));
        } else {
            setText(String.format(Locale.US, "%d:%02d", seconds / 60L, seconds % 60L));
        }
    }
}
