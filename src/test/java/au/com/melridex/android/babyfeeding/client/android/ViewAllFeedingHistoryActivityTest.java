/*
 * Checks the full feeding history screen against 25 finished feeds plus one in progress. Finished
 * feeds are paged newest first, and a confirmed clear-all empties both the store and the list.
 */
package au.com.melridex.android.babyfeeding.client.android;

import static au.com.melridex.android.babyfeeding.client.android.MainFeedsActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewAllFeedingHistoryActivityTest {

    private static final long MINUTE = 60000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final FeedingServiceImpl feedingService = new FeedingServiceImpl(context);

    /**
     * Clicks a button of the latest alert dialog, then idles the main looper so the work posted by
     * the click runs before the next assertion.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void finishedFeedsArePagedNewestFirstAndAllCanBeCleared() {
        long now = System.currentTimeMillis();
        // Feed i starts i hours ago and lasts 20 minutes, alternating LEFT and RIGHT; i = 1 gives
        // the newest feed, starting 60 minutes ago.
        for (int i = 25; i > 0; i--) {
            Date start = new Date(now - i * 60 * MINUTE);
            feedingService.add(i % 2 == 0 ? FeedingType.LEFT : FeedingType.RIGHT, start, new Date(start.getTime() + 20 * MINUTE));
        }
        // The feed left running here appears on neither page: 19 on the first plus 6 on the second
        // account for only the 25 finished feeds.
        feedingService.start(FeedingType.LEFT);
        ViewAllFeedingHistoryActivity activity = Robolectric.buildActivity(ViewAllFeedingHistoryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.view_all_feeding_history_list);
        View pages = activity.findViewById(R.id.view_all_feeding_history_pages);
        Button next = (Button) pages.findViewById(R.id.dialog_three_buttons_right).findViewById(R.id.flattened_button);

        assertEquals(19, list.getCount());
        assertTrue(((FeedingHistory) list.getItemAtPosition(0)).isComplete());
        // Position 0 holds the newest finished feed, i = 1, so it started at now minus 60 minutes.
        assertEquals(new Date(now - 60 * MINUTE), ((FeedingHistory) list.getItemAtPosition(0)).getStartTime());
        assertTrue(next.isEnabled());
        click(pages, R.id.dialog_three_buttons_right);
        assertEquals(6, list.getCount());
        // The last row of page two is the oldest feed, i = 25, and with no further page the next
        // button is disabled.
        assertEquals(new Date(now - 25 * 60 * MINUTE), ((FeedingHistory) list.getItemAtPosition(5)).getStartTime());
        assertFalse(next.isEnabled());
        click(pages, R.id.dialog_three_buttons_left);
        assertEquals(19, list.getCount());

        click(activity, R.id.view_all_feeding_history_clear_all);
        // Confirming the clear-all removes every feed, so getLatest returns null and the empty
        // view is shown.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(feedingService.getLatest());
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_all_feeding_history_empty).getVisibility());
        // The screen then asks again, and answering with the negative button finishes it.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }
}
