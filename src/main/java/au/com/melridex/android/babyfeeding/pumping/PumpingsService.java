/*
 * Applies the app's pumping rules on top of PumpingsDao: it builds PumpingRecords for new
 * sessions, decides end times for timed and untimed entries, and converts stored quantities into
 * the unit held in the application properties. start, create, update and delete call the widget
 * synchronizer after writing so home widgets refresh; stopAll, continueLatest and tweak write
 * without that call. Whether a session is running is derived rather than stored: its row has the
 * timer flag set and no end time.
 */
package au.com.melridex.android.babyfeeding.pumping;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.units.Converter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class PumpingsService {

    private final Context context;
    private final PumpingsDao pumpingsDao;
    private final ApplicationPropertiesRegistry applicationPropertiesRegistry;
    private final WidgetStateSynchronizer widgetStateSynchronizer;

    public PumpingsService(Context context) {
        this.context = context;
        pumpingsDao = new PumpingsDao(context);
        applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
        widgetStateSynchronizer = new WidgetStateSynchronizer(context);
    }

    public PumpingsService(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        pumpingsDao = new PumpingsDao(context, babyIdControl);
        applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
        widgetStateSynchronizer = new WidgetStateSynchronizer(context);
    }

    /**
     * Opens a timed session starting now with no end time, which the DAO stores as a running
     * timer. The returned record carries no id, since PumpingsDao.create does not set one.
     */
    public PumpingRecord start(PumpingSide pumpingSide, PumpingQuantity pumpingQuantity) {
        PumpingRecord pumpingRecord = new PumpingRecord();
        pumpingRecord.setPumpingTime(new Date());
        pumpingRecord.setEndTime(null);
        pumpingRecord.setUsesTimer(true);
        pumpingRecord.setPumpingSide(pumpingSide);
        pumpingRecord.setPumpingQuantity(pumpingQuantity);
        pumpingsDao.create(pumpingRecord);
        widgetStateSynchronizer.synchronizePump(true);
        return pumpingRecord;
    }

    public void create(PumpingSide pumpingSide, PumpingQuantity pumpingQuantity, Date pumpingTime, Date endTime, boolean usesTimer) {
        PumpingRecord pumpingRecord = new PumpingRecord();
        pumpingRecord.setPumpingTime(pumpingTime);
        pumpingRecord.setUsesTimer(usesTimer);
        // An untimed entry gets an end time equal to its start, a zero-length span; a timed one
        // keeps the supplied end, which may be null and so leave the session running.
        if (usesTimer) {
            pumpingRecord.setEndTime(endTime);
        } else {
            pumpingRecord.setEndTime(pumpingTime);
        }
        pumpingRecord.setPumpingSide(pumpingSide);
        pumpingRecord.setPumpingQuantity(pumpingQuantity);
        pumpingsDao.create(pumpingRecord);
        widgetStateSynchronizer.synchronizePump(true);
    }

    /**
     * Sums the sessions started between local midnight and now, running timers excluded. Each
     * record is converted into the unit from the application properties before adding, then the
     * total is rounded half up to two places, so 12.345 becomes 12.35. No records gives 0.00.
     */
    public CalculatedPumpingQuantity getQuantityPumpedToday() {
        Date startOfToday = new DateTime().withTimeAtStartOfDay().toDate();
        List<PumpingRecord> todaysRecords = pumpingsDao.getAll(startOfToday, new Date());

        BigDecimal totalQuantityForToday = new BigDecimal("0");
        PumpingMeasurementType currentPumpingMeasurementType = applicationPropertiesRegistry.loadPumpingMeasurementType();

        for (PumpingRecord record : todaysRecords) {
            BigDecimal pumpedQuantity = record.getQuantityFor(currentPumpingMeasurementType);
            totalQuantityForToday = totalQuantityForToday.add(pumpedQuantity);
        }

        BigDecimal pumpedQuantity = totalQuantityForToday.setScale(2, BigDecimal.ROUND_HALF_UP);
        return new CalculatedPumpingQuantity(pumpedQuantity, currentPumpingMeasurementType);
    }


    public List<PumpingRecord> getAll(int maxCount) {
        return pumpingsDao.getAll(maxCount, false);
    }

    /**
     * Integer.MAX_VALUE as the limit returns every finished or untimed record.
     */
    public List<PumpingRecord> getAll() {
        return pumpingsDao.getAll(Integer.MAX_VALUE, false);
    }

    public void delete(Long pumpingRecordId) {
        pumpingsDao.delete(pumpingRecordId);
        widgetStateSynchronizer.synchronizePump(true);
    }

    public void update(PumpingRecord pumpingRecord) {
        if (!pumpingRecord.isUsesTimer()) {
            pumpingRecord.setEndTime(pumpingRecord.getStartTime());
        }
        pumpingsDao.update(pumpingRecord);
        widgetStateSynchronizer.synchronizePump(true);
    }

    /**
     * Only the newest record by start time is checked, so an older running timer does not count.
     */
    public boolean isPumpInProgress() {
        PumpingRecord pumpingRecord = getLatest();
        return pumpingRecord != null && pumpingRecord.isInProgress();
    }

    public PumpingRecord getLatest() {
        // In-progress rows are included so a running session can be the latest.
        List<PumpingRecord> latest = pumpingsDao.getAll(1, true);
        if (latest.isEmpty()) {
            return null;
        }

        return latest.get(0);
    }

    public PumpingRecord getLatestByType(PumpingSide pumpingSide) {
        List<PumpingRecord> latest = pumpingsDao.getAllByType(1, pumpingSide, true);
        if (latest.isEmpty()) {
            return null;
        }

        return latest.get(0);
    }


    public void stopAll() {
        pumpingsDao.stopAll();
    }

    /**
     * Reopens the newest session by clearing its end time and marking it timed, so the DAO writes
     * pumping_time_end as NULL and the session reads as running again.
     */
    public void continueLatest() {
        PumpingRecord latest = getLatest();
        latest.setEndTime(null);
        latest.setUsesTimer(true);
        pumpingsDao.update(latest);
    }

    /**
     * Saves the record as given, without the end-time adjustment for untimed records that update
     * makes.
     */
    public void tweak(PumpingRecord pumpingRecord) {
        pumpingsDao.update(pumpingRecord);
    }

    /**
     * Totals the stored quantities of each unit separately, then converts the other unit into the
     * preferred one so mixed entries add up. METRIC converts imperial to ml; any other preferred
     * unit takes the default branch and converts metric to oz. The sum is left unrounded here.
     */
    public TotalPumpingQuantity getTotalQuantityEver() {
        BigDecimal totalPumpedImperial = pumpingsDao.getTotalPumpedFor(PumpingMeasurementType.IMPERIAL);
        BigDecimal totalPumpedMetric = pumpingsDao.getTotalPumpedFor(PumpingMeasurementType.METRIC);
        final PumpingMeasurementType currentPumpingMeasurementType = applicationPropertiesRegistry.loadPumpingMeasurementType();

        BigDecimal totalPumped = null;
        switch(currentPumpingMeasurementType) {
            case METRIC:
                totalPumped = totalPumpedMetric.add(Converter.convertToMl(totalPumpedImperial));
                break;
            default:
                totalPumped = totalPumpedImperial.add(Converter.convertMlToOz(totalPumpedMetric));
                break;
        }

        return new TotalPumpingQuantity(totalPumped, currentPumpingMeasurementType);
    }

}
