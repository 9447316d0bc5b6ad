/*
 * Decides when to remind a user who has not finished setting up synchronization, at most about
 * once a day, keeping the last reminder time in its own preference file. Setup counts as done only
 * when a passphrase exists and the birth day is confirmed, and after that no reminder is ever due.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.content.Context;
import android.content.SharedPreferences;

public class SyncSuggestionsRepository {

    private static final String KEY_LAST_SYNC_REMINDER_SHOWN = "KEY_LAST_SYNC_REMINDER_SHOWN";
    private static final Long ONE_SECOND = 1000L;
    private static final Long ONE_MINUTE = ONE_SECOND * 60;
    private static final Long ONE_HOUR = ONE_MINUTE * 60;
    private static final Long ONE_DAY = ONE_HOUR * 24;
    private static final String PREFERENCE_FILE = "au.com.melridex.android.babyfeeding.utilities.properties.SyncSuggestionsRepository";
    private static final Long THREE_DAYS = ONE_DAY * 3;

    private final Context context;
    private final ApplicationPropertiesRegistry applicationPropertiesRegistry;

    public SyncSuggestionsRepository(Context context) {
        this.context = context;
        this.applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
    }

    /**
     * On the first ever call no time is stored, so getLastSetupReminderShown records now and this
     * returns false. A reminder is due only after more than 86,400,000 ms since then, or since the
     * last markSyncReminderShown.
     */
    public boolean isTimeToShowSetupReminder() {
        boolean userHasConfiguredSynchronization = applicationPropertiesRegistry.getSynchronizationPassphrase() != null
                && applicationPropertiesRegistry.confirmedSynchronizationBirthDay();

        if (!userHasConfiguredSynchronization) {
            if (System.currentTimeMillis() - getLastSetupReminderShown() > ONE_DAY) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reading has a side effect. A missing value, read as the -1 default, is replaced with the
     * current time and read again, so callers always get a real timestamp.
     */
    public long getLastSetupReminderShown() {
        long lastSetupReminderShown = getPreferences().getLong(KEY_LAST_SYNC_REMINDER_SHOWN, -1);

        if (lastSetupReminderShown == -1) {
            markSyncReminderShown();
            lastSetupReminderShown = getLastSetupReminderShown();
        }

        return lastSetupReminderShown;
    }

    public void markSyncReminderShown() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(KEY_LAST_SYNC_REMINDER_SHOWN, System.currentTimeMillis());
        editor.commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

}
