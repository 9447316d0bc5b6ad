/*
 * Replaces the baby-feeding history in a SQLite database with a large generated data set when
 * upgrading to version 693. onUpgrade hands the database to one private routine. That routine
 * first empties the feeding, pause, bottle, solids, notification, sleep, excretion and pumping
 * tables. It then inserts 700 breast, 700 bottle and 700 solids feeds, whose ids come from one
 * shared counter, followed by a few open-ended feeds, excretions, sleeps and pumpings. Times are
 * computed backwards from the current clock and durations vary through Math.random, so each run
 * writes different timestamps.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFoodType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsMeasurementType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;
import au.com.melridex.android.babyfeeding.pumping.PumpingQuantity;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class MigrationLotsOfData implements MigrationTo {

    /**
     * Gap in minutes between consecutive generated entries of one series; loops step i by this
     * amount, so entry k ends 97*k minutes before now.
     */
    public static final int INCREMENTS = 97;

    /**
     * Number of entries per generated series; loops run i below ITERATIONS*INCREMENTS = 67900,
     * giving exactly 700 passes, the last ending 67803 minutes (about 47 days) ago.
     */
    public static final int ITERATIONS = 700;

    @Override
    public int toVersion() {
        // Reported as the version this step upgrades the schema to.
        return 693;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        // The Context is not used; all work happens on the given database.
        doALlShit(database);
    }

    private void doALlShit(SQLiteDatabase database) {
        // Every target table is emptied first so the explicit ids inserted below start on empty
        // tables, and rows that carry a feeding history id are cleared before feeding_histories
        // itself.
        database.execSQL("delete from feeding_notifications;");
        database.execSQL("delete from feeding_notification_triggers;");
        database.execSQL("delete from sleepings;");
        database.execSQL("delete from excretions;");
        database.execSQL("delete from feeding_pauses;");

        database.execSQL("delete from feeding_notifications;");

        database.execSQL("delete from solids_feeding_food_types;");
        database.execSQL("delete from solids_feeding_history_details;");

        database.execSQL("delete from bottle_feeding_history_details;");

        database.execSQL("delete from feeding_histories;");

        database.execSQL("delete from pumpings;");

        // One counter supplies feeding_histories ids across all three feed loops: breast feeds get
        // 1 to 700, bottle feeds 701 to 1400 and solids 1401 to 2100. The fixed ids used later
        // (3003, 20000 to 20002) lie above that range.
        int feedingHistoryId = 1;

        // Counts breast feeds to alternate sides: even counts give RIGHT and odd counts give LEFT,
        // so id 1 is RIGHT and id 2 is LEFT.
        int alternateFeedType = 0;
        for (int i = 0; i < (ITERATIONS * INCREMENTS); i += INCREMENTS) {
            // Each feed ends i minutes before now and starts randomMinutes earlier still. With
            // 97-minute spacing and durations of at most 30 minutes, consecutive feeds of one loop
            // never overlap.
            DateTime endTime = new DateTime().minusMinutes(i);
            int randomMinutes = randomMinutes();
            DateTime startTime = new DateTime().minusMinutes(i + randomMinutes);

            FeedingType feedingType;
            if (alternateFeedType % 2 == 0) {
                feedingType = FeedingType.RIGHT;
            } else {
                feedingType = FeedingType.LEFT;
            }
            alternateFeedType++;

            // Columns are positional: id, feeding type, start and end as epoch milliseconds, and a
            // note chosen by id modulo 4, so notes repeat every four feeds.
            database.execSQL("insert into feeding_histories values (?, ?, ?, ?, ?)",
                    new Object[]{feedingHistoryId, feedingType, startTime.toDate().getTime(), endTime.toDate().getTime(), MigrationNotes.NOTES[feedingHistoryId % 4]});

            // Each feed gets three pauses at fixed offsets from its start: 1:00 to 1:30, 4:00 to
            // 5:00 and 6:35 to 7:00. Their times are passed as strings of epoch milliseconds.
            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)",
                    new Object[]{String.valueOf(startTime.plusMinutes(1).toDate().getTime()),
                            String.valueOf(startTime.plusMinutes(1).plusSeconds(30).toDate().getTime()), feedingHistoryId});

            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)",
                    new Object[]{String.valueOf(startTime.plusMinutes(4).toDate().getTime()),
                            String.valueOf(startTime.plusMinutes(5).toDate().getTime()), feedingHistoryId});

            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)",
                    new Object[]{String.valueOf(startTime.plusMinutes(6).plusSeconds(35).toDate().getTime()),
                            String.valueOf(startTime.plusMinutes(7).toDate().getTime()), feedingHistoryId});

            feedingHistoryId++;
        }

        int i;
        int selectedQuantityCounter = 0;
        for (i = 0; i < (ITERATIONS * INCREMENTS); i += INCREMENTS) {
            DateTime endTime = new DateTime().minusMinutes(i);
            int randomMinutes = randomMinutes();
            DateTime startTime = new DateTime().minusMinutes(i + randomMinutes);

            FeedingType feedingType = FeedingType.BOTTLE;
            alternateFeedType++;

            database.execSQL("insert into feeding_histories values (?, ?, ?, ?, ?)",
                    new Object[]{feedingHistoryId, feedingType, startTime.toDate().getTime(), endTime.toDate().getTime(), MigrationNotes.NOTES[feedingHistoryId % 4]});

            // Because i is 97 times the pass number and 97 is odd, i is even on even passes, so
            // bottle feeds alternate METRIC, IMPERIAL, METRIC, starting with METRIC.
            BottleMeasurementType typeBottle = BottleMeasurementType.IMPERIAL;
            if (i % 2 == 0) {
                typeBottle = BottleMeasurementType.METRIC;
            }

            BottleQuantity[] availableMls = BottleMeasurementType.METRIC.getAvailableValues();
            BottleQuantity[] availableOzs = BottleMeasurementType.IMPERIAL.getAvailableValues();
            // Every row stores both an ml and an oz quantity regardless of the chosen measurement
            // type. Each cycles through its own available values using the pass counter modulo
            // that array's length.
            int selectedMl = (selectedQuantityCounter % availableMls.length);
            int selectedOz = (selectedQuantityCounter % availableOzs.length);
            database.execSQL("insert into bottle_feeding_history_details values (NULL, ?, ?, ?, ?)",
                    new Object[]{availableMls[selectedMl].getStorableQuantity(), availableOzs[selectedOz].getStorableQuantity(), typeBottle.name(), feedingHistoryId});

            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)",
                    new Object[]{String.valueOf(startTime.plusMinutes(1).toDate().getTime()),
                            String.valueOf(startTime.plusMinutes(1).plusSeconds(30).toDate().getTime()), feedingHistoryId});

            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)",
                    new Object[]{String.valueOf(startTime.plusMinutes(4).toDate().getTime()),
                            String.valueOf(startTime.plusMinutes(5).toDate().getTime()), feedingHistoryId});

            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)",
                    new Object[]{String.valueOf(startTime.plusMinutes(6).plusSeconds(35).toDate().getTime()),
                            String.valueOf(startTime.plusMinutes(7).toDate().getTime()), feedingHistoryId});

            selectedQuantityCounter++;
            feedingHistoryId++;
        }

        // Reset so solids quantities cycle again from the first SolidsQuantity value.
        selectedQuantityCounter = 0;
        // Food-type rows are linked through solidId, not feedingHistoryId; it is a separate
        // counter that starts at 1 and advances once per solids feed.
        int solidId = 1;
        // Six food-type groups: none, two single items, four distinct types, one type repeated
        // four times, and every type; the repeated JUICE group yields four identical rows.
        List<SolidsFoodType[]> solidsFoodTypeGroups = Arrays.asList(
                new SolidsFoodType[]{},
                new SolidsFoodType[]{SolidsFoodType.BREAD},
                new SolidsFoodType[]{SolidsFoodType.DAIRY},
                new SolidsFoodType[]{SolidsFoodType.CEREAL, SolidsFoodType.RICE, SolidsFoodType.VEGES, SolidsFoodType.FRUIT},
                new SolidsFoodType[]{SolidsFoodType.JUICE, SolidsFoodType.JUICE, SolidsFoodType.JUICE, SolidsFoodType.JUICE},
                SolidsFoodType.values()
        );

        SolidsQuantity[] values = SolidsQuantity.values();
        for (i = 0; i < (ITERATIONS * INCREMENTS); i += INCREMENTS) {
            DateTime endTime = new DateTime().minusMinutes(i);
            int randomMinutes = randomMinutes();
            DateTime startTime = new DateTime().minusMinutes(i + randomMinutes);

            FeedingType feedingType = FeedingType.SOLIDS;
            alternateFeedType++;

            database.execSQL("insert into feeding_histories values (?, ?, ?, ?, ?)",
                    new Object[]{feedingHistoryId, feedingType, startTime.toDate().getTime(), endTime.toDate().getTime(), MigrationNotes.NOTES[feedingHistoryId % 4]});

            SolidsMeasurementType type = SolidsMeasurementType.IMPERIAL;
            if (i % 2 == 0) {
                SolidsMeasurementType type1 = SolidsMeasurementType.METRIC;
            }

            // The amount and its measurement type both come from the same SolidsQuantity value, so
            // the stored unit is the one that value reports.
            int selectedINdex = selectedQuantityCounter % values.length;
            SolidsQuantity selectedQuantity = values[selectedINdex];

            database.execSQL("insert into solids_feeding_history_details values (NULL, ?, ?, ?)",
                    new Object[]{selectedQuantity.getStorableQuantity(), selectedQuantity.getMeasurementType().name(), feedingHistoryId});

            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)",
                    new Object[]{String.valueOf(startTime.plusMinutes(1).toDate().getTime()),
                            String.valueOf(startTime.plusMinutes(1).plusSeconds(30).toDate().getTime()), feedingHistoryId});

            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)",
                    new Object[]{String.valueOf(startTime.plusMinutes(4).toDate().getTime()),
                            String.valueOf(startTime.plusMinutes(5).toDate().getTime()), feedingHistoryId});

            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)",
                    new Object[]{String.valueOf(startTime.plusMinutes(6).plusSeconds(35).toDate().getTime()),
                            String.valueOf(startTime.plusMinutes(7).toDate().getTime()), feedingHistoryId});

            // 97 leaves remainder 1 when divided by 6, so i modulo 6 equals the pass number modulo
            // 6. Groups are therefore used in list order, repeating every six feeds: pass 0 none,
            // pass 1 BREAD, pass 2 DAIRY, and so on.
            SolidsFoodType[] group = solidsFoodTypeGroups.get(i % solidsFoodTypeGroups.size());

            for (SolidsFoodType foodType : group) {
                database.execSQL("insert into solids_feeding_food_types values (NULL, ?, ?)",
                        new Object[]{foodType.name(), solidId});
            }

            solidId++;
            selectedQuantityCounter++;
            feedingHistoryId++;
        }

        addIncompleteFeeds(database);
        addDodgyBottleData(database);

        addDaipers(database);
        addSleepings(database);
        addIncompleteSleepings(database);
        addPumpings(database);
    }

    private void addPumpings(SQLiteDatabase database) {
        // Writes 1000 pumpings one hour apart going back from now, about 41 days. Even passes are
        // RIGHT and odd passes LEFT. Quantities cycle through every PumpingQuantity, notes cycle
        // through the full NOTES array, and bottle_feed_id stays NULL on every row.
        DateTime start = new DateTime();
        PumpingQuantity[] pumpingQuantities = PumpingQuantity.values();

        int pumpingQuantitiesCount = pumpingQuantities.length;
        int notesLength = MigrationNotes.NOTES.length;

        for (int i = 0; i < 1000; i++) {

            Date pumpingTime = start.minusHours(i).toDate();
            PumpingSide pumpingSide = PumpingSide.LEFT;
            if (i % 2 == 0) {
                pumpingSide = PumpingSide.RIGHT;
            }
            PumpingQuantity pumpingQuantity = pumpingQuantities[i % pumpingQuantitiesCount];
            String note = MigrationNotes.NOTES[i % notesLength];

            database.execSQL("insert into pumpings (id, pumping_time, pumping_side, quantity, measurement_type, notes, bottle_feed_id) values (NULL, ?, ?, ?, ?, ?, NULL)",
                    new Object[]{pumpingTime.getTime(), pumpingSide.name(), pumpingQuantity.getStorableQuantity(), pumpingQuantity.getMeasurementType().name(), note});
        }
    }

    /**
     * Builds 1200 notification triggers with string ids 1 to 1200, six per step i from 1 to 200.
     * Three are FEEDING_TIME with 2, 4 and 3 times the base value, and three are STOP_FEEDING with
     * the doubled base plus 1, 2 and 3. For i = 1 the base is 60000, giving 120000, 240000, 180000
     * and 120001 to 120003; the largest value, 48000000 at i = 200, fits in an int.
     */
    private void addFeedNotificationTriggers(SQLiteDatabase database) {
        int id = 1;
        for (int i = 1; i <= 200; i++) {
            int minutes = 60000 * i;
            int activeMinutes = minutes * 2;
            int activeMinutesRepeating = minutes * 4;
            int inActiveMinutes = minutes * 3;

            // For each type, the last two columns take the string flag pairs "1","0" then "1","1"
            // then "0","0".
            database.execSQL("insert into feeding_notification_triggers values (?, ?, ?, ?, ?)",
                    new Object[]{String.valueOf(id++), FeedingNotificationType.FEEDING_TIME, activeMinutes, "1", "0"});
            database.execSQL("insert into feeding_notification_triggers values (?, ?, ?, ?, ?)",
                    new Object[]{String.valueOf(id++), FeedingNotificationType.FEEDING_TIME, activeMinutesRepeating, "1", "1"});
            database.execSQL("insert into feeding_notification_triggers values (?, ?, ?, ?, ?)",
                    new Object[]{String.valueOf(id++), FeedingNotificationType.FEEDING_TIME, inActiveMinutes, "0", "0"});

            database.execSQL("insert into feeding_notification_triggers values (?, ?, ?, ?, ?)",
                    new Object[]{String.valueOf(id++), FeedingNotificationType.STOP_FEEDING, activeMinutes + 1, "1", "0"});
            database.execSQL("insert into feeding_notification_triggers values (?, ?, ?, ?, ?)",
                    new Object[]{String.valueOf(id++), FeedingNotificationType.STOP_FEEDING, activeMinutes + 2, "1", "1"});
            database.execSQL("insert into feeding_notification_triggers values (?, ?, ?, ?, ?)",
                    new Object[]{String.valueOf(id++), FeedingNotificationType.STOP_FEEDING, activeMinutes + 3, "0", "0"});
        }
    }

    private void addIncompleteSleepings(SQLiteDatabase database) {
        // Two sleeps with a start time but a NULL end, started 1 day 5 minutes and 1 day 3 hours 1
        // minute ago; the second also has a NULL note.
        database.execSQL("insert into sleepings values (NULL, ?, NULL, ?)",
                new Object[]{new DateTime().minusDays(1).minusMinutes(5).toDate().getTime(), MigrationNotes.NOTES[3]});
        database.execSQL("insert into sleepings values (NULL, ?, NULL, NULL)",
                new Object[]{new DateTime().minusDays(1).minusHours(3).minusMinutes(1).toDate().getTime()});
    }

    private void addSleepings(SQLiteDatabase database) {
        // 700 sleeps with the same spacing and random 5 to 30 minute durations as the feeds. The
        // note index comes from the separate id counter, so notes repeat every four sleeps.
        for (int i = 0, id = 0; i < (ITERATIONS * INCREMENTS); i += INCREMENTS, id++) {
            DateTime endTime = new DateTime().minusMinutes(i);
            int randomMinutes = randomMinutes();
            DateTime startTime = new DateTime().minusMinutes(i + randomMinutes);

            database.execSQL("insert into sleepings values (NULL, ?, ?, ?)",
                    new Object[]{startTime.toDate().getTime(), endTime.toDate().getTime(), MigrationNotes.NOTES[id % 4]});
        }
    }

    private void addDaipers(SQLiteDatabase database) {
        // The bound is doubled, so this runs 1400 passes reaching back 135703 minutes. Each pass
        // writes three rows: pee at i minutes ago, poo 5 minutes earlier and poo-and-pee 15
        // minutes earlier, 4200 excretions in all.
        for (int i = 0, id = 0; i < (ITERATIONS * INCREMENTS * 2); i += INCREMENTS, id++) {
            DateTime peeTime = new DateTime().minusMinutes(i);
            DateTime pooTime = new DateTime().minusMinutes(i + 5);
            DateTime pooAndPeeTime = new DateTime().minusMinutes(i + 15);

            database.execSQL("insert into excretions values (NULL, ?, ?, ?)",
                    new Object[]{peeTime.toDate().getTime(), ExcretionType.PEE, MigrationNotes.NOTES[id % 4]});
            database.execSQL("insert into excretions values (NULL, ?, ?, ?)",
                    new Object[]{pooTime.toDate().getTime(), ExcretionType.POO, MigrationNotes.NOTES[id % 4]});
            database.execSQL("insert into excretions values (NULL, ?, ?, ?)",
                    new Object[]{pooAndPeeTime.toDate().getTime(), ExcretionType.POO_AND_PEE, MigrationNotes.NOTES[id % 4]});
        }
    }

    private void addIncompleteFeeds(SQLiteDatabase database) {
        // Three feeds with a NULL end time, started 23 minutes, 3 hours, and 23 minutes 1 second
        // ago. The bottle feed at id 20002 gets a METRIC detail row of 200 in the ml column and 4
        // in the oz column.
        DateTime now = new DateTime();
        database.execSQL("insert into feeding_histories values (?, ?, ?, NULL, ?)",
                new Object[]{20000, FeedingType.LEFT, now.minusMinutes(23).toDate().getTime(), MigrationNotes.NOTES[0]});
        database.execSQL("insert into feeding_histories values (?, ?, ?, NULL, ?)",
                new Object[]{20001, FeedingType.RIGHT, now.minusHours(3).toDate().getTime(), MigrationNotes.NOTES[2]});
        database.execSQL("insert into feeding_histories values (?, ?, ?, NULL, ?)",
                new Object[]{20002, FeedingType.BOTTLE, now.minusMinutes(23).minusSeconds(1).toDate().getTime(), MigrationNotes.NOTES[3]});
        database.execSQL("insert into bottle_feeding_history_details values (NULL, ?, ?, ?, ?)",
                new Object[]{200, 4, BottleMeasurementType.METRIC.name(), 20002});
    }

    private void addDodgyBottleData(SQLiteDatabase database) {
        // Adds open bottle feed 3003 with 192 in the ml column and the fractional 4.35 in the oz
        // column. Its start uses the same 23 minute 1 second offset as bottle feed 20002.
        DateTime now = new DateTime();
        database.execSQL("insert into feeding_histories values (?, ?, ?, NULL, ?)",
                new Object[]{3003, FeedingType.BOTTLE, now.minusMinutes(23).minusSeconds(1).toDate().getTime(), MigrationNotes.NOTES[3]});
        database.execSQL("insert into bottle_feeding_history_details values (NULL, ?, ?, ?, ?)",
                new Object[]{192, 4.35, BottleMeasurementType.METRIC.name(), 3003});
    }

    private int randomMinutes() {
        // Math.random() lies in [0, 1), so 25 * (r + 0.1) lies in [2.5, 27.5) and truncates to 2
        // through 27; adding 3 gives 5 to 30 minutes, for example r = 0.5 gives 3 + 15 = 18.
        return 3 + (int) (25 * (Math.random() + 0.1));
    }
}
