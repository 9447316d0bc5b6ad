/*
 * Fills an Android SQLite database with about a year of generated baby-care history. It wipes the
 * activity and medicine tables, inserts medicines with notification triggers, then walks back one
 * day at a time from yesterday, adding feeds, pauses, solids, sleeps, nappies, pumpings, medicine
 * doses and general notes for each day. Instance counters carry feed, solid and sub-category ids
 * and the left/right feed alternation from one day's calls to the next, so the order of calls in
 * onUpgrade shapes the ids and values produced. Medicine ids gathered in a static list feed the
 * later dose records.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFoodType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.medicines.MedicationMeasurementType;
import au.com.melridex.android.babyfeeding.medicines.PreBundledMedicineImageType;
import au.com.melridex.android.babyfeeding.pumping.PumpingQuantity;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Migration step that generates data instead of changing the schema; the private counters below
 * hold state shared by every per-day call of one onUpgrade run.
 */
public class MigrationTypicalData implements MigrationTo {

    /**
     * Number of past days to generate; day 0 is yesterday, so the oldest data starts 356 days
     * before today.
     */
    private static final int DAYS = 356;

    public static final boolean ALLOW_FUTURE_TIMES = true;

    public static final int BREAST_FEEDS_PER_DAY = 12;

    public static final int BOTTLE_FEEDS_PER_DAY = 12;

    public static final int SLEEPS_PER_DAY = 5;

    /**
     * Each iteration writes three excretion rows (pee, poo, both), so five iterations give fifteen
     * rows per day.
     */
    public static final int DIAPERS_TRIPLETS_PER_DAY = 5;

    public static final int PUMPINGS_PER_DAY = 4;

    public static final int SOLIDS_PER_DAY = 5;

    /**
     * Static, so it is shared by every instance; filled by addBadMedicine and
     * addMedicinesAndAlarms and read by addMedicineRecord to pick a random medicine for each dose.
     */
    public static final List<Integer> medicineIds = new ArrayList<Integer>();

    /**
     * Keeps counting across days so the general-note sub-category cycles through all enum values
     * instead of restarting each day.
     */
    private int runningGeneralNotesSubCategoryCount = 0;

    /**
     * Only its parity is read, by addBreastFeedsFor, but bottle and solid feeds also advance it,
     * which shifts which breast side comes first on each day.
     */
    private int alternateFeedType = 0;

    /**
     * Next id for completed feeding_histories rows; pause, bottle-detail and solids-detail rows
     * link to it, so it is read before it is incremented.
     */
    private int feedingHistoryId = 1;

    /**
     * Separate id range for unfinished feeds: 29 completed feeds a day for 356 days reach id
     * 10324, below the 20001 this counter starts handing out.
     */
    private int incompleteFeedingHistoryId = 20000;

    /**
     * Next id for solids_feeding_history_details, also used as the link for that feed's food-type
     * rows.
     */
    private int solidId = 1;

    /**
     * Persists across days so the solids quantity keeps cycling over all SolidsQuantity values.
     */
    private int selectedSolidsQuantityCounter = 0;

    @Override
    public int toVersion() {
        // Version number this migration reports to the MigrationTo contract.
        return 689;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        // Existing rows are deleted first so the fixed feed and medicine ids inserted below start
        // from an empty set of rows in those tables.
        cleanDatabase(db);
        // Inserts medicine id 1 and adds it to medicineIds before the other medicines, so the id
        // list is filled before any dose needs it.
        addBadMedicine(db, context);
        // Medicines must exist before the daily loop because addMedicineRecord picks ids from
        // medicineIds.
        addMedicinesAndAlarms(db, context);

        // Captured once so every generated day is measured from the same instant.
        DateTime today = new DateTime();

        // Written once, outside the loop, as a single unfinished timer note.
        addIncompleteGeneralNotes(db);

        for (int days = 0; days < DAYS; days++) {
            // Midnight of the day being filled: days 0 gives yesterday at 00:00, days 355 gives
            // 356 days ago.
            DateTime dataDate = today.minusDays(days + 1).withTimeAtStartOfDay();

            // Breast, bottle then solids must stay in this order: they share feedingHistoryId and
            // alternateFeedType, so reordering changes the ids and the side alternation.
            addBreastFeedsFor(dataDate, db);
            addBottleFeedsFor(dataDate, db);
            addSolidFeedsFor(dataDate, db);
            addSleepings(dataDate, db);
            addDaipers(dataDate, db);
            addIncompleteSleepings(dataDate, db);
            addIncompleteFeeds(dataDate, db);
            addDodgyBottleData(dataDate, db);
            addPumpingsData(dataDate, db);
            addMedicineRecord(dataDate, db);
            addGeneralNotes(dataDate, db);
        }
    }

    private void addIncompleteGeneralNotes(SQLiteDatabase db) {
        // One DIARY note started 30 seconds before now with no end time and uses_timer set to 1,
        // so it reads as a timer still running; it has no sub-category.
        db.execSQL(
                "insert into gen_notes(id, sub_category_type, category_type, start_time, end_time, uses_timer, notes) values (NULL, ?, ?, ?, ?, ?, ?)",
                new Object[]{
                       null,
                       GeneralNotesCategoryType.DIARY.name(),
                       System.currentTimeMillis() - 30000,
                       null,
                       1,
                       MigrationNotes.NOTES[3]
            }
        );
    }

    /**
     * Writes seven general notes for the day, spaced about three hours apart, each either a timed
     * note with no end or an instant note whose end equals its start.
     */
    private void addGeneralNotes(DateTime date, SQLiteDatabase db) {
        int totalSubCategories = GeneralNotesSubCategoryType.values().length;
        List<Boolean> alternateBetweenTimerAndTimestamp = new ArrayList<Boolean>(Arrays.asList(new Boolean[]{Boolean.TRUE, Boolean.FALSE}));

        for (int feed = 0; feed < 7; feed++) {
            // Offsets grow with the loop: note 0 at midnight, note 1 at 03:02:05, note 6 at
            // 18:12:30.
            DateTime runningDate = date.plusHours(feed * 3).plusMinutes(feed * 2).plusSeconds(feed * 5);
            long startTime = runningDate.toDate().getTime();

            // Shuffling the two-element list and taking the first entry picks timer or timestamp
            // at random for each note.
            Collections.shuffle(alternateBetweenTimerAndTimestamp);
            Boolean isUsesTimer = alternateBetweenTimerAndTimestamp.get(0);
            // Uses the running count, not the loop index, so day two continues where day one
            // stopped; with 7 notes a day the sub-category does not restart at index 0 each day.
            int indexOfSubCategoryId = runningGeneralNotesSubCategoryCount % totalSubCategories;
            GeneralNotesSubCategoryType subCategory = GeneralNotesSubCategoryType.values()[indexOfSubCategoryId];
            String note = MigrationNotes.NOTES[feed % 4];

            // Default is an instant note: end_time equals start_time and uses_timer is 0; a timer
            // note instead gets uses_timer 1 and a null end_time, meaning still running.
            int usesTimer = 0;
            Long endTime = startTime;
            if (isUsesTimer) {
                usesTimer = 1;
                endTime = null;
            }

            String categoryName = null;
            String subCategoryName = null;

            // When no sub-category is given, the note is filed under DIARY with a null
            // sub_category_type; otherwise the category comes from the sub-category itself.
            if (subCategory == null) {
                categoryName = GeneralNotesCategoryType.DIARY.name();
            } else {
                categoryName = subCategory.getCategory().name();
                subCategoryName = subCategory.name();
            }

            db.execSQL(
                "insert into gen_notes(id, sub_category_type, category_type, start_time, end_time, uses_timer, notes) values (NULL, ?, ?, ?, ?, ?, ?)",
                new Object[]{
                    subCategoryName,
                    categoryName,
                    startTime,
                    endTime,
                    usesTimer,
                    note
                }
            );

            // Advanced after the insert so the next note, even on the next day, takes the
            // following sub-category.
            runningGeneralNotesSubCategoryCount++;
        }
    }

    /**
     * Seven medicine doses per day at the same offsets as the general notes, each tied to a
     * randomly chosen medicine id.
     */
    private void addMedicineRecord(DateTime date, SQLiteDatabase db) {
        for (int feed = 0; feed < 7; feed++) {
            DateTime runningDate = date.plusHours(feed * 3).plusMinutes(feed * 2).plusSeconds(feed * 5);
            long startTime = runningDate.toDate().getTime();

            // Quantity steps by 4.5 per dose: 0, 4.5, 9, 13.5 up to 27, stored as plain text such
            // as "13.5".
            BigDecimal quantity = new BigDecimal(feed * 4.5);

            MedicationMeasurementType measurementType;
            // Even-numbered doses use IMPERIAL, odd ones METRIC.
            if (feed % 2 == 0) {
                measurementType = MedicationMeasurementType.IMPERIAL;
            } else {
                measurementType = MedicationMeasurementType.METRIC;
            }

            // Shuffling the shared static list and taking its first entry selects a random
            // existing medicine id; the list must not be empty at this point.
            Collections.shuffle(medicineIds);
            Integer medicineId = medicineIds.get(0);
            String note = MigrationNotes.NOTES[feed % 4];

            db.execSQL(
                "insert into medicine_records values (NULL, ?, ?, ?, ?, ?)",
                new Object[] {
                    startTime,
                    quantity.toPlainString(),
                    measurementType.name(),
                    medicineId,
                    note
                }
            );
        }
    }

    /**
     * Adds one medicine per PreBundledMedicineImageType value after index 0, each with six
     * notification trigger rows at fixed offsets.
     */
    private void addMedicinesAndAlarms(SQLiteDatabase db, Context context) {
        long oneSecondInMills = 1000;
        long oneMinuteInMills = oneSecondInMills * 60;
        long twoMinutesOldInMills = oneMinuteInMills * 2;
        long tenMinutesOldInMills = oneMinuteInMills * 10;
        long oneHourInMills = oneMinuteInMills * 60;
        long threeHoursOldInMills = oneHourInMills * 3;
        long sixHoursOldInMills = oneHourInMills * 6;

        // Shuffled for each medicine and the first entry taken, so colours are random and may
        // repeat.
        ArrayList<String> colors = new ArrayList<String>(Arrays.asList(new String[]{
                "#ffff0000",
                "#ffff9933",
                "#000000",
                "#ff660066"
        }));

        // Starting at 1 skips the first image value; with five image types the loop inserts ids 2
        // to 5, leaving id 1 for addBadMedicine.
        for (int counter = 1; counter < PreBundledMedicineImageType.values().length; counter++) {
            PreBundledMedicineImageType medicineImage = PreBundledMedicineImageType.values()[counter];
            // Id is offset by one from the loop counter so it never clashes with id 1.
            int id = counter + 1;
            medicineIds.add(id);

            Collections.shuffle(colors);
            String color = colors.get(0);

            // id % 2 alternates between the first two measurement types: odd ids take values()[1],
            // even ids values()[0].
            MedicationMeasurementType measurementType = MedicationMeasurementType.values()[id % 2];

            db.execSQL(
                "insert into medicines values (?, ?, ?, ?, ?, ?)",
                new Object[] {
                    id,
                    "Panadol " + id,
                    color,
                    medicineImage.getImageBytes(context),
                    id * 2,
                    measurementType.name()
                }
            );

            // Six triggers per medicine at 1 min, 2 min, 10 min, 1 h, 3 h and 6 h, stored in
            // milliseconds; the first value alternates between 0 and 1 in the pattern 0, 1, 1, 0,
            // 0, 1.
            db.execSQL("insert into medicine_notification_triggers values (NULL, ?, ?, ?)", new Object[]{ 0, id, oneMinuteInMills });
            db.execSQL("insert into medicine_notification_triggers values (NULL, ?, ?, ?)", new Object[]{ 1, id, twoMinutesOldInMills });
            db.execSQL("insert into medicine_notification_triggers values (NULL, ?, ?, ?)", new Object[]{ 1, id, tenMinutesOldInMills });
            db.execSQL("insert into medicine_notification_triggers values (NULL, ?, ?, ?)", new Object[]{ 0, id, oneHourInMills });
            db.execSQL("insert into medicine_notification_triggers values (NULL, ?, ?, ?)", new Object[]{ 0, id, threeHoursOldInMills });
            db.execSQL("insert into medicine_notification_triggers values (NULL, ?, ?, ?)", new Object[]{ 1, id, sixHoursOldInMills });
        }
    }

    /**
     * Inserts medicine id 1 with a name containing embedded newlines, so screens that show
     * medicine names get a multi-line value.
     */
    private void addBadMedicine(SQLiteDatabase db, Context context) {
        MedicationMeasurementType measurementType = MedicationMeasurementType.values()[1];

        // Registered in medicineIds so daily doses can point at this medicine too.
        medicineIds.add(1);
        db.execSQL(
                "insert into medicines values (?, ?, ?, ?, ?, ?)",
                new Object[] {
                        1,
                        "With New\nLine \n",
                        "#ff660066",
                        PreBundledMedicineImageType.BOTTLE_BLUE.getImageBytes(context),
                        1,
                        measurementType.name()
                }
        );
    }

    /**
     * Writes SOLIDS_PER_DAY solid feeds, each with a feeding_histories row, a solids detail row,
     * three pauses and zero or more food-type rows.
     */
    private void addSolidFeedsFor(DateTime dataDate, SQLiteDatabase db) {
        // Food-type sets chosen by feed % 6: the empty set writes no food-type rows, and the JUICE
        // set writes four identical rows for one feed.
        List<SolidsFoodType[]> solidsFoodTypeGroups = Arrays.asList(
                new SolidsFoodType[] {},
                new SolidsFoodType[] { SolidsFoodType.BREAD },
                new SolidsFoodType[] { SolidsFoodType.DAIRY },
                new SolidsFoodType[] { SolidsFoodType.CEREAL, SolidsFoodType.RICE, SolidsFoodType.VEGES,
                        SolidsFoodType.FRUIT, SolidsFoodType.FISH },
                new SolidsFoodType[] { SolidsFoodType.JUICE, SolidsFoodType.JUICE, SolidsFoodType.JUICE,
                        SolidsFoodType.JUICE },
                SolidsFoodType.values()
                );

        SolidsQuantity[] quantities = SolidsQuantity.values();
        // Feeds start every four hours: feed 2 begins at 08:00 plus the random minutes.
        for (int feed = 0; feed < SOLIDS_PER_DAY; feed++) {
            int minutes = randomMinutesInHour();
            // End is start plus the same random minutes, so each feed lasts between 59 and 117
            // minutes.
            DateTime startTime = dataDate.plusHours(feed * 4).plusMinutes(minutes);
            DateTime endTime = startTime.plusMinutes(minutes);

            FeedingType feedingType = FeedingType.SOLIDS;
            // Solid feeds do not read the parity, but advancing it here moves the breast-feed
            // alternation for the next day.
            alternateFeedType++;
            db.execSQL(
                    "insert into feeding_histories values (?, ?, ?, ?, ?)",
                    new Object[] {
                            feedingHistoryId,
                            feedingType,
                            startTime.toDate().getTime(),
                            endTime.toDate().getTime(),
                            MigrationNotes.NOTES[feedingHistoryId % 4]
                    }
            );

            // The running counter rather than the loop index cycles quantities across days.
            int selectedINdex = selectedSolidsQuantityCounter % quantities.length;
            SolidsQuantity selectedQuantity = quantities[selectedINdex];

            db.execSQL(
                    "insert into solids_feeding_history_details values (?, ?, ?, ?)",
                    new Object[] {
                            solidId,
                            selectedQuantity.getStorableQuantity(),
                            selectedQuantity.getMeasurementType().name(),
                            feedingHistoryId
                    }
            );

            // The three pauses sit at fixed offsets from 1 to 7 minutes after the start, well
            // inside the minimum 59-minute feed; the times are bound as strings.
            db.execSQL(
                    "insert into feeding_pauses values (NULL, ?, ?, ?)",
                    new Object[] {
                            String.valueOf(startTime.plusMinutes(1).toDate().getTime()),
                            String.valueOf(startTime.plusMinutes(1).plusSeconds(30).toDate().getTime()),
                            feedingHistoryId
                    }
            );

            db.execSQL(
                    "insert into feeding_pauses values (NULL, ?, ?, ?)",
                    new Object[] {
                            String.valueOf(startTime.plusMinutes(4).toDate().getTime()),
                            String.valueOf(startTime.plusMinutes(5).toDate().getTime()),
                            feedingHistoryId
                    }
            );

            db.execSQL(
                    "insert into feeding_pauses values (NULL, ?, ?, ?)",
                    new Object[] {
                            String.valueOf(startTime.plusMinutes(6).plusSeconds(35).toDate().getTime()),
                            String.valueOf(startTime.plusMinutes(7).toDate().getTime()),
                            feedingHistoryId
                    }
            );

            // feed % size picks a set from the list above, giving each feed of the day a different
            // food mix.
            SolidsFoodType[] foodTypes = solidsFoodTypeGroups.get(feed % solidsFoodTypeGroups.size());
            for (SolidsFoodType foodType : foodTypes) {
                db.execSQL("insert into solids_feeding_food_types values (NULL, ?, ?)",
                        new Object[] { foodType.name(), solidId });
            }

            // All three ids advance together once every row for this feed is written, since the
            // rows above reference their current values.
            solidId++;
            selectedSolidsQuantityCounter++;
            feedingHistoryId++;
        }
    }

    /**
     * Writes PUMPINGS_PER_DAY pumping sessions four hours apart, cycling side, quantity and note,
     * none linked to a bottle feed.
     */
    private void addPumpingsData(DateTime dataDate, SQLiteDatabase db) {
        PumpingQuantity[] quantities = PumpingQuantity.values();
        int quantitiesLength = quantities.length;
        int notesLength = MigrationNotes.NOTES.length;

        for (int feed = 0; feed < PUMPINGS_PER_DAY; feed++) {
            int minutes = randomMinutesInHour();
            // Time is midnight plus feed * 4 hours plus 7 plus 59 to 117 random minutes; feed 1
            // lands between 05:06 and 06:04.
            DateTime timestamp = dataDate.plusHours(feed * 4).plusMinutes(7).plusMinutes(minutes);
            PumpingSide pumpingSide;
            // Side cycles LEFT, RIGHT, LEFT_AND_RIGHT, so the fourth pumping is LEFT again.
            int feedThirdMod = feed % 3;

            if (feedThirdMod == 0) { pumpingSide = PumpingSide.LEFT; }
            else if (feedThirdMod == 1) { pumpingSide = PumpingSide.RIGHT; }
            else { pumpingSide = PumpingSide.LEFT_AND_RIGHT; }

            // Modulo keeps the index in range whatever the number of PumpingQuantity values.
            PumpingQuantity pumpingQuantity = quantities[feed % quantitiesLength];
            String note = MigrationNotes.NOTES[feed % notesLength];

            db.execSQL(
                    "insert into pumpings (id, pumping_time, pumping_side, quantity, measurement_type, notes, bottle_feed_id) values (NULL, ?, ?, ?, ?, ?, NULL)",
                    new Object[] {
                            timestamp.toDate().getTime(),
                            pumpingSide.name(),
                            pumpingQuantity.getStorableQuantity(),
                            pumpingQuantity.getMeasurementType().name(),
                            note
                    }
            );
        }
    }

    /**
     * Writes BOTTLE_FEEDS_PER_DAY hourly bottle feeds, each with a history row, a detail row
     * holding both a metric and an imperial amount, and three pauses.
     */
    private void addBottleFeedsFor(DateTime dataDate, SQLiteDatabase db) {
        // Local and reset each day, so bottle quantities restart from the first value every day,
        // unlike the solids counter.
        int selectedQuantityCounter = 0;
        for (int feed = 0; feed < BOTTLE_FEEDS_PER_DAY; feed++) {
            int minutes = randomMinutesInHour();
            // Feed n starts at n:12 plus 59 to 117 random minutes, so consecutive feeds can
            // overlap.
            DateTime startTime = dataDate.plusHours(feed).plusMinutes(12).plusMinutes(minutes);
            DateTime endTime = startTime.plusMinutes(minutes);

            FeedingType feedingType = FeedingType.BOTTLE;
            alternateFeedType++;
            db.execSQL(
                "insert into feeding_histories values (?, ?, ?, ?, ?)",
                new Object[] {
                    feedingHistoryId,
                    feedingType,
                    startTime.toDate().getTime(),
                    endTime.toDate().getTime(),
                    MigrationNotes.NOTES[feedingHistoryId % 4]
                }
            );

            // Even-numbered feeds are METRIC and odd ones IMPERIAL; the row stores both quantities
            // whichever unit is chosen.
            BottleMeasurementType measurementType = BottleMeasurementType.IMPERIAL;
            if (feed % 2 == 0) {
                measurementType = BottleMeasurementType.METRIC;
            }

            BottleQuantity[] metricQuantities          = BottleMeasurementType.METRIC.getAvailableValues();
            BottleQuantity[] imperialOuncesQuantities  = BottleMeasurementType.IMPERIAL.getAvailableValues();

            // Each list is indexed by its own length, so with 12 feeds a shorter list wraps while
            // a longer one simply advances.
            int selectedMetricIndex          = selectedQuantityCounter % metricQuantities.length;
            int selectedImperialOuncesIndex  = selectedQuantityCounter % imperialOuncesQuantities.length;

            // Detail row links back through feedingHistoryId, which must still be this feed's id
            // here.
            db.execSQL(
                "insert into bottle_feeding_history_details values (NULL, ?, ?, ?, ?)",
                new Object[] {
                    metricQuantities[selectedMetricIndex].getStorableQuantity(),
                    imperialOuncesQuantities[selectedImperialOuncesIndex].getStorableQuantity(),
                    measurementType.name(),
                    feedingHistoryId,
                }
            );

            // Same three pause windows as the breast and solid feeds, at fixed offsets from the
            // start time.
            db.execSQL(
                "insert into feeding_pauses values (NULL, ?, ?, ?)",
                new Object[] {
                    String.valueOf(startTime.plusMinutes(1).toDate().getTime()),
                    String.valueOf(startTime.plusMinutes(1).plusSeconds(30).toDate().getTime()),
                    feedingHistoryId
                }
            );

            db.execSQL(
                "insert into feeding_pauses values (NULL, ?, ?, ?)",
                new Object[] {
                    String.valueOf(startTime.plusMinutes(4).toDate().getTime()),
                    String.valueOf(startTime.plusMinutes(5).toDate().getTime()),
                    feedingHistoryId
                }
            );

            db.execSQL(
                "insert into feeding_pauses values (NULL, ?, ?, ?)",
                new Object[] {
                    String.valueOf(startTime.plusMinutes(6).plusSeconds(35).toDate().getTime()),
                    String.valueOf(startTime.plusMinutes(7).toDate().getTime()),
                    feedingHistoryId
                }
            );

            selectedQuantityCounter++;
            feedingHistoryId++;
        }
    }

    /**
     * Writes BREAST_FEEDS_PER_DAY hourly breast feeds, alternating side, each with three pauses.
     */
    private void addBreastFeedsFor(DateTime dataDate, SQLiteDatabase db) {
        for (int feed = 0; feed < BREAST_FEEDS_PER_DAY; feed++) {
            int minutes = randomMinutesInHour();
            // Feed n starts at n:15 plus 59 to 117 random minutes and ends the same number of
            // minutes later.
            DateTime startTime = dataDate.plusHours(feed).plusMinutes(15).plusMinutes(minutes);
            DateTime endTime = startTime.plusMinutes(minutes);

            FeedingType feedingType;
            // Parity chooses the side; a full day adds 12 breast, 12 bottle and 5 solid steps, 29
            // in total, so day one starts RIGHT and day two starts LEFT.
            if (alternateFeedType % 2 == 0) {
                feedingType = FeedingType.RIGHT;
            } else {
                feedingType = FeedingType.LEFT;
            }
            alternateFeedType++;

            db.execSQL(
                "insert into feeding_histories values (?, ?, ?, ?, ?)",
                new Object[] {
                    feedingHistoryId,
                    feedingType,
                    startTime.toDate().getTime(),
                    endTime.toDate().getTime(),
                    MigrationNotes.NOTES[feedingHistoryId % 4]
                }
            );

            db.execSQL(
                "insert into feeding_pauses values (NULL, ?, ?, ?)",
                new Object[] {
                    String.valueOf(startTime.plusMinutes( 1).toDate().getTime()),
                    String.valueOf(startTime.plusMinutes(1).plusSeconds(30).toDate().getTime()),
                    feedingHistoryId
                }
            );

            db.execSQL(
                "insert into feeding_pauses values (NULL, ?, ?, ?)",
                new Object[] {
                    String.valueOf(startTime.plusMinutes(4).toDate().getTime()),
                    String.valueOf(startTime.plusMinutes(5).toDate().getTime()),
                    feedingHistoryId
                }
            );

            db.execSQL(
                "insert into feeding_pauses values (NULL, ?, ?, ?)",
                new Object[] {
                    String.valueOf(startTime.plusMinutes(6).plusSeconds(35).toDate().getTime()),
                    String.valueOf(startTime.plusMinutes(7).toDate().getTime()),
                    feedingHistoryId
                }
            );

            // Advanced only after the pauses, which reference the current id.
            feedingHistoryId++;
        }
    }

    /**
     * Empties the activity, feeding and medicine tables before new data is generated.
     */
    private void cleanDatabase(SQLiteDatabase db) {
        db.execSQL("delete from growths;");
        db.execSQL("delete from pumpings;");
        db.execSQL("delete from sleepings;");
        db.execSQL("delete from excretions;");
        db.execSQL("delete from feeding_pauses;");
        db.execSQL("delete from feeding_notifications;");
        db.execSQL("delete from bottle_feeding_history_details;");
        db.execSQL("delete from solids_feeding_food_types;");
        db.execSQL("delete from solids_feeding_history_details;");
        db.execSQL("delete from feeding_histories;");
        db.execSQL("delete from medicines;");
        db.execSQL("delete from medicine_records;");
    }

    /**
     * Adds two sleeps with a start but no end, so they read as still in progress.
     */
    private void addIncompleteSleepings(DateTime dataDate, SQLiteDatabase db) {
        // Starts five minutes before the midnight that opens the previous day, with a note.
        db.execSQL("insert into sleepings values (NULL, ?, NULL, ?)",
                new Object[] {
                        dataDate.minusDays(1).minusMinutes(5).toDate().getTime(),
                        MigrationNotes.NOTES[3]
                });

        // Starts 3 h 1 min before that same midnight and has no note.
        db.execSQL("insert into sleepings values (NULL, ?, NULL, NULL)",
                new Object[] {
                        dataDate.minusDays(1).minusHours(3).minusMinutes(1).toDate().getTime()
                });
    }

    /**
     * Writes SLEEPS_PER_DAY sleeps starting an hour apart, each lasting hours plus minutes drawn
     * at random.
     */
    private void addSleepings(DateTime dataDate, SQLiteDatabase db) {
        int notesIndex = 0;
        for (int sleeping = 0; sleeping < SLEEPS_PER_DAY; sleeping++) {
            int minutes = randomMinutesInHour();
            DateTime startTime = dataDate.plusHours(sleeping).plusMinutes(minutes);
            // Duration is randomHours(5), between 5 and 9 hours, plus the start's 59 to 117 random
            // minutes, so the day's sleeps overlap.
            DateTime endTime = startTime.plusHours(randomHours(5)).plusMinutes(minutes);
            db.execSQL("insert into sleepings values (NULL, ?, ?, ?)",
                    new Object[] {
                            startTime.toDate().getTime(),
                            endTime.toDate().getTime(),
                            MigrationNotes.NOTES[notesIndex % 4]
                    });

            notesIndex++;
        }
    }

    /**
     * Each iteration writes a pee, a poo and a combined excretion within roughly the same hour,
     * sharing one note.
     */
    private void addDaipers(DateTime dataDate, SQLiteDatabase db) {
        int notesIndex = 0;
        for (int diaper = 0; diaper < DIAPERS_TRIPLETS_PER_DAY; diaper++) {
            // Each time uses its own random draw; poo adds 5 extra minutes and the combined one
            // 15, so their order within the iteration can vary.
            DateTime peeTime = dataDate.plusHours(diaper).plusMinutes(randomMinutesInHour());
            DateTime pooTime = dataDate.plusHours(diaper).plusMinutes(randomMinutesInHour()).plusMinutes(5);
            DateTime peePooTime = dataDate.plusHours(diaper).plusMinutes(randomMinutesInHour()).plusMinutes(15);

            db.execSQL("insert into excretions values (NULL, ?, ?, ?)",
                    new Object[] { peeTime.toDate().getTime(), ExcretionType.PEE, MigrationNotes.NOTES[notesIndex % 4] });
            db.execSQL("insert into excretions values (NULL, ?, ?, ?)",
                    new Object[] { pooTime.toDate().getTime(), ExcretionType.POO, MigrationNotes.NOTES[notesIndex % 4] });
            db.execSQL("insert into excretions values (NULL, ?, ?, ?)",
                    new Object[] { peePooTime.toDate().getTime(), ExcretionType.POO_AND_PEE, MigrationNotes.NOTES[notesIndex % 4] });

            notesIndex++;
        }
    }

    /**
     * Adds three unfinished feeds (null end time) just before this day's midnight, using the
     * separate incomplete-id range.
     */
    private void addIncompleteFeeds(DateTime dataDate, SQLiteDatabase db) {
        // Pre-increment, so the first id used is 20001.
        incompleteFeedingHistoryId++;
        db.execSQL(
                "insert into feeding_histories values (?, ?, ?, NULL, ?)",
                new Object[] {
                        incompleteFeedingHistoryId,
                        FeedingType.LEFT,
                        dataDate.minusMinutes(23).toDate().getTime(),
                        MigrationNotes.NOTES[0]
                }
        );

        incompleteFeedingHistoryId++;
        db.execSQL(
                "insert into feeding_histories values (?, ?, ?, NULL, ?)",
                new Object[] {
                        incompleteFeedingHistoryId,
                        FeedingType.RIGHT,
                        dataDate.minusHours(3).toDate().getTime(),
                        MigrationNotes.NOTES[2]
                }
        );

        incompleteFeedingHistoryId++;
        db.execSQL(
                "insert into feeding_histories values (?, ?, ?, NULL, ?)",
                new Object[] {
                        incompleteFeedingHistoryId,
                        FeedingType.BOTTLE,
                        dataDate.minusMinutes(23).minusSeconds(1).toDate().getTime(),
                        MigrationNotes.NOTES[3]
                }
        );

        // Detail row attaches to the bottle feed because it reuses the id just incremented, not a
        // new one.
        db.execSQL(
            "insert into bottle_feeding_history_details values (NULL, ?, ?, ?, ?)",
            new Object[] {
                    200,
                    4,
                    BottleMeasurementType.METRIC.name(),
                    incompleteFeedingHistoryId
            }
        );
    }

    /**
     * Adds another unfinished bottle feed at the same moment as the one above, with a non-round
     * amount (192 and 4.35) in its detail row.
     */
    private void addDodgyBottleData(DateTime dataDate, SQLiteDatabase db) {
        incompleteFeedingHistoryId++;
        db.execSQL(
                "insert into feeding_histories values (?, ?, ?, NULL, ?)",
                new Object[] {
                        incompleteFeedingHistoryId,
                        FeedingType.BOTTLE,
                        dataDate.minusMinutes(23).minusSeconds(1).toDate().getTime(),
                        MigrationNotes.NOTES[3]
                }
        );

        // Detail row reuses the id just incremented, so it belongs to the feed inserted above.
        db.execSQL(
                "insert into bottle_feeding_history_details values (NULL, ?, ?, ?, ?)",
                new Object[] {
                        192,
                        4.35,
                        BottleMeasurementType.METRIC.name(),
                        incompleteFeedingHistoryId
                }
        );
    }

    /**
     * Math.random() + 1 lies in [1, 2), so the result is always 59 to 117, never below 59.
     */
    private int randomMinutesInHour() {
        double result = Math.random() + 1;
        return (int) (59 * result);
    }

    /**
     * Returns hours to just under twice hours: randomHours(5) gives 5 to 9.
     */
    private int randomHours(int hours) {
        double result = Math.random() + 1;
        return (int) (hours * result);
    }

}
