/*
 * Sets the UI compatibility flag from the install time kept in application properties. An install
 * recorded before a fixed cutoff moment calls setLegacyUi(true), and a later install calls
 * setLegacyUi(false). The database is not changed.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.backwards.BackwardCompatabilityUiManager;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import org.joda.time.DateTime;

public class Migration74 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context migrationContext) {
        // The cutoff is made by overwriting fields of the current time, so it is in the device's
        // default time zone and keeps the current millisecond; an install time of 0 always falls
        // before it and gives true.
        boolean isNewUi = new ApplicationPropertiesRegistryImpl(migrationContext).getTimeInstalled() < new DateTime()
                .withYear(2016)
                .withMonthOfYear(11)
                .withDayOfMonth(4)
                .withHourOfDay(12)
                .withMinuteOfHour(0)
                .withSecondOfMinute(0).toDate().getTime();
        new BackwardCompatabilityUiManager(migrationContext).setLegacyUi(isNewUi);
    }

    @Override
    public int toVersion() {
        return 74;
    }

}
