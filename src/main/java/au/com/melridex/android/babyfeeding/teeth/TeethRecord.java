package au.com.melridex.android.babyfeeding.teeth;

import java.util.Date;

/**
 * A tooth that came through: a row of the teeth table (one per position).
 */
public class TeethRecord {

    private final Long id;
    private final Date recordedTime;
    private final TeethPosition position;
    private final String notes;

    public TeethRecord(Long id, Date recordedTime, TeethPosition position, String notes) {
        this.id = id;
        this.recordedTime = recordedTime;
        this.position = position;
        this.notes = notes;
    }

    public Date getRecordedTime() {
        return recordedTime;
    }

    public TeethPosition getPosition() {
        return position;
    }

    public String getNotes() {
        return notes;
    }
}
