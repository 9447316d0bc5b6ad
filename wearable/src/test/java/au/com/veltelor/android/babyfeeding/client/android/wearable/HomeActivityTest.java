/*
 * Robolectric tests that build HomeActivity, hand it the phone's summary as a MessageEvent, and
 * then check what its pager shows and which services it starts. The message helper and ANSWER are
 * public so that the parser test can reuse the same input. Views are found by walking the pager's
 * whole tree, which works because the stub pager keeps every page attached, not just the visible
 * one.
 */
package au.com.veltelor.android.babyfeeding.client.android.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.wearable.MessageEvent;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The watch's home screen. Google Play services is absent here, so its connection fails as it would on a
 * watch without them; the phone's answer is handed to it as the message the phone sends.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The phone's answer to the summary request, as WearableRequestListenerServiceTest (phone project) builds it. */
    public static final String ANSWER = "feeds_isInProgress:::false,,,feeds_lastType:::Right,,,feeds_lastStartedAt:::11:00 AM, yesterday"
            + ",,,feeds_lastFinishedAt:::11:15 AM, yesterday,,,feeds_lastDuration:::15:30,,,diapers_lastPeeAt:::12:00 PM, yesterday"
            + ",,,sleeps_isInProgress:::false,,,journal_isInProgress:::false,,,journalInProgress_isBath:::false";

    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity. setup()
     * drives it through create, start and resume before the test body runs.
     */
    private final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

    /**
     * A fixed MessageEvent with request id 1, the summary path, source node phone, and the given
     * text as UTF-8 bytes, so the activity and the parser read it as if the phone had sent it.
     */
    public static MessageEvent message(final String data) {
        return new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return RequestHandheldSummaryDataService.SUMMARY_PATH; }
            public byte[] getData() { return data.getBytes(StandardCharsets.UTF_8); }
            public String getSourceNodeId() { return "phone"; }
        };
    }

    /**
     * Pre-order walk: each view goes in before its children, so the list starts with the root and
     * follows tree order.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    private List<String> pageTexts() {
        List<View> views = new ArrayList<View>();
        collect(activity.findViewById(R.id.pager), views);
        List<String> texts = new ArrayList<String>();
        for (View view : views) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Returns the first view in tree order whose text matches exactly. Button is a TextView, so
     * button labels match too, and a missing label fails the test with that label in the message.
     */
    private View button(String text) {
        List<View> views = new ArrayList<View>();
        collect(activity.findViewById(R.id.pager), views);
        for (View view : views) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void thePhonesAnswerShowsTheLastFeedItsDurationAndTheLastDiaper() {
        activity.onMessageReceived(message(ANSWER));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_area).getVisibility());
        List<String> texts = pageTexts();
        // ANSWER has no poo time, so the page is expected to show a dash for it. containsAll
        // ignores order, and the failure message lists every text found.
        assertTrue(texts.toString(), texts.containsAll(List.of("Feeds", "Start a feed", "Last feed: Right", "Started: 11:00 AM, yesterday",
                "Finished: 11:15 AM, yesterday", "15:30", "Pee: 12:00 PM, yesterday", "Poo: -", "Awake", "Baths", "No bath running")));
    }

    @Test
    public void tappingLeftOnTheStartFeedPageSendsTheStartFeedActionThenAsksAgain() {
        activity.onMessageReceived(message(ANSWER));
        // Cleared so that the next reads return only the services started by the click.
        shadowOf(activity).clearStartedServices();

        button("Left").performClick();

        Intent action = shadowOf(activity).getNextStartedService();
        assertEquals("/feedbaby/feeds/start", action.getStringExtra("path"));
        assertEquals("LEFT", action.getStringExtra("data"));
        // The service started after the action has no path extra, so it is not a second action,
        // and the loading area is shown again.
        assertEquals(false, shadowOf(activity).getNextStartedService().hasExtra("path"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_area).getVisibility());
    }

    @Test
    public void withNoConnectionTheWatchShowsItsNoConnectionViewAndATapRetries() {
        // Runs all main-looper work posted with up to 16 s of delay, which lets the failed Play
        // services connection reach its no-connection state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        View noConnection = activity.findViewById(R.id.no_connection_area);
        assertEquals(View.VISIBLE, noConnection.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_area).getVisibility());

        shadowOf(activity).clearStartedServices();
        noConnection.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_area).getVisibility());
        // The tap must start the summary request service again, identified by its component class
        // name.
        assertEquals(RequestHandheldSummaryDataService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
