package au.com.melridex.android.babyfeeding.pumping;

import au.com.melridex.android.babyfeeding.utilities.entity.StartTimeProviderEntity;
import au.com.melridex.android.babyfeeding.utilities.units.Converter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * One pumping: a row of the pumpings table. A timed record with no end time is still running;
 * an untimed one ends when it starts.
 */
public class PumpingRecord implements Serializable, StartTimeProviderEntity {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Date pumpingTime;
    private Date endTime;
    private boolean usesTimer;
    private PumpingSide pumpingSide;
    private PumpingQuantity pumpingQuantity;
    private String notes;
    private Long bottleFeedingId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getPumpingTime() {
        return pumpingTime;
    }

    public void setPumpingTime(Date pumpingTime) {
        this.pumpingTime = pumpingTime;
    }

    @Override
    public Date getStartTime() {
        return pumpingTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public boolean isUsesTimer() {
        return usesTimer;
    }

    public void setUsesTimer(boolean usesTimer) {
        this.usesTimer = usesTimer;
    }

    public PumpingSide getPumpingSide() {
        return pumpingSide;
    }

    public void setPumpingSide(PumpingSide pumpingSide) {
        this.pumpingSide = pumpingSide;
    }

    public PumpingQuantity getPumpingQuantity() {
        return pumpingQuantity;
    }

    public void setPumpingQuantity(PumpingQuantity pumpingQuantity) {
        this.pumpingQuantity = pumpingQuantity;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Long getBottleFeedingId() {
        return bottleFeedingId;
    }

    public void setBottleFeedingId(Long bottleFeedingId) {
        this.bottleFeedingId = bottleFeedingId;
    }

    public boolean isInProgress() {
        return usesTimer && endTime == null;
    }

    /**
     * The quantity in the given unit, converted when it was recorded in the other one.
     */
    public BigDecimal getQuantityFor(PumpingMeasurementType type) {
        BigDecimal quantity = pumpingQuantity.getQuantity();
        if (pumpingQuantity.getMeasurementType() == type) {
            return quantity;
        }
        return type == PumpingMeasurementType.METRIC ? Converter.convertToMl(quantity) : Converter.convertMlToOz(quantity);
    }

    /**
     * The end, now while the timer runs, or the start for an untimed record stored without one.
     */
    public Date getEndTimeSafely() {
        if (endTime != null) {
            return endTime;
        }
        return usesTimer ? new Date() : pumpingTime;
    }

    /**
     * Zero for an untimed record.
     */
    public long getDurationInMilliseconds() {
        return usesTimer ? getEndTimeSafely().getTime() - pumpingTime.getTime() : 0;
    }

    /**
     * When the pumping ended, which reminders count from; null while the timer runs.
     */
    public Date getReferenceTimeForAlarm() {
        if (endTime != null) {
            return endTime;
        }
        return usesTimer ? null : pumpingTime;
    }
}
