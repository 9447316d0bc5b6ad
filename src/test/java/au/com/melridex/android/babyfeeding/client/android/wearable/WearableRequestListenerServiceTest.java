/*
 * Robolectric tests of the phone-side service that serves the watch. Messages are built as
 * anonymous MessageEvent objects that carry a path and a UTF-8 payload. answer turns a summary
 * request into a single string of key/value pairs, while onMessageReceived acts on a command and
 * posts work that runs only when the main looper is idled. After each test a widget sync runs and
 * the app's threads are awaited, so no work is left running into the next test.
 */
package au.com.melridex.android.babyfeeding.client.android.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import com.google.android.gms.wearable.MessageEvent;

import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * The phone side of the watch app, given the messages the watch sends.
 */
@RunWith(RobolectricTestRunner.class)
public class WearableRequestListenerServiceTest {

    /**
     * The created service also serves as the Context, so the records stored in the tests and the
     * records the service reads share the same app storage.
     */
    private final WearableRequestListenerService service = Robolectric.buildService(WearableRequestListenerService.class).create().get();
    private final Context context = service;

    @After
    public void waitForWidgetThreads() throws InterruptedException {
        new WidgetStateSynchronizer(context).synchronizeFeedEnd(false);
        AppThreads.await();
    }

    /**
     * Request id and source node are fixed; only the path and the payload vary, and the path
     * chooses how the service responds.
     */
    private static MessageEvent message(final String path, final String data) {
        return new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return path; }
            public byte[] getData() { return data.getBytes(StandardCharsets.UTF_8); }
            public String getSourceNodeId() { return "watch"; }
        };
    }

    /**
     * All records in the summary test lie on the previous day, so each expected time carries the
     * ", yesterday" suffix.
     */
    private String at(Date time) {
        return new BabyFeedingDateFormatter().formatTime(time, context) + ", yesterday";
    }

    @Test
    public void theSummaryAnswerCarriesTheLastFeedItsDurationAndTheLastDiaper() {
        // Yesterday at 09:00 a left feed lasts 20 minutes; at 11:00 a right feed runs to 11:15:30;
        // at 12:00 a pee is recorded.
        DateTime yesterday = new DateTime().minusDays(1).withTime(9, 0, 0, 0);
        FeedingServiceImpl feedingService = new FeedingServiceImpl(context);
        feedingService.add(FeedingType.LEFT, yesterday.toDate(), yesterday.plusMinutes(20).toDate());
        Date start = yesterday.plusHours(2).toDate();
        Date end = yesterday.plusHours(2).plusMinutes(15).plusSeconds(30).toDate();
        feedingService.add(FeedingType.RIGHT, start, end);
        Date diaper = yesterday.plusHours(3).toDate();
        new ExcretionService(context).create(ExcretionType.PEE, diaper);

        // The summary request carries an empty payload.
        String answer = new String(service.answer(message(WearableRequestListenerService.SUMMARY_PATH, "")), StandardCharsets.UTF_8);

        // Pairs are separated by ",,," and each key from its value by ":::". The last feed is the
        // right one, and its duration 15:30 is 15 minutes 30 seconds. Nothing is in progress, so
        // every in-progress flag is false.
        assertEquals("feeds_isInProgress:::false,,,feeds_lastType:::Right,,,feeds_lastStartedAt:::" + at(start)
                + ",,,feeds_lastFinishedAt:::" + at(end) + ",,,feeds_lastDuration:::15:30,,,diapers_lastPeeAt:::" + at(diaper)
                + ",,,sleeps_isInProgress:::false,,,journal_isInProgress:::false,,,journalInProgress_isBath:::false", answer);
    }

    @Test
    public void theWatchsStartFeedActionStartsAFeedOnThePhone() {
        new ApplicationPropertiesRegistryImpl(context).markAsInstalled();

        // The payload names the feeding type. Idling runs the posted handling before the feed
        // service is asked whether a feed is in progress.
        service.onMessageReceived(message("/feedbaby/feeds/start", "RIGHT"));
        shadowOf(Looper.getMainLooper()).idle();

        FeedingServiceImpl feedingService = new FeedingServiceImpl(context);
        assertEquals(true, feedingService.isFeedInProgress());
        assertEquals(FeedingType.RIGHT, feedingService.getLatest().getFeedingType());
    }
}
