/*
 * Turns the records of a day, plus records from the previous day, into timeline ticks. Each
 * record's exact runtime class is looked up in a static factory table. Records whose type is
 * unknown, hidden or without a factory are skipped, and a null from a factory adds nothing.
 * Same-day records are processed first, then previous-day records through each factory's
 * createFromPreviousDay, and the combined list is sorted by tick order.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.client.android.timeline.TodayTimelineTick;
import au.com.melridex.android.babyfeeding.today.TodayBottleFeedRecord;
import au.com.melridex.android.babyfeeding.today.TodayBreastFeedRecord;
import au.com.melridex.android.babyfeeding.today.TodayExcretionRecord;
import au.com.melridex.android.babyfeeding.today.TodayGeneralNotesRecord;
import au.com.melridex.android.babyfeeding.today.TodayMedicineRecord;
import au.com.melridex.android.babyfeeding.today.TodayPumpingRecord;
import au.com.melridex.android.babyfeeding.today.TodayRecord;
import au.com.melridex.android.babyfeeding.today.TodaySleepRecord;
import au.com.melridex.android.babyfeeding.today.TodaySolidFeedRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TickGenerator {

    /**
     * Keyed by concrete class, so a subclass of a registered record type finds no factory. All
     * instances share the table, which the static block fills once. The raw TickTypeFactory type
     * lets each factory receive its own record type without a checked cast.
     */
    private static final Map<Class<? extends TodayRecord>, TickTypeFactory> FACTORIES = new HashMap<Class<? extends TodayRecord>, TickTypeFactory>();

    static {
        FACTORIES.put(TodaySleepRecord.class, new TickTypeSleepFactory());
        FACTORIES.put(TodayBreastFeedRecord.class, new TickTypeBreastFactory());
        FACTORIES.put(TodaySolidFeedRecord.class, new TickTypeSolidsFactory());
        FACTORIES.put(TodayBottleFeedRecord.class, new TickTypeBottleFactory());
        FACTORIES.put(TodayExcretionRecord.class, new TickTypeExcretionFactory());
        FACTORIES.put(TodayPumpingRecord.class, new TickTypePumpingFactory());
        FACTORIES.put(TodayGeneralNotesRecord.class, new TickTypeGeneralNoteFactory());
        FACTORIES.put(TodayMedicineRecord.class, new TickTypeMedicineNoteFactory());
    }

    /**
     * Returns a new list on each call. The visible set filters by TickType, so an empty set yields
     * an empty list.
     */
    public List<TodayTimelineTick> createTicks(Date date, List<TodayRecord> onTheDayRecords, List<TodayRecord> previousDayRecords, TickColorConfigurator configurator, Set<TickType> visibleRecordTypes) {
        final List<TodayTimelineTick> ticks = new ArrayList<TodayTimelineTick>();

        createFromOnTheDayRecords(date, onTheDayRecords, configurator, visibleRecordTypes, ticks);
        createFromPreviousDayRecords(date, previousDayRecords, configurator, visibleRecordTypes, ticks);

        // Collections.sort is stable, so ticks with equal order keep insertion order: same-day
        // ticks come before previous-day ones, each in input order. Lower orders come first, for
        // example feeds at 10, notes at 80, then point ticks at 999.
        Collections.sort(ticks, new Comparator<TodayTimelineTick>() {
            @Override
            public int compare(TodayTimelineTick lhs, TodayTimelineTick rhs) {
                return lhs.getOrder().compareTo(rhs.getOrder());
            }
        });

        return ticks;
    }

    private void createFromPreviousDayRecords(Date date, List<TodayRecord> previousDayRecords, TickColorConfigurator configurator, Set<TickType> visibleRecordTypes, List<TodayTimelineTick> ticks) {
        for (TodayRecord record : previousDayRecords) {
            // A class with no matching TickType gives null and is skipped before the visibility
            // check.
            final TickType tickType = TickType.fromTodayRecordClazz(record.getClass());

            if (tickType == null || !visibleRecordTypes.contains(tickType)) {
                continue;
            }

            final TickTypeFactory factory = FACTORIES.get(record.getClass());

            if (factory != null) {
                // Factories that keep the base hook return null here, so previous-day excretion
                // and medicine records produce no tick.
                TodayTimelineTick tick = factory.createFromPreviousDay(date, record, configurator);
                if (tick != null) {
                    ticks.add(tick);
                }
            }
        }
    }

    private void createFromOnTheDayRecords(Date date, List<TodayRecord> onTheDayRecords, TickColorConfigurator configurator, Set<TickType> visibleRecordTypes, final List<TodayTimelineTick> ticks) {
        for (TodayRecord record : onTheDayRecords) {
            final TickType tickType = TickType.fromTodayRecordClazz(record.getClass());

            if (tickType == null || !visibleRecordTypes.contains(tickType)) {
                continue;
            }

            final TickTypeFactory factory = FACTORIES.get(record.getClass());

            if (factory != null) {
                // Null here means the record's range does not touch the date.
                TodayTimelineTick tick = factory.create(date, record, configurator);
                if (tick != null) {
                    ticks.add(tick);
                }
            }
        }
    }

}
