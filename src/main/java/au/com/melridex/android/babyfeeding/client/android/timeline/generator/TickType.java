/*
 * Ties each timeline kind to one record class, so a record's class gives its kind and the timeline
 * can filter by kind. Classes are compared by identity, so a subclass of a listed record class
 * maps to no kind.
 */
package au.com.melridex.android.babyfeeding.client.android.timeline.generator;

import au.com.melridex.android.babyfeeding.today.TodayBottleFeedRecord;
import au.com.melridex.android.babyfeeding.today.TodayBreastFeedRecord;
import au.com.melridex.android.babyfeeding.today.TodayExcretionRecord;
import au.com.melridex.android.babyfeeding.today.TodayGeneralNotesRecord;
import au.com.melridex.android.babyfeeding.today.TodayMedicineRecord;
import au.com.melridex.android.babyfeeding.today.TodayPumpingRecord;
import au.com.melridex.android.babyfeeding.today.TodayRecord;
import au.com.melridex.android.babyfeeding.today.TodaySleepRecord;
import au.com.melridex.android.babyfeeding.today.TodaySolidFeedRecord;

/**
 * The kinds of record the timeline can show, one per record class.
 */
public enum TickType {
    SLEEP(TodaySleepRecord.class),
    BREAST(TodayBreastFeedRecord.class),
    SOLIDS(TodaySolidFeedRecord.class),
    BOTTLE(TodayBottleFeedRecord.class),
    EXCRETION(TodayExcretionRecord.class),
    PUMPING(TodayPumpingRecord.class),
    GENERAL_NOTE(TodayGeneralNotesRecord.class),
    MEDICINE(TodayMedicineRecord.class);

    private final Class<? extends TodayRecord> recordClazz;

    TickType(Class<? extends TodayRecord> recordClazz) {
        this.recordClazz = recordClazz;
    }

    /**
     * The type of exactly this record class, or null.
     */
    public static TickType fromTodayRecordClazz(Class<? extends TodayRecord> clazz) {
        for (TickType tickType : values()) {
            // An exact class match is required; subclasses do not match.
            if (tickType.recordClazz == clazz) {
                return tickType;
            }
        }
        // Also the result for null, since no constant holds a null class.
        return null;
    }
}
