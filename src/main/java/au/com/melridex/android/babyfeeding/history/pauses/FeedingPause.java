package au.com.melridex.android.babyfeeding.history.pauses;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;

import java.io.Serializable;
import java.util.Date;

/**
 * A stretch of a feed in which the baby was not fed (a row of feeding_pauses).
 */
public class FeedingPause implements Serializable {

    private static final long serialVersionUID = 5571432279203860251L;

    private final Long id;
    private final Date startTime;
    private final Date endTime;

    public FeedingPause(Long id, Date startTime, Date endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * The pause of a stopped feed that is taken up again: from the feed's end until now. Build it
     * before the feed's end time is cleared.
     */
    public static FeedingPause forContinueing(FeedingHistory feedingHistory) {
        return new FeedingPause(null, feedingHistory.getEndTime(), new Date());
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public long getDurationInMilliseconds() {
        if (startTime == null) {
            return 0;
        }
        long end = endTime == null ? System.currentTimeMillis() : endTime.getTime();
        return end - startTime.getTime();
    }
}
