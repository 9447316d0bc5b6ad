/*
 * Builds the ordered list of initializers for the main-screen summary buttons. Each kind of record
 * gets a button only when its screen is visible, and each button is filled from the latest record
 * of that kind. Old records are replaced by null, or left out, so stale data is not shown. A
 * temperature that is important moves ahead of every other button; otherwise it comes after the
 * journals. The screen-selection button is always last, and the list stays empty unless the app is
 * paid for.
 */
package au.com.melridex.android.babyfeeding.client.android.today.summary;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecordsService;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.temperature.TemperatureRecord;
import au.com.melridex.android.babyfeeding.temperature.TemperatureRecordsService;
import au.com.melridex.android.babyfeeding.utilities.entity.StartTimeProviderEntity;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.MainScreenVisibilityRegistry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class TodaySummaryButtonInitializerFactory {

    private final Activity activity;
    private final MainScreenVisibilityRegistry mainScreenVisibilityRegistry;
    private final ApplicationPropertiesRegistry registry;

    public TodaySummaryButtonInitializerFactory(Activity activity) {
        this.activity = activity;
        this.mainScreenVisibilityRegistry = new MainScreenVisibilityRegistry(activity);
        this.registry = new ApplicationPropertiesRegistryImpl(activity);
    }

    /**
     * Returns a new list each call, and the order of the calls below is the order of the buttons
     * on screen.
     */
    public List<TodaySummaryButtonInitializer> create() {
        List<TodaySummaryButtonInitializer> initializers = new ArrayList<TodaySummaryButtonInitializer>();

        // Without payment the method returns an empty list, not null.
        if (registry.isPaidFor()) {
            TemperatureRecordsService temperatureRecordsService = new TemperatureRecordsService(activity);

            // Counted in calendar days via `minusDays`, unlike the hour-based 72-hour window used
            // for feeds and journals.
            DateTime temperatureRecordTimeFrame = new DateTime().minusDays(3);
            TemperatureRecord lastTemperatureRecord = temperatureRecordsService.getLatest();

            // only include temperature records from the last 3 days,
            // otherwise we show old data that may be irrelevant
            if (lastTemperatureRecord != null && lastTemperatureRecord.getRecordedTime().before(temperatureRecordTimeFrame.toDate())) {
                lastTemperatureRecord = null;
            }

            // Decided once, so the temperature button appears exactly once: either before the feed
            // buttons or after the journals.
            boolean shouldShowTemperatureFirst = showTemperatureRecordFirst(lastTemperatureRecord);
            if (shouldShowTemperatureFirst) {
                addTemperatureButton(initializers, lastTemperatureRecord);
            }

            addFeedButtons(initializers);
            addExcretionButton(initializers);
            addSleepButton(initializers);
            addPumpingButton(initializers);
            addMedicineButton(initializers);
            addBathButton(initializers);
            addJournalButton(initializers);

            if (!shouldShowTemperatureFirst) {
                addTemperatureButton(initializers, lastTemperatureRecord);
            }

            // Added last in every paid case, whatever else was shown.
            addScreenSelection(initializers);
        }
        return initializers;
    }

    private boolean showTemperatureRecordFirst(TemperatureRecord lastTemperatureRecord) {
        // A null or dropped record never goes first.
        return lastTemperatureRecord != null && lastTemperatureRecord.getTemperature().isImportant();
    }

    private void addScreenSelection(List<TodaySummaryButtonInitializer> initializers) {
        initializers.add(new TodaySummaryButtonScreenSelectionInitializer(activity));
    }

    /**
     * The latest bath note is used with no age check, and may be null.
     */
    private void addBathButton(List<TodaySummaryButtonInitializer> initializers) {
        if (!mainScreenVisibilityRegistry.isBathsScreenVisible()) {
            return;
        }

        GeneralNotesService generalNotesService = new GeneralNotesService(activity);
        GeneralNote bathRecord = generalNotesService.getLatestBySubCategory(GeneralNotesSubCategoryType.HYGIENE_BATH);
        initializers.add(new TodaySummaryButtonBathInitializer(activity, bathRecord));
    }

    private void addJournalButton(List<TodaySummaryButtonInitializer> initializers) {
        if (!mainScreenVisibilityRegistry.isJournalsScreenVisible()) {
            return;
        }

        // Every category gets its own button when it has a recent note, so several journal buttons
        // can appear.
        boolean journalFound = false;
        GeneralNotesCategoryType[] journalTypes = GeneralNotesCategoryType.values();
        for (GeneralNotesCategoryType journalType : journalTypes) {
            boolean foundJournal = addJournalTypeButton(initializers, journalType);
            if (foundJournal) {
                journalFound = true;
            }
        }

        // Shows one placeholder button only when no category produced a button.
        if (!journalFound) {
            initializers.add(new TodaySummaryButtonGeneralNoteEmptyInitializer(activity));
        }
    }

    private void addTemperatureButton(List<TodaySummaryButtonInitializer> initializers, TemperatureRecord lastTemperatureRecord) {
        if (!mainScreenVisibilityRegistry.isTemperatureScreenVisible()) {
            return;
        }
        // The record may be null when it is missing or older than three days.
        initializers.add(new TodaySummaryButtonTemperatureInitializer(activity, lastTemperatureRecord));
    }

    private boolean addJournalTypeButton(List<TodaySummaryButtonInitializer> initializers, GeneralNotesCategoryType journalType) {
        boolean foundJournal = false;
        GeneralNotesService generalNotesService = new GeneralNotesService(activity);
        GeneralNote lastNote = generalNotesService.getLatestByCategory(journalType);
        // A note that is null or too old becomes null and gets no button.
        if (isRecordTooOld(lastNote)) {
            lastNote = null;
        }
        // Bath notes are skipped when the bath screen is visible, because the bath button already
        // shows them; with that screen hidden they show as journals.
        if (lastNote != null && (!lastNote.isBath() || !mainScreenVisibilityRegistry.isBathsScreenVisible())) {
            initializers.add(new TodaySummaryButtonGeneralNoteInitializer(activity, lastNote));
            foundJournal = true;
        }
        return foundJournal;
    }

    private void addMedicineButton(List<TodaySummaryButtonInitializer> initializers) {
        if (!mainScreenVisibilityRegistry.isMedicinesScreenVisible()) {
            return;
        }

        MedicationRecordsService medicationRecordsService = new MedicationRecordsService(activity);
        List<MedicationRecord> medicinesRecords = medicationRecordsService.getLatestMedicationRecords();
        // An empty result still gives one button, with a null record; otherwise each returned
        // record gets its own button.
        if (medicinesRecords.isEmpty()) {
            initializers.add(new TodaySummaryButtonMedicineInitializer(activity, null));
        } else {
            for (MedicationRecord medicationRecord : medicinesRecords) {
                initializers.add(new TodaySummaryButtonMedicineInitializer(activity, medicationRecord));
            }
        }
    }

    private void addPumpingButton(List<TodaySummaryButtonInitializer> initializers) {
        if (!mainScreenVisibilityRegistry.isPumpingScreenVisible()) {
            return;
        }

        PumpingsService pumpingsService = new PumpingsService(activity);
        PumpingRecord pumpingRecord = pumpingsService.getLatest();
        // The latest pumping record is passed as is, with no age check.
        initializers.add(new TodaySummaryButtonPumpingInitializer(activity, pumpingRecord));
    }

    private void addSleepButton(List<TodaySummaryButtonInitializer> initializers) {
        if (!mainScreenVisibilityRegistry.isSleepScreenVisible()) {
            return;
        }

        SleepingsRegistry sleepingsRegistry = new SleepingsRegistry(activity);
        Sleeping sleep = sleepingsRegistry.getLatest();

        // No age filter is applied here; the button receives whatever `getLatest` returns.
        initializers.add(new TodaySummaryButtonSleepInitializer(activity, sleep));
    }

    private void addExcretionButton(List<TodaySummaryButtonInitializer> initializers) {
        if (!mainScreenVisibilityRegistry.isDiaperScreenVisible()) {
            return;
        }

        ExcretionService excretionService = new ExcretionService(activity);
        // Uses the latest change of any kind, with no age check.
        Excretion nappyInfo = excretionService.getLatestChangeOfAnySort();

        initializers.add(new TodaySummaryButtonExcretionInitializer(activity, nappyInfo));
    }

    private void addFeedButtons(List<TodaySummaryButtonInitializer> initializers) {
        if (!mainScreenVisibilityRegistry.isFeedScreenVisible()) {
            return;
        }

        FeedingService feedingService = new FeedingServiceImpl(activity);

        FeedingHistory lastFeedingHistory = feedingService.getLatest();

        // With no feed at all, one breast button with a null record stands in for all feed
        // buttons.
        if (lastFeedingHistory == null) {
            initializers.add(new TodaySummaryButtonFeedBreastInitializer(activity, lastFeedingHistory));
        } else {
            FeedingHistory lastLeftFeeding  = feedingService.getLatestByType(FeedingType.LEFT);
            FeedingHistory lastRightFeeding = feedingService.getLatestByType(FeedingType.RIGHT);
            FeedingHistory lastBottleFeeding = feedingService.getLatestByType(FeedingType.BOTTLE);
            FeedingHistory lastSolidFeeding = feedingService.getLatestByType(FeedingType.SOLIDS);

            if (isRecordTooOld(lastBottleFeeding)) {
                lastBottleFeeding = null;
            }

            if (isRecordTooOld(lastSolidFeeding)) {
                lastSolidFeeding = null;
            }

            // Breast feeds are cleared only if both sides are stale, and a null side counts as
            // stale. With left at 80 hours old and right at 10 hours, both are kept and the newer
            // right wins later. With left at 80 hours and right null, both become null.
            if (isRecordTooOld(lastLeftFeeding) && isRecordTooOld(lastRightFeeding)) {
                lastLeftFeeding = null;
                lastRightFeeding = null;
            }

            boolean twoBreastsNull = lastLeftFeeding == null && lastRightFeeding == null;
            // True when neither a bottle feed nor a solid feed is recent.
            boolean twoOtherFedNull = lastBottleFeeding == null && lastSolidFeeding == null;

            // no recent breast feed, but a recent bottle or solid feed: skip the breast button
            boolean erroneousScenario = twoBreastsNull && !twoOtherFedNull;

            if (!erroneousScenario) {
                addFeedBreastButton(initializers, lastLeftFeeding, lastRightFeeding);
            }

            // Bottle and solid buttons appear only for recent records; stale ones were set to null
            // above.
            addFeedBottleButton(initializers, lastBottleFeeding);
            addFeedSolid(initializers, lastSolidFeeding);
        }
    }

    private boolean isRecordTooOld(StartTimeProviderEntity startTimeProvider) {
        if (startTimeProvider == null) {
            // A missing record is treated as stale, which lets callers clear both breast sides in
            // one check.
            return true;
        }

        // Window of `MAX_TIMEFRAME_FOR_DAYS_AGO_TRUNCATION` hours back from now; a start exactly
        // on the boundary is not too old.
        DateTime timeFrame = new DateTime().minusHours(AbstractTodaySummaryButtonInitializer.MAX_TIMEFRAME_FOR_DAYS_AGO_TRUNCATION);

        Date recordTime = startTimeProvider.getStartTime();
        return recordTime.before(timeFrame.toDate());
    }

    private void addFeedSolid(List<TodaySummaryButtonInitializer> initializers, FeedingHistory lastSolidFeeding) {
        if (lastSolidFeeding != null) {
            // The cast assumes the SOLIDS query returns a `SolidsFeedingHistory`; any other type
            // would throw ClassCastException.
            initializers.add(new TodaySummaryButtonFeedSolidInitializer(activity, (SolidsFeedingHistory) lastSolidFeeding));
        }
    }

    private void addFeedBottleButton(List<TodaySummaryButtonInitializer> initializers, FeedingHistory lastBottleFeeding) {
        if (lastBottleFeeding != null) {
            // The cast assumes the BOTTLE query returns a `BottleFeedingHistory`.
            initializers.add(new TodaySummaryButtonFeedBottleInitializer(activity, (BottleFeedingHistory) lastBottleFeeding));
        }
    }

    private void addFeedBreastButton(List<TodaySummaryButtonInitializer> initializers, FeedingHistory lastLeftFeeding, FeedingHistory lastRightFeeding) {
        FeedingHistory feedingHistory = lastLeftFeeding;
        if (lastLeftFeeding == null && lastRightFeeding == null) {
            feedingHistory = null;
        } else if (lastLeftFeeding != null && lastRightFeeding == null) {
            feedingHistory = lastLeftFeeding;
        } else if (lastLeftFeeding == null && lastRightFeeding != null) {
            feedingHistory = lastRightFeeding;
        } else {
            // When both sides exist the later start wins, and equal start times go to the right
            // side.
            if (lastLeftFeeding.getStartTime().after(lastRightFeeding.getStartTime())) {
                feedingHistory = lastLeftFeeding;
            } else {
                feedingHistory = lastRightFeeding;
            }
        }
        initializers.add(new TodaySummaryButtonFeedBreastInitializer(activity, feedingHistory));
    }
}
