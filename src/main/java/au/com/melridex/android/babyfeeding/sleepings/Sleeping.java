package au.com.melridex.android.babyfeeding.sleepings;

import au.com.melridex.android.babyfeeding.utilities.entity.StartTimeProviderEntity;

import java.io.Serializable;
import java.util.Date;

/**
 * One sleep: a row of the sleepings table. A null end time marks a sleep still running.
 */
public class Sleeping implements Serializable, StartTimeProviderEntity {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Date startTime;
    private Date endTime;
    private String note;

    public Sleeping() {
    }

    public Sleeping(Long id, Date startTime, Date endTime, String note) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.note = note;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isInProgress() {
        return endTime == null;
    }

    public boolean isComplete() {
        return !isInProgress();
    }

    /**
     * For a complete sleep only.
     */
    public long getTotalDuration() {
        return endTime.getTime() - startTime.getTime();
    }

    /**
     * The part of a complete sleep from fromMillis on: a sleep 22:00 to 02:00 gives 2 hours from
     * midnight.
     */
    public long getTotalDurationWithinMinimumPeriod(long fromMillis) {
        return endTime.getTime() - Math.max(startTime.getTime(), fromMillis);
    }
}
