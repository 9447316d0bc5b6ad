/*
 * Collects the rows for one day's today screen. It works out the first and last millisecond of the
 * given day and asks each feeds, diapers, sleeps, pumpings, journal and medicine source for
 * records in that range. It wraps each record in its TodayRecord subclass and sorts the whole list
 * by start time, newest first. The sources are created fresh on every call.
 */
package au.com.melridex.android.babyfeeding.today;

import android.content.Context;

import au.com.melridex.android.babyfeeding.excretions.Excretion;
import au.com.melridex.android.babyfeeding.excretions.ExcretionDao;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecordsService;
import au.com.melridex.android.babyfeeding.pumping.PumpingRecord;
import au.com.melridex.android.babyfeeding.pumping.PumpingsDao;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The finished feeds, diapers, sleeps, pumpings, journal notes and medicine doses that started on
 * one day, newest first (TodayOrdering.MORE_RECENT). Running records are left out until they stop.
 */
public class TodayRecordsSource {

    private final Context context;

    public TodayRecordsSource(Context context) {
        this.context = context;
    }

    public List<TodayRecord> getRecordsOfDay(Date day) {
        // Midnight at the start of the given day in the default time zone, whatever time of day
        // was passed in.
        Date start = new DateTime(day).withTimeAtStartOfDay().toDate();
        // The last millisecond of the same day, 23:59:59.999, so the range covers the whole day.
        Date end = new DateTime(day).millisOfDay().withMaximumValue().toDate();
        List<TodayRecord> records = new ArrayList<TodayRecord>();

        for (FeedingHistory feed : new FeedingServiceImpl(context).getCompleted(start, end)) {
            // Feeds that are not complete are skipped even if the service returns them, so a
            // running feed does not appear.
            if (!feed.isComplete()) {
                continue;
            }
            // Bottle and solids feeds are checked first. Any other FeedingHistory is shown as a
            // breast feed.
            if (feed instanceof BottleFeedingHistory) {
                records.add(new TodayBottleFeedRecord((BottleFeedingHistory) feed));
            } else if (feed instanceof SolidsFeedingHistory) {
                records.add(new TodaySolidFeedRecord((SolidsFeedingHistory) feed));
            } else {
                records.add(new TodayBreastFeedRecord(feed));
            }
        }
        for (Excretion excretion : new ExcretionDao(context).getAll(start, end)) {
            records.add(new TodayExcretionRecord(excretion));
        }
        // The DAO wants sleeps to end before its upper bound, so a sleep that runs past midnight
        // is asked for with the next day as the bound and kept by its start.
        for (Sleeping sleeping : new SleepingDao(context).getAll(start, new DateTime(end).plusDays(1).toDate())) {
            // For example, a sleep from 22:00 to 06:00 the next day is returned by the wider query
            // and kept. A sleep starting at 01:00 the next day is dropped by the start check, and
            // a sleep still running is dropped as incomplete.
            if (sleeping.isComplete() && !sleeping.getStartTime().after(end)) {
                records.add(new TodaySleepRecord(sleeping));
            }
        }
        for (PumpingRecord pumping : new PumpingsDao(context).getAll(start, end)) {
            records.add(new TodayPumpingRecord(pumping));
        }
        for (GeneralNote note : new GeneralNotesService(context).getAll(start, end)) {
            // Notes that are not completed are left out.
            if (note.isCompleted()) {
                records.add(new TodayGeneralNotesRecord(note));
            }
        }
        for (MedicationRecord medication : new MedicationRecordsService(context).getAll(start, end)) {
            records.add(new TodayMedicineRecord(medication));
        }

        // Comparing rhs to lhs sorts newest first. Collections.sort is stable, so records with
        // equal start times keep their added order: feeds, diapers, sleeps, pumpings, notes, then
        // medicines.
        Collections.sort(records, new Comparator<TodayRecord>() {
            @Override
            public int compare(TodayRecord lhs, TodayRecord rhs) {
                return rhs.getStartTime().compareTo(lhs.getStartTime());
            }
        });
        return records;
    }
}
