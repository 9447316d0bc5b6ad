/*
 * A feed that also carries a bottle detail. The detail is created with the feed and the field is
 * final, so callers fill in the returned object rather than replace it.
 */
package au.com.melridex.android.babyfeeding.history.bottle;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;

/**
 * A BOTTLE feed with its quantity and liquid.
 */
public class BottleFeedingHistory extends FeedingHistory {

    private static final long serialVersionUID = 7308865032113357468L;

    private final BottleFeedingHistoryDetail detail = new BottleFeedingHistoryDetail();

    public BottleFeedingHistoryDetail getDetail() {
        return detail;
    }
}
