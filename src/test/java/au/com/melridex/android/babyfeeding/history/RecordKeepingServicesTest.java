/*
 * Runs the record-keeping paths the screens and widgets use: click listeners, feeding services,
 * state synchronizers and the service for each kind of record, all against one Robolectric
 * application. Feeds are started through listeners or feed services, closed through
 * FeedingServiceImpl, and read back through it. The last test stores one record of each other
 * kind, then checks the stored values and a scheduled alarm. Background work is awaited after each
 * test, and also inside the last test before its asserts, so each check sees settled data.
 */
package au.com.melridex.android.babyfeeding.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.excretions.ExcretionsStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.StartBreastFeedingRecorderListener;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.StopFeedingRecorderListener;
import au.com.melridex.android.babyfeeding.client.android.medicines.MedicineRecordsStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.pumpings.PumpingsStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.sleepings.StopSleepManager;
import au.com.melridex.android.babyfeeding.client.android.temperature.TemperatureStateSynchronizer;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.growth.GrowthLengthUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthRecord;
import au.com.melridex.android.babyfeeding.growth.GrowthWeightUnitType;
import au.com.melridex.android.babyfeeding.growth.GrowthsService;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFeedingHistoryDetail;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFeedingHistoryService;
import au.com.melridex.android.babyfeeding.history.solids.SolidsFoodType;
import au.com.melridex.android.babyfeeding.history.solids.SolidsQuantity;
import au.com.melridex.android.babyfeeding.medicines.MedicationMeasurementType;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecordsService;
import au.com.melridex.android.babyfeeding.medicines.Medicine;
import au.com.melridex.android.babyfeeding.medicines.MedicineDao;
import au.com.melridex.android.babyfeeding.medicines.PreBundledMedicineImageType;
import au.com.melridex.android.babyfeeding.pumping.PumpingMeasurementType;
import au.com.melridex.android.babyfeeding.pumping.PumpingQuantity;
import au.com.melridex.android.babyfeeding.pumping.PumpingSide;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.temperature.TemperatureRecordsService;
import au.com.melridex.android.babyfeeding.temperature.TemperatureUnitType;
import au.com.melridex.android.babyfeeding.temperature.TemperatureValue;

/**
 * The record-keeping rules, through the services and listeners as the screens and widgets call them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordKeepingServicesTest {

    private static final long MINUTE = 60000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final FeedingServiceImpl feedingService = new FeedingServiceImpl(context);
    /**
     * Taken once per test instance, so every backdated time in a test is measured from the same
     * instant.
     */
    private final long now = System.currentTimeMillis();

    @After
    public void awaitBackgroundWork() throws InterruptedException {
        AppThreads.await();
    }

    @Test
    public void leftFeedPausedAndContinuedIsOneFeedWithoutThePause() {
        // The listeners are clicked with a null view, which these two accept.
        new StartBreastFeedingRecorderListener(context, FeedingType.LEFT).onClick(null);
        FeedingHistory feed = feedingService.getLatest();
        // The start is backdated through update once the listener has started the feed. The end is
        // backdated the same way after the stop, giving a feed that ran from 30 to 20 minutes ago.
        feed.setStartTime(new Date(now - 30 * MINUTE));
        feedingService.update(feed);
        new StopFeedingRecorderListener(context).onClick(null);
        feed = feedingService.getLatest();
        feed.setEndTime(new Date(now - 20 * MINUTE));
        feedingService.update(feed);

        // Continuing resumes the stopped feed instead of starting a new one. Afterwards only one
        // feed is listed, and the gap from its first end up to now is its single pause. Its
        // duration is the 10 minutes before the gap, give or take 2 seconds for the time the calls
        // take.
        feedingService.continueFeeding();
        assertTrue(feedingService.isFeedInProgress());
        new StopFeedingRecorderListener(context).onClick(null);

        assertEquals(1, feedingService.getLatest(10).size());
        FeedingHistory read = feedingService.getLatest();
        assertEquals(FeedingType.LEFT, read.getFeedingType());
        assertEquals(1, read.getPauses().size());
        assertEquals(10 * MINUTE, read.getDurationInMilliseconds(), 2000);
    }

    @Test
    public void bottleFeedKeepsQuantityAndLiquidAndEndsTheRunningSleep() {
        SleepingsRegistry sleeps = new SleepingsRegistry(context);
        // A sleep is left running so the bottle start can be seen to end it.
        sleeps.startSleep();

        // Starting a bottle feed is expected to complete the running sleep. The feed itself stays
        // open until the stop below.
        new BottleFeedingServiceImpl(context).start(BottleQuantity.metricValueOf(90), BottleLiquidType.FORMULA);
        assertFalse(sleeps.isSleepInProgress());
        assertTrue(sleeps.getLatest().isComplete());
        // Closes the bottle feed so that it reads back as complete.
        feedingService.stop();

        BottleFeedingHistory bottle = (BottleFeedingHistory) feedingService.getLatest();
        assertTrue(bottle.isComplete());
        assertEquals(Integer.valueOf(90), bottle.getDetail().getMl());
        assertEquals(BottleLiquidType.FORMULA, bottle.getDetail().getBottleLiquidType());
    }

    @Test
    public void solidsFeedKeepsItsTwoFoods() {
        SolidsFeedingHistoryDetail detail = new SolidsFeedingHistoryDetail();
        detail.setQuantity(SolidsQuantity.METRIC_10);
        detail.setSolidsFoodTypes(Arrays.asList(SolidsFoodType.RICE, SolidsFoodType.FRUIT));
        // The service starts the feed with this detail attached; stop then ends it.
        new SolidsFeedingHistoryService(context).start(detail);
        feedingService.stop();

        SolidsFeedingHistory solids = (SolidsFeedingHistory) feedingService.getLatest();
        assertEquals(FeedingType.SOLIDS, solids.getFeedingType());
        // The foods were set as RICE then FRUIT but read back as FRUIT then RICE. The generated
        // note lists their labels in that same order after "fed".
        assertEquals(Arrays.asList(SolidsFoodType.FRUIT, SolidsFoodType.RICE), solids.getDetail().getSolidsFoodTypes());
        assertEquals("fed " + SolidsFoodType.FRUIT.getLabel(context) + ", " + SolidsFoodType.RICE.getLabel(context), solids.getNote());
    }

    @Test
    public void eachOtherKindOfRecordIsKept() throws InterruptedException {
        // Each record is stored through its service and then announced to its synchronizer, as the
        // screens do. This way the synchronizers' background work is part of what is checked.
        new ExcretionService(context).create(ExcretionType.PEE, new Date(now - MINUTE));
        new ExcretionsStateSynchronizer(context).synchronizeAdd(ExcretionType.PEE);

        new SleepingsRegistry(context).startSleep();
        new StopSleepManager(context).stopSleep();

        PumpingsService pumpings = new PumpingsService(context);
        // Left side, 60 ml, from 20 to 5 minutes ago: a 15-minute session, the duration checked
        // below.
        pumpings.create(PumpingSide.LEFT, PumpingQuantity.from(new BigDecimal("60"), PumpingMeasurementType.METRIC), new Date(now - 20 * MINUTE), new Date(now - 5 * MINUTE), true);
        new PumpingsStateSynchronizer(context).synchronizeAdd(PumpingSide.LEFT);

        new GeneralNotesService(context).save(new GeneralNote(null, GeneralNotesCategoryType.HYGIENE, null, new Date(now - 3 * MINUTE), null, false, "nails"));

        // The dose refers to the first stored medicine, so the medicine must be created first. In
        // a fresh test database it is the only medicine.
        new MedicineDao(context).create(new Medicine(null, "Drops", PreBundledMedicineImageType.BOTTLE_BLUE, "#ff660066", MedicationMeasurementType.METRIC, new BigDecimal("1")));
        MedicationRecord dose = new MedicationRecord(null, new Date(now - 2 * MINUTE), new MedicineDao(context).getAll().get(0), null, MedicationMeasurementType.METRIC, new BigDecimal("1"));
        new MedicationRecordsService(context).create(dose);
        new MedicineRecordsStateSynchronizer(context).synchronizeAdd(dose);

        new TemperatureRecordsService(context).create(new Date(now - MINUTE), new TemperatureValue(TemperatureUnitType.CELCIUS, new BigDecimal("37.1")), null);
        // Unlike the other synchronizers, this one is called with null, not with the record just
        // stored.
        new TemperatureStateSynchronizer(context).synchronizeAdd(null);

        GrowthRecord growth = new GrowthRecord();
        growth.setMeasurementTime(new Date(now - MINUTE));
        growth.setWeight(new BigDecimal("4200"));
        growth.setHeight(new BigDecimal("55"));
        growth.setHead(BigDecimal.ZERO);
        growth.setGrowthWeightUnitType(GrowthWeightUnitType.G);
        growth.setLengthUnitType(GrowthLengthUnitType.CM);
        new GrowthsService(context).create(growth);
        // Waits for the synchronizers' background work before any assert, since the alarm check at
        // the end depends on it.
        AppThreads.await();

        assertEquals(ExcretionType.PEE, new ExcretionService(context).getLatestChangeOfAnySort().getType());
        assertTrue(new SleepingsRegistry(context).getLatest().isComplete());
        assertEquals(15 * MINUTE, pumpings.getLatest().getDurationInMilliseconds());
        assertEquals("nails", new GeneralNotesService(context).getLatest().getNotes());
        assertEquals("Drops", new MedicationRecordsService(context).getAll().get(0).getMedicine().getName());
        // compareTo is used so that a stored value such as 37.10 still matches 37.1.
        assertEquals(0, new BigDecimal("37.1").compareTo(new TemperatureRecordsService(context).getLatest().getTemperature().getTemperatureValue()));
        assertNotNull(new GrowthsService(context).getLatestStat().getLatestWeight());
        // The diaper's reminder was set by the synchronizer's background re-sync.
        assertFalse(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }
}
