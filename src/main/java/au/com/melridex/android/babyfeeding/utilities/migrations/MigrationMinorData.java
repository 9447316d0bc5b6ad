/*
 * Migration to schema version 690 that empties the feeding, pause, notification, bottle detail,
 * excretion and sleep tables and refills them with generated records timed back from the current
 * clock. onUpgrade clears the tables, then runs two loops with one shared id counter: the first
 * adds breast feeds and the second adds bottle feeds, each feed with three pauses. It then calls
 * helpers that add open-ended feeds, an odd bottle record, excretions and sleeps. Notes come from
 * indexes 0 to 3 of MigrationNotes.NOTES.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;

import org.joda.time.DateTime;

/**
 * Replaces all stored history with generated sample data.
 */
public class MigrationMinorData implements MigrationTo {

    /**
     * Minutes between consecutive generated events: record k of a loop ends 97*k minutes before
     * now.
     */
    public static final int INCREMENTS = 97;
    /**
     * Records made per loop; 200 steps of 97 minutes cover 19400 minutes, about 13.5 days.
     */
    public static final int ITERATIONS = 200;

    @Override
    public int toVersion() {
        return 690;
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        // feeding_histories is cleared last, after the tables whose rows carry a feeding history
        // id.
        database.execSQL("delete from sleepings;");
        database.execSQL("delete from excretions;");
        database.execSQL("delete from feeding_pauses;");
        database.execSQL("delete from feeding_notifications;");
        database.execSQL("delete from bottle_feeding_history_details;");
        database.execSQL("delete from feeding_histories;");
        int alternateFeedType = 0;
        // Shared by both loops, so breast feeds get ids 1 to 200 and bottle feeds 201 to 400,
        // below the 3000 to 3003 used by the helpers.
        int feedHistoryId = 1;
        // i takes the values 0, 97, ..., 19303, exactly ITERATIONS steps.
        for (int i = 0; i < ITERATIONS * INCREMENTS; i+= INCREMENTS) {
            DateTime feedingEndTime = new DateTime().minusMinutes(i);
            int random = randomMinutes();
            // Each feed lasts 5 to 30 minutes, which is always shorter than the 97-minute gap, so
            // generated feeds never overlap.
            DateTime feedingStartTime = new DateTime().minusMinutes(i + random);
            FeedingType feedingType;
            // The first and most recent feed is RIGHT, and sides then alternate.
            if (alternateFeedType % 2 == 0) {
                feedingType = FeedingType.RIGHT;
            } else {
                feedingType = FeedingType.LEFT;
            }
            alternateFeedType++;
            // Values are positional: id, type, start millis, end millis, note chosen by id modulo
            // 4.
            database.execSQL("insert into feeding_histories values (?, ?, ?, ?, ?)",
                    new Object[] { feedHistoryId, feedingType, feedingStartTime.toDate().getTime(), feedingEndTime.toDate().getTime(), MigrationNotes.NOTES[feedHistoryId % 4]});
            // The three pauses run from 1:00 to 1:30, 4:00 to 5:00 and 6:35 to 7:00 after the
            // start; their times are stored as strings of epoch milliseconds.
            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)", new Object[] { String.valueOf(feedingStartTime.plusMinutes(1).toDate().getTime()), String.valueOf(feedingStartTime.plusMinutes(1).plusSeconds(30).toDate().getTime()), feedHistoryId });
            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)", new Object[] { String.valueOf(feedingStartTime.plusMinutes(4).toDate().getTime()), String.valueOf(feedingStartTime.plusMinutes(5).toDate().getTime()), feedHistoryId });
            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)", new Object[] { String.valueOf(feedingStartTime.plusMinutes(6).plusSeconds(35).toDate().getTime()), String.valueOf(feedingStartTime.plusMinutes(7).toDate().getTime()), feedHistoryId });
            feedHistoryId++;
        }
        int bottleQuantity = 0;
        for (int i = 0; i < ITERATIONS * INCREMENTS; i+= INCREMENTS) {
            DateTime feedingEndTime = new DateTime().minusMinutes(i);
            int random = randomMinutes();
            DateTime feedingStartTime = new DateTime().minusMinutes( i + random);
            alternateFeedType++;
            database.execSQL("insert into feeding_histories values (?, ?, ?, ?, ?)",
                    new Object[] { feedHistoryId, FeedingType.BOTTLE, feedingStartTime.toDate().getTime(), feedingEndTime.toDate().getTime(), MigrationNotes.NOTES[feedHistoryId % 4]});
            BottleMeasurementType bottleMeasurementType = BottleMeasurementType.IMPERIAL;
            // i is a multiple of the odd 97, so its parity follows the step: i = 0 gives METRIC, i
            // = 97 gives IMPERIAL, and so on.
            if (i % 2 == 0) {
                bottleMeasurementType = BottleMeasurementType.METRIC;
            }
            // Both a metric and an imperial quantity are stored whatever type is chosen, each
            // walking its own value list with the counter modulo the list length.
            BottleQuantity[] metricValues = BottleMeasurementType.METRIC.getAvailableValues();
            BottleQuantity[] imperialValues = BottleMeasurementType.IMPERIAL.getAvailableValues();

            int metricQuantity = bottleQuantity % metricValues.length;
            int imperialQuantity = bottleQuantity % imperialValues.length;
            database.execSQL("insert into bottle_feeding_history_details values (NULL, ?, ?, ?, ?)", new Object[] { metricValues[metricQuantity].getStorableQuantity(), imperialValues[imperialQuantity].getStorableQuantity(), bottleMeasurementType.name(), feedHistoryId });
            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)", new Object[] { String.valueOf(feedingStartTime.plusMinutes(1).toDate().getTime()), String.valueOf(feedingStartTime.plusMinutes(1).plusSeconds(30).toDate().getTime()), feedHistoryId });
            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)", new Object[] { String.valueOf(feedingStartTime.plusMinutes(4).toDate().getTime()), String.valueOf(feedingStartTime.plusMinutes(5).toDate().getTime()), feedHistoryId });
            database.execSQL("insert into feeding_pauses values (NULL, ?, ?, ?)", new Object[] { String.valueOf(feedingStartTime.plusMinutes(6).plusSeconds(35).toDate().getTime()), String.valueOf(feedingStartTime.plusMinutes(7).toDate().getTime()), feedHistoryId });

            bottleQuantity++;
            feedHistoryId++;
        }
        // The helpers run after the loops, and their fixed ids assume the loops used ids below
        // 3000.
        addIncompleteFeeds(database);
        addDodgyBottleData(database);
        addDaipers(database);
        addSleepings(database);
        addIncompleteSleepings(database);
    }

    private void addIncompleteSleepings(SQLiteDatabase database) {
        // Both sleeps have a NULL end time, so they stay open; only the first has a note.
        database.execSQL("insert into sleepings values (NULL, ?, NULL, ?)", new Object[]{new DateTime().minusDays(1).minusMinutes(5).toDate().getTime(), MigrationNotes.NOTES[3]});
        database.execSQL("insert into sleepings values (NULL, ?, NULL, NULL)", new Object[]{new DateTime().minusDays(1).minusHours(3).minusMinutes(1).toDate().getTime()});
    }

    private void addSleepings(SQLiteDatabase database) {
        int noteCount = 0;
        // Same spacing and random durations as the feeds, with notes cycling from index 0.
        for (int i = 0; i < ITERATIONS * INCREMENTS; i+=INCREMENTS) {
            DateTime sleepEndTime = new DateTime().minusMinutes(i);
            int random = randomMinutes();
            DateTime sleepStartTime = new DateTime().minusMinutes(i + random);
            database.execSQL("insert into sleepings values (NULL, ?, ?, ?)", new Object[]{sleepStartTime.toDate().getTime(), sleepEndTime.toDate().getTime(), MigrationNotes.NOTES[noteCount % 4]});
            noteCount++;
        }
    }

    private void addDaipers(SQLiteDatabase database) {
        int noteCount = 0;
        // Runs for twice as many steps, 400, adding 1200 rows: a pee at the step time, a poo 5
        // minutes earlier and a combined event 15 minutes earlier.
        for (int i = 0; i < ITERATIONS * INCREMENTS * 2; i+= INCREMENTS) {
            DateTime peeEventTime = new DateTime().minusMinutes(i);
            DateTime pooEventTime = new DateTime().minusMinutes(i+5);
            DateTime pooAndPeeEventTime = new DateTime().minusMinutes(i+15);
            database.execSQL("insert into excretions values (NULL, ?, ?, ?)", new Object[]{peeEventTime.toDate().getTime(), ExcretionType.PEE, MigrationNotes.NOTES[noteCount % 4]});
            database.execSQL("insert into excretions values (NULL, ?, ?, ?)", new Object[]{pooEventTime.toDate().getTime(), ExcretionType.POO, MigrationNotes.NOTES[noteCount % 4]});
            database.execSQL("insert into excretions values (NULL, ?, ?, ?)", new Object[]{pooAndPeeEventTime.toDate().getTime(), ExcretionType.POO_AND_PEE, MigrationNotes.NOTES[noteCount % 4]});
            noteCount++;
        }
    }

    private void addIncompleteFeeds(SQLiteDatabase database) {
        DateTime now = new DateTime();
        // The post-increments use ids 3000, 3001 and 3002; after them feedHistoryId is 3003, so
        // the bottle detail's feedHistoryId - 1 points at the bottle feed, 3002.
        int feedHistoryId = 3000;
        // Each feed has a NULL end time, leaving it in progress.
        database.execSQL("insert into feeding_histories values (?, ?, ?, NULL, ?)",
                new Object[] { feedHistoryId++, FeedingType.LEFT, now.minusMinutes(23).toDate().getTime(), MigrationNotes.NOTES[0]});
        database.execSQL("insert into feeding_histories values (?, ?, ?, NULL, ?)",
                new Object[] { feedHistoryId++, FeedingType.RIGHT, now.minusHours(3).toDate().getTime(), MigrationNotes.NOTES[2]});
        database.execSQL("insert into feeding_histories values (?, ?, ?, NULL, ?)",
                new Object[] { feedHistoryId++, FeedingType.BOTTLE, now.minusMinutes(23).minusSeconds(1).toDate().getTime(), MigrationNotes.NOTES[3]});
        database.execSQL("insert into bottle_feeding_history_details values (NULL, ?, ?, ?, ?)",
                new Object[] {200, 4, BottleMeasurementType.METRIC.name(), feedHistoryId - 1});
    }

    private void addDodgyBottleData(SQLiteDatabase database) {
        DateTime now = new DateTime();
        // Carries on from the last id used by addIncompleteFeeds, so the detail row again points
        // at its feed through feedHistoryId - 1, which is 3003.
        int feedHistoryId = 3003;

        database.execSQL("insert into feeding_histories values (?, ?, ?, NULL, ?)",
                new Object[] { feedHistoryId++, FeedingType.BOTTLE, now.minusMinutes(23).minusSeconds(1).toDate().getTime(), MigrationNotes.NOTES[3]});
        // The imperial quantity is a fractional 4.35 rather than a whole number.
        database.execSQL("insert into bottle_feeding_history_details values (NULL, ?, ?, ?, ?)",
                new Object[] {192, 4.35d, BottleMeasurementType.METRIC.name(), feedHistoryId - 1});
    }

    /**
     * Math.random() gives [0, 1); adding 0.1 and scaling by 25 gives [2.5, 27.5); the cast
     * truncates to 2..27; adding 3 gives 5..30 minutes.
     */
    private int randomMinutes() {
        double multiplier = (Math.random() + 0.1d);
        return ((int)(25 * multiplier)) + 3;
    }

}
