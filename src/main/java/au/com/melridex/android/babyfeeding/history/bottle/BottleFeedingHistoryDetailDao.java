/*
 * Declares storage for a bottle feed's detail. create and add take the owning feed and its detail,
 * update takes the detail alone, and purge removes a detail by its id.
 */
package au.com.melridex.android.babyfeeding.history.bottle;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;

/**
 * Storage of bottle_feeding_history_details rows; implemented by BottleFeedingHistoryDetailDaoImpl.
 */
public interface BottleFeedingHistoryDetailDao {

    BottleFeedingHistoryDetail create(FeedingHistory bottleFeedingHistory, BottleFeedingHistoryDetail bottleFeedingHistoryDetail);

    BottleFeedingHistoryDetail add(FeedingHistory bottleFeedingHistory, BottleFeedingHistoryDetail bottleFeedingHistoryDetail);

    BottleFeedingHistoryDetail update(BottleFeedingHistoryDetail bottleFeedingHistoryDetail);

    void purge(Long feedingHistoryDetailId);
}
