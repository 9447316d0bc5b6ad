/*
 * Groups finished feeding histories into feeding sessions and buckets sessions by calendar day.
 * aggregate copies the input, drops in-progress entries and sorts by end time, newest first. It
 * then walks that list, taking each unmatched history as the head of a new session and pulling in
 * the older histories that follow it within the configured gap. Sessions come back newest first,
 * each linked to the next-older session through setPreviousFeedingSession. The caller's list is
 * never modified.
 */
package au.com.melridex.android.babyfeeding.history.aggregation.session;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class FeedingSessionAggregatorImpl implements FeedingSessionAggregator {

    /**
     * Milliseconds per minute; the configured interval is stored in minutes.
     */
    private static final Long ONE_MINUTE = 60000L;
    private final ApplicationPropertiesRegistry applicationPropertiesRegistry;

    public FeedingSessionAggregatorImpl(ApplicationPropertiesRegistry applicationPropertiesRegistry) {
        this.applicationPropertiesRegistry = applicationPropertiesRegistry;
    }

    @Override
    public List<FeedingSession> aggregate(List<FeedingHistory> feedingHistories) {
        // The largest allowed gap between one history's start and the next-older history's end; a
        // setting of 30 gives 1,800,000 ms.
        Long acceptableIntervalInMillis = applicationPropertiesRegistry.loadAcceptableFeedingSessionIntervalInMinutes() * ONE_MINUTE;

        // Works on a copy so the caller's list keeps its in-progress items.
        List<FeedingHistory> feedingHistoriesCopy = new ArrayList<FeedingHistory>(feedingHistories);
        removeInProgressItems(feedingHistoriesCopy);
        List<FeedingHistory> sortedHistories = sortInReverseChronologicalOrder(feedingHistoriesCopy);

        // An empty list falls through to the multi-history path, which returns an empty list.
        if (sortedHistories.size() == 1) {
            return aggregateForSingleFeedingHistory(sortedHistories);
        }

        return aggregateForMultipleFeedingHistories(sortedHistories, acceptableIntervalInMillis);
    }

    @Override
    public Map<Date, List<FeedingSession>> groupByDay(final List<FeedingSession> feedingSessions) {
        Map<Date, List<FeedingSession>> groupedFeedingSessionByDay = new HashMap<Date, List<FeedingSession>>();

        for (FeedingSession feedingSession : feedingSessions) {
            // Key is midnight, in the default time zone, of the day the session ended. Date
            // equality is by milliseconds, so all sessions ending on that day share one key; the
            // HashMap gives no day order.
            final Date key = new DateTime(feedingSession.getEndTime()).withTimeAtStartOfDay().toDate();

            List<FeedingSession> feedingSessionByDays = groupedFeedingSessionByDay.get(key);

            if (feedingSessionByDays == null) {
                feedingSessionByDays = new ArrayList<FeedingSession>();
                groupedFeedingSessionByDay.put(key, feedingSessionByDays);
            }

            feedingSessionByDays.add(feedingSession);
        }

        return groupedFeedingSessionByDay;
    }

    private void removeInProgressItems(List<FeedingHistory> feedingHistoriesCopy) {
        Iterator<FeedingHistory> feedingHistoryIterator = feedingHistoriesCopy.iterator();

        while (feedingHistoryIterator.hasNext()) {
            FeedingHistory item = feedingHistoryIterator.next();

            if (item.isInProgress()) {
                feedingHistoryIterator.remove();
            }
        }
    }


    private List<FeedingHistory> sortInReverseChronologicalOrder(List<FeedingHistory> feedingHistories) {
        ArrayList<FeedingHistory> feedingHistoriesCopy = new ArrayList<FeedingHistory>(feedingHistories);

        Collections.sort(feedingHistoriesCopy, new Comparator<FeedingHistory>() {
            @Override
            public int compare(FeedingHistory o1, FeedingHistory o2) {
                // Putting o2 before o1 reverses the natural order, so the latest end time comes
                // first.
                return o2.getEndTime().compareTo(o1.getEndTime());
            }
        });

        return feedingHistoriesCopy;
    }

    private List<FeedingSession> aggregateForMultipleFeedingHistories(List<FeedingHistory> feedingHistories, Long acceptableIntervalInMillis) {
        List<FeedingSession> output = new ArrayList<FeedingSession>();
        List<FeedingHistory> feedingHistoriesMinusMatched = new ArrayList<FeedingHistory>(feedingHistories);

        FeedingSession previousFeedingSession = null;

        while (!feedingHistoriesMinusMatched.isEmpty()) {
            FeedingSession feedingSession = new FeedingSession();
            // Index 0 is always the newest history not yet placed in a session.
            FeedingHistory currentHistory = feedingHistoriesMinusMatched.remove(0);

            feedingSession.addFeedingHistory(currentHistory);
            output.add(feedingSession);

            // Searches the full sorted list, not the shrinking one, starting just after
            // currentHistory; removeAll relies on FeedingHistory equality to drop what was
            // claimed.
            List<FeedingHistory> relatedHistories = getRelatedHistories(currentHistory, feedingHistories, acceptableIntervalInMillis);
            feedingHistoriesMinusMatched.removeAll(relatedHistories);
            feedingSession.addFeedingHistories(relatedHistories);

            // Sessions are produced newest first, so each older session becomes the previous
            // session of the one built just before it.
            if (previousFeedingSession != null) {
                previousFeedingSession.setPreviousFeedingSession(feedingSession);
            }

            previousFeedingSession = feedingSession;
        }

        return output;
    }

    private List<FeedingHistory> getRelatedHistories(FeedingHistory currentHistory, List<FeedingHistory> feedingHistories, Long acceptableIntervalInMillis) {
        List<FeedingHistory> output = new ArrayList<FeedingHistory>();
        // indexOf uses equals to find currentHistory in the sorted list; the scan begins at the
        // next-older entry.
        int startingPoint = feedingHistories.indexOf(currentHistory) + 1;

        FeedingHistory previousFeedingHistory = currentHistory;

        for (int i = startingPoint; i < feedingHistories.size(); i++) {
            FeedingHistory nextHistory = feedingHistories.get(i);

            // Compares the newer entry's start with the older entry's end. With a 30 minute
            // interval, a feed starting at 10:00 and one ending at 9:45 differ by 15 minutes and
            // join; a negative gap from overlapping feeds also joins. The first gap above the
            // interval ends the chain, since every entry further back is older still.
            if ((previousFeedingHistory.getStartTime().getTime() - nextHistory.getEndTime().getTime()) <=  acceptableIntervalInMillis) {
                output.add(nextHistory);
            } else {
                break;
            }

            previousFeedingHistory = nextHistory;
        }

        return output;
    }

    /**
     * One history gives one session with no chaining.
     */
    private List<FeedingSession> aggregateForSingleFeedingHistory(List<FeedingHistory> sortedHistories) {
        List<FeedingSession> output = new ArrayList<FeedingSession>();
        FeedingSession feedingSession = new FeedingSession();
        feedingSession.addFeedingHistory(sortedHistories.get(0));
        output.add(feedingSession);
        return output;
    }

}
