/*
 * Owns at most one partial wake lock per instance: each acquire makes and takes a new lock, and
 * release gives it up if it is still held. Both methods are synchronized, so they never interleave
 * on one instance.
 */
package au.com.melridex.android.babyfeeding.utilities;

import android.content.Context;
import android.os.PowerManager;

/**
 * A partial wake lock (CPU on, screen may stay off) tagged with the owning class.
 */
public class WakeLocker {

    private final String tag;
    private PowerManager.WakeLock wakeLock;

    public WakeLocker(Class<?> owner) {
        this.tag = "FeedBaby:" + owner.getSimpleName();
    }

    public synchronized void acquireWithScreenOff(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        wakeLock.acquire();
    }

    public synchronized void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Clearing the field makes a second release do nothing.
        wakeLock = null;
    }
}
