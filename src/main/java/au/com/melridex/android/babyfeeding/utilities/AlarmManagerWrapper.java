package au.com.melridex.android.babyfeeding.utilities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

/**
 * Sets an alarm that fires at its time even in idle mode, falling back to an inexact alarm where
 * exact alarms are not permitted.
 */
public class AlarmManagerWrapper {

    public static void set(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
        if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(type, triggerAtMillis, operation);
        } else if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, operation);
        } else if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(type, triggerAtMillis, operation);
        } else {
            alarmManager.set(type, triggerAtMillis, operation);
        }
    }
}
