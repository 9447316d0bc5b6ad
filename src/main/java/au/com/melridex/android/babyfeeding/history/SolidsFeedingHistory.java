/*
 * A feed that also carries a solids detail. The detail is created with the feed and the field is
 * final, so callers fill in the returned object rather than replace it.
 */
package au.com.melridex.android.babyfeeding.history;

import au.com.melridex.android.babyfeeding.history.solids.SolidsFeedingHistoryDetail;

/**
 * A SOLIDS feed with its quantity and food types.
 */
public class SolidsFeedingHistory extends FeedingHistory {

    private static final long serialVersionUID = -3920741862257031740L;

    private final SolidsFeedingHistoryDetail detail = new SolidsFeedingHistoryDetail();

    public SolidsFeedingHistoryDetail getDetail() {
        return detail;
    }
}
