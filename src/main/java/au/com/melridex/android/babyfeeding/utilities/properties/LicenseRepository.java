/*
 * Limits the app by a total record count: once the records across ten data sources exceed 400, a
 * lasting flag is set and isValid returns false from then on. isValid never counts inline; at most
 * once per six-hour interval per process it starts a background thread that runs
 * reloadCountOfAllRecords, so crossing the limit shows only on a later call. The flag lives in a
 * private preferences file, and its reads and writes lock on the class object.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.content.Context;
import android.content.SharedPreferences;

import au.com.melridex.android.babyfeeding.excretions.ExcretionDao;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesDao;
import au.com.melridex.android.babyfeeding.growth.GrowthDao;
import au.com.melridex.android.babyfeeding.history.FeedingHistoryDao;
import au.com.melridex.android.babyfeeding.history.FeedingHistorySqlLiteDao;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPauseDao;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecordDao;
import au.com.melridex.android.babyfeeding.medicines.MedicineDao;
import au.com.melridex.android.babyfeeding.pumping.PumpingsDao;
import au.com.melridex.android.babyfeeding.sleepings.SleepingDao;
import au.com.melridex.android.babyfeeding.vaccinations.VaccinationService;

public class LicenseRepository {

    private static final String KEY_EXCEEDS_MAXIMUM_NUMBER_OF_RECORDS = "LicenseRepository.KEY_EXCEEDS_MAXIMUM_NUMBER_OF_RECORDS";
    private static final String PREFERENCE_FILE = "au.com.melridex.android.babyfeeding.utilities.properties.LicenseRepository";

    /**
     * A total above this value expires the license; exactly 400 is still allowed.
     */
    private static final int MAXIMUM_NUMBER_OF_RECORDS_BEFORE_EXPIRY = 400;
    private static final long ONE_SECOND = 1000;
    private static final long ONE_MINUTE = 60000;
    private static final long ONE_HOUR = ONE_MINUTE * 60;
    /**
     * Six hours, 21,600,000 milliseconds, between background recounts.
     */
    private static final Long RELOAD_INTERVAL = ONE_HOUR * 6;

    /**
     * Static, so all instances share one schedule; its start value of zero makes the first isValid
     * call in a process start a recount.
     */
    private static Long timeLastChecked = 0L;
    private Context context;

    private FeedingHistoryDao feedingHistoryDao;
    private ExcretionDao excretionDao;
    private SleepingDao sleepingDao;
    private PumpingsDao pumpingsDao;
    private MedicationRecordDao medicationRecordDao;
    private final GeneralNotesDao generalNotesDao;
    private VaccinationService vaccinationService;
    private final FeedingPauseDao feedingPauseDao;
    private final GrowthDao growthDao;
    private final MedicineDao medicineDao;

    public LicenseRepository(Context context) {
        this.context = context;
        feedingHistoryDao = new FeedingHistorySqlLiteDao(context);
        excretionDao = new ExcretionDao(context);
        sleepingDao = new SleepingDao(context);
        pumpingsDao = new PumpingsDao(context);
        medicationRecordDao = new MedicationRecordDao(context);
        generalNotesDao = new GeneralNotesDao(context);
        vaccinationService = new VaccinationService(context);
        feedingPauseDao = new FeedingPauseDao(context);
        growthDao = new GrowthDao(context);
        medicineDao = new MedicineDao(context);
    }

    public boolean isValid() {
        if (isExceededMaximumNumberOfRecords()) {
            return false;
        }

        if (isTimeToReloadCountOfAllRecords()) {
            // Set before the thread starts, so later calls inside the interval start no further
            // threads.
            timeLastChecked = System.currentTimeMillis();

            Thread reloadThread = new Thread() {
                public void run() {
                    reloadCountOfAllRecords();
                }
            };
            reloadThread.start();
        }
        // Returns true even while a recount runs or has just found too many records; the flag
        // takes effect on the next call.
        return true;
    }

    public void reloadCountOfAllRecords() {
        // The running total is checked after each source, so counting stops at the first source
        // that pushes it past the limit. Example: 350 feedings plus 60 excretions gives 410, the
        // flag is set and the other eight sources are not queried.
        int count = feedingHistoryDao.getCount();
        if (count > MAXIMUM_NUMBER_OF_RECORDS_BEFORE_EXPIRY) {
            expireExceedsMaxNumberOfRecords();
            return;
        }

        count = count + excretionDao.getCount();
        if (count > MAXIMUM_NUMBER_OF_RECORDS_BEFORE_EXPIRY) {
            expireExceedsMaxNumberOfRecords();
            return;
        }

        count = count + sleepingDao.getCount();
        if (count > MAXIMUM_NUMBER_OF_RECORDS_BEFORE_EXPIRY) {
            expireExceedsMaxNumberOfRecords();
            return;
        }

        count = count + pumpingsDao.getCount();
        if (count > MAXIMUM_NUMBER_OF_RECORDS_BEFORE_EXPIRY) {
            expireExceedsMaxNumberOfRecords();
            return;
        }

        count = count + generalNotesDao.getCount();
        if (count > MAXIMUM_NUMBER_OF_RECORDS_BEFORE_EXPIRY) {
            expireExceedsMaxNumberOfRecords();
            return;
        }

        count = count + vaccinationService.getCount();
        if (count > MAXIMUM_NUMBER_OF_RECORDS_BEFORE_EXPIRY) {
            expireExceedsMaxNumberOfRecords();
            return;
        }

        count = count + medicationRecordDao.getCount();
        if (count > MAXIMUM_NUMBER_OF_RECORDS_BEFORE_EXPIRY) {
            expireExceedsMaxNumberOfRecords();
            return;
        }

        count = count + feedingPauseDao.getCount();
        if (count > MAXIMUM_NUMBER_OF_RECORDS_BEFORE_EXPIRY) {
            expireExceedsMaxNumberOfRecords();
            return;
        }

        count = count + growthDao.getCount();
        if (count > MAXIMUM_NUMBER_OF_RECORDS_BEFORE_EXPIRY) {
            expireExceedsMaxNumberOfRecords();
            return;
        }

        count = count + medicineDao.getCount();
        if (count > MAXIMUM_NUMBER_OF_RECORDS_BEFORE_EXPIRY) {
            expireExceedsMaxNumberOfRecords();
        }

    }

    /**
     * Only ever sets the flag to true; nothing in this class sets it back to false.
     */
    private void expireExceedsMaxNumberOfRecords() {
        synchronized (LicenseRepository.class) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putBoolean(KEY_EXCEEDS_MAXIMUM_NUMBER_OF_RECORDS, true);
            editor.commit();
        }

    }

    /**
     * True once more than six hours have passed since the shared timestamp was set, or on the
     * first call in a process.
     */
    private boolean isTimeToReloadCountOfAllRecords() {
        return (System.currentTimeMillis() > (timeLastChecked + RELOAD_INTERVAL));
    }

    private boolean isExceededMaximumNumberOfRecords() {
        synchronized (LicenseRepository.class) {
            return getPreferences().getBoolean(KEY_EXCEEDS_MAXIMUM_NUMBER_OF_RECORDS, false);
        }
    }

    private SharedPreferences getPreferences() {
        // Mode 0 is the value of Context.MODE_PRIVATE.
        return context.getSharedPreferences(PREFERENCE_FILE, 0);
    }
}
