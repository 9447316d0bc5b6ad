/*
 * Holds one reading. The id is fixed, while the time, value and notes can be changed by the edit
 * screen before the service updates the row. Because the record is Serializable, it can be passed
 * as an intent extra, and the TemperatureValue field is serialized with it.
 */
package au.com.melridex.android.babyfeeding.temperature;

import au.com.melridex.android.babyfeeding.utilities.entity.StartTimeProviderEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * One reading: a row of the temperatures table.
 */
public class TemperatureRecord implements Serializable, StartTimeProviderEntity {

    /**
     * A fixed UID lets a serialized record read back as long as the class stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private final Long id;
    private Date recordedTime;
    private TemperatureValue temperature;
    private String notes;

    public TemperatureRecord(Long id, Date recordedTime, TemperatureValue temperature, String notes) {
        this.id = id;
        this.recordedTime = recordedTime;
        this.temperature = temperature;
        this.notes = notes;
    }

    public Long getId() {
        return id;
    }

    public Date getRecordedTime() {
        return recordedTime;
    }

    @Override
    public Date getStartTime() {
        return recordedTime;
    }

    public void setRecordedTime(Date recordedTime) {
        this.recordedTime = recordedTime;
    }

    public TemperatureValue getTemperature() {
        return temperature;
    }

    public void setTemperature(TemperatureValue temperature) {
        this.temperature = temperature;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
