/*
 * Builds one DailyMedicineRecordsReport for today and for each of the preceding numberOfDays days
 * from the medicine_records table. First, empty reports are created for every day in the span.
 * Next, the records from the start of the earliest day up to now are read in a single query and
 * converted to the user's configured measurement type. Each record is then matched to its full
 * Medicine from the DAO and added to the report for its day, and the reports are returned with the
 * newest day first.
 */
package au.com.melridex.android.babyfeeding.reporting.medicines;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.medicines.MedicationMeasurementType;
import au.com.melridex.android.babyfeeding.medicines.MedicationRecord;
import au.com.melridex.android.babyfeeding.medicines.Medicine;
import au.com.melridex.android.babyfeeding.medicines.MedicineDao;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class MedicineReportsTopology {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance. The yyyyMMdd keys
     * must match those built in createPaddingsForConslidateReport.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMATTER = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMdd");
        }
    };

    private final Activity activity;
    private ApplicationPropertiesRegistry registry;
    private final MedicineDao medicineDao;

    public MedicineReportsTopology(Activity activity) {
        this.activity = activity;
        this.registry = new ApplicationPropertiesRegistryImpl(activity);
        this.medicineDao = new MedicineDao(activity);
    }

    public List<DailyMedicineRecordsReport> getDailyReportsFor(int numberOfDays) {
        // Pre-filling the reports means days with no records still appear as empty reports.
        Map<String, DailyMedicineRecordsReport> reports = createPaddingsForConslidateReport(numberOfDays);

        DateTime now = new DateTime();
        // The lower bound is midnight at the start of the earliest padded day. Combined with the
        // query's exclusive upper bound of now, every record found falls on a day that has a
        // padded key.
        List<MedicationRecord> allWithinRange = getAllWithinRange(
                new DateTime().withTimeAtStartOfDay().minusDays(numberOfDays).toDate(),
                now.toDate()
        );

        MedicationMeasurementType measurementType = registry.loadMedicationMeasurementType();
        List<Medicine> medicines = medicineDao.getAll();

        Map<Long, Medicine> medicineMap = new HashMap<Long, Medicine>();
        for (Medicine medicine : medicines) {
            medicineMap.put(medicine.getId(), medicine);
        }

        for (MedicationRecord medicationRecord : allWithinRange) {
            // Every quantity is expressed in the one type read from the registry, so each day's
            // totals can be added together.
            BigDecimal quantity = medicationRecord.getQuantityFor(measurementType);
            Date measurementTime = medicationRecord.getMeasurementTime();

            // A record dated outside the padded days would get a null report here. The query's
            // date range is what keeps that from happening.
            DailyMedicineRecordsReport dailyMedicineRecordsReport = reports.get(DATE_FORMATTER.get().format(measurementTime));
            // The record holds only a stub Medicine with an id, so the full Medicine is swapped in
            // by id. Each record's medicine id is expected to be among the DAO's results.
            dailyMedicineRecordsReport.addMedicineQuantity(medicineMap.get(medicationRecord.getMedicine().getId()), quantity);
        }

        return sort(reports);
    }

    private List<DailyMedicineRecordsReport> sort(Map<String, DailyMedicineRecordsReport> reports) {
        List<DailyMedicineRecordsReport> dailyMedicineRecordsReports = new ArrayList<DailyMedicineRecordsReport>(reports.values());
        Collections.sort(dailyMedicineRecordsReports, new Comparator<DailyMedicineRecordsReport>() {
            @Override
            public int compare(DailyMedicineRecordsReport lhs, DailyMedicineRecordsReport rhs) {
                // The left and right sides are reversed, which sorts the days in descending order,
                // newest first.
                return rhs.getDay().compareTo(lhs.getDay());
            }
        });
        return dailyMedicineRecordsReports;
    }

    /**
     * Reads the records in the half-open range [from, to), comparing the stored measurement_time
     * values with epoch milliseconds.
     */
    private List<MedicationRecord> getAllWithinRange(final Date from, final Date to) {
        return new DatabaseCommandExecutor(activity).execute(new DatabaseCommand<List<MedicationRecord>>() {
            @Override
            public List<MedicationRecord> execute(SQLiteDatabase database, List<Cursor> cursors) {
                Cursor cursor = database.rawQuery(
                        "select medicine_id, measurement_time, quantity, measurement_type from medicine_records mr " +
                                "where measurement_time >= ? and measurement_time < ? order by measurement_time asc",
                        new String[] {String.valueOf(from.getTime()), String.valueOf(to.getTime())});
                // The cursor is passed to the executor's cursor list instead of being closed here.
                cursors.add(cursor);

                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop is skipped and an empty list is returned.
                cursor.moveToFirst();

                List<MedicationRecord> medicationRecords = new ArrayList<MedicationRecord>();
                while (!cursor.isAfterLast()) {
                    Long medicineId = cursor.getLong(0);
                    Long measurementTime = cursor.getLong(1);
                    String quantity = cursor.getString(2);
                    String measurementTypeString = cursor.getString(3);

                    // valueOf throws IllegalArgumentException if the stored text does not name a
                    // MedicationMeasurementType constant.
                    MedicationMeasurementType measurementType = MedicationMeasurementType.valueOf(measurementTypeString);

                    MedicationRecord medicationRecord = new MedicationRecord();
                    Medicine medicine = new Medicine();
                    medicine.setId(medicineId);
                    medicationRecord.setMedicine(medicine);
                    medicationRecord.setMeasurementTime(new Date(measurementTime));
                    // The quantity is stored as text and parsed exactly by BigDecimal, so no
                    // floating-point rounding is introduced.
                    medicationRecord.setQuantity(new BigDecimal(quantity));
                    medicationRecord.setMedicationMeasurementType(measurementType);

                    medicationRecords.add(medicationRecord);

                    cursor.moveToNext();
                }

                return medicationRecords;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Each key is a distinct calendar day, so there are numberOfDays + 1 entries. Each report is
     * tagged with the current time of day on its date, which matters only when the reports are
     * sorted.
     */
    private Map<String, DailyMedicineRecordsReport> createPaddingsForConslidateReport(int numberOfDays) {
        MedicationMeasurementType measurementType = registry.loadMedicationMeasurementType();

        Map<String, DailyMedicineRecordsReport> map = new HashMap<String, DailyMedicineRecordsReport>();

        DateTime now = new DateTime();
        for (int i = 0; i <= numberOfDays; i++) {
            DateTime date = now.minusDays(i);
            map.put(DATE_FORMATTER.get().format(date.toDate()), new DailyMedicineRecordsReport(date.toDate(), measurementType));
        }

        return map;
    }
}
