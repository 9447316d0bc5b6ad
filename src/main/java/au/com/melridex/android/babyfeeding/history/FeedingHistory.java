/*
 * Holds one feed's type, times, note and pauses, and works out from them how long the feed lasted
 * and how long ago it started or ended. Each reading is measured against the device clock at the
 * moment of the call. A running feed has no end time, so its duration runs up to now and its
 * since-end readings are zero. The links to neighbouring feeds are plain fields that callers set;
 * nothing here keeps them consistent with each other.
 */
package au.com.melridex.android.babyfeeding.history;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPause;
import au.com.melridex.android.babyfeeding.utilities.entity.StartTimeProviderEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One feed (a row of feeding_histories) with its pauses. A null end time means the feed is
 * running. Previous is the older neighbour, next the newer one; callers clear both before the
 * feed is put in an Intent.
 */
public class FeedingHistory implements Serializable, StartTimeProviderEntity {

    /**
     * Fixed id that Java serialization checks when a feed is read back, for example from an Intent
     * extra.
     */
    private static final long serialVersionUID = 2418836240925129013L;

    private Long id;
    private FeedingType feedingType;
    private Date startTime;
    private Date endTime;
    private String note;
    /**
     * Starts empty so addPause works on a new feed. setPauses may replace the list, but it must
     * not be null for addPause or the duration.
     */
    private List<FeedingPause> pauses = new ArrayList<FeedingPause>();
    private FeedingHistory previous;
    private FeedingHistory next;

    public FeedingHistory() {
    }

    public FeedingHistory(Date startTime, FeedingType feedingType) {
        this.startTime = startTime;
        this.feedingType = feedingType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public FeedingType getFeedingType() {
        return feedingType;
    }

    public void setFeedingType(FeedingType feedingType) {
        this.feedingType = feedingType;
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

    public List<FeedingPause> getPauses() {
        return pauses;
    }

    public void setPauses(List<FeedingPause> pauses) {
        this.pauses = pauses;
    }

    public void addPause(FeedingPause pause) {
        pauses.add(pause);
    }

    public void setPrevious(FeedingHistory previous) {
        this.previous = previous;
    }

    public void setNext(FeedingHistory next) {
        this.next = next;
    }

    public boolean isInProgress() {
        return endTime == null;
    }

    public boolean isComplete() {
        return !isInProgress();
    }

    /**
     * From start to end (now while running), less the time spent in pauses.
     */
    public long getDurationInMilliseconds() {
        // While the feed runs, the end is now, so repeated calls give a growing result. The start
        // time must be set.
        long end = isInProgress() ? System.currentTimeMillis() : endTime.getTime();
        long duration = end - startTime.getTime();
        for (FeedingPause pause : pauses) {
            // A pause still open also counts up to now. Example: a feed from 10:00 to 10:30 with a
            // 5-minute pause gives 1,500,000 ms, which is 25 minutes.
            duration -= pause.getDurationInMilliseconds();
        }
        return duration;
    }

    public long getHoursSinceThisFeed() {
        // Integer division truncates: 150 minutes since the end gives 2 here and 30 from the
        // minutes-in-hour method.
        return millisSince(endTime) / 3600000L;
    }

    public long getMinutesInHourSinceThisFeed() {
        return millisSince(endTime) / 60000L % 60;
    }

    public long getHoursSinceThisFeedStarted() {
        return millisSince(startTime) / 3600000L;
    }

    public long getMinutesInHourSinceThisFeedStarted() {
        return millisSince(startTime) / 60000L % 60;
    }

    private static long millisSince(Date time) {
        // A null time gives 0, so a running feed reports 0 hours 0 minutes since it ended.
        return time == null ? 0 : System.currentTimeMillis() - time.getTime();
    }
}
