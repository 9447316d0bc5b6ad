/*
 * Exposes sleep-tracking actions over a SleepingDao built with or without a BabyIdControl.
 * Starting creates a sleep with no end time, and stopping gives every open sleep an end time of
 * now. Queries return sleeps newest start first.
 */
package au.com.melridex.android.babyfeeding.sleepings;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class SleepingsRegistry {

    private final Context context;
    private final SleepingDao sleepingDao;

    public SleepingsRegistry(Context context) {
        this.context = context;
        sleepingDao = new SleepingDao(context);
    }

    public SleepingsRegistry(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        sleepingDao = new SleepingDao(context, babyIdControl);
    }

    public Sleeping startSleep() {
        Sleeping sleeping = new Sleeping();
        sleeping.setStartTime(new Date());
        sleeping = sleepingDao.create(sleeping);

        return sleeping;
    }

    /**
     * Saves the sleep in two writes: an insert with only the start time, then an update that adds
     * the end time.
     */
    public Sleeping addSleep(Date start, Date end) {
        Sleeping sleeping = new Sleeping();
        sleeping.setStartTime(start);
        sleeping = sleepingDao.create(sleeping);

        sleeping.setEndTime(end);
        sleepingDao.update(sleeping);

        return sleeping;
    }

    public List<Sleeping> getAll() {
        return sleepingDao.getAll(null);
    }

    public List<Sleeping> getAll(int maxItems) {
        return sleepingDao.getAll(maxItems);
    }

    public boolean isSleepInProgress() {
        Sleeping latest = getLatest();
        return latest != null && latest.isInProgress();
    }

    /**
     * The latest is the sleep with the newest start time, or null when there are none.
     */
    public Sleeping getLatest() {
        List<Sleeping> all = sleepingDao.getAll(1);
        if (all.isEmpty()) {
            return null;
        } else {
            return all.get(0);
        }
    }

    public void stopSleep() {
        for (Sleeping activeSleep : sleepingDao.getAllActiveSleeps()) {
            DateTime now = new DateTime();
            activeSleep.setEndTime(now.toDate());

            // If the start lies more than one whole day before now, it is moved to exactly 24
            // hours before now. A start 50 hours ago gives daysBetween 2 and is moved; a start 30
            // hours ago gives 1 and is kept.
            if (Math.abs(Days.daysBetween(new DateTime(activeSleep.getStartTime()), now).getDays()) > 1) {
                activeSleep.setStartTime(now.minusDays(1).toDate());
            }

            sleepingDao.update(activeSleep);
        }
    }

    public void update(Sleeping sleeping) {
        sleepingDao.update(sleeping);
    }

    public void delete(Long sleepingId) {
        sleepingDao.purge(sleepingId);
    }

    public void deleteAll() {
        sleepingDao.purgeAll();
    }

    /**
     * Covers sleeps starting since local midnight; closed sleeps must also end before now, while
     * open sleeps are always included.
     */
    public List<Sleeping> getToday() {
        DateTime start = new DateTime().withTimeAtStartOfDay();
        DateTime end = new DateTime();

        List<Sleeping> todaySleepings = sleepingDao.getAll(start.toDate(), end.toDate());
        return todaySleepings;
    }

    /**
     * Reopens the sleep with the newest start by clearing its end time. With no sleeps, getLatest
     * returns null and this call throws NullPointerException.
     */
    public void continueLatestSleep() {
        Sleeping latest = getLatest();
        latest.setEndTime(null);
        sleepingDao.update(latest);
    }
}
