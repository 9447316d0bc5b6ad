/*
 * Tests the screens that edit one stored feed. Feeds are added through the feeding services, and
 * the edit activity is opened with the feed in its "feedingHistory" extra. Times are changed by
 * driving the real date and time picker dialogs. In the three-button bar, the right button saves
 * and the left one deletes. Each test reads the latest feed back from the service to check what
 * was stored: new times and note with out-of-range pauses dropped, an end before the start refused
 * with a toast, and a bottle feed's quantity and liquid type changed, then the feed deleted.
 */
package au.com.melridex.android.babyfeeding.client.android;

import static au.com.melridex.android.babyfeeding.client.android.MainFeedsActivityTest.click;
import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.BottleQuantity;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPause;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPauseDao;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditFeedingHistoryItemActivityTest {

    private static final long MINUTE = 60000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final FeedingServiceImpl feedingService = new FeedingServiceImpl(context);

    /**
     * The bound lets the same helper open the bottle edit screen, which the bound shows to be a
     * subclass of the breast feed screen.
     */
    private <T extends EditBreastFeedingHistoryItemActivity> T open(Class<T> type, FeedingHistory feed) {
        return Robolectric.buildActivity(type, new Intent(context, type).putExtra("feedingHistory", feed)).setup().get();
    }

    /**
     * Tapping the row title opens a date picker. The time picker only appears once the date is
     * confirmed and the main looper has run, so the steps must stay in this order. The final idle
     * applies the chosen time to the row before the caller saves.
     */
    private static void pick(EditBreastFeedingHistoryItemActivity activity, int rowId, Calendar time) {
        activity.findViewById(rowId).findViewById(R.id.flattened_row_title_text).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * minutes * MINUTE is computed as a long, so large minute counts do not overflow int.
     */
    private static Calendar minutesAgo(int minutes) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(System.currentTimeMillis() - minutes * MINUTE);
        // The pickers set only hour and minute, so seconds and milliseconds are zeroed to let the
        // saved time equal this Calendar exactly; 100 minutes before 10:37:42.315 gives
        // 08:57:00.000.
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    @Test
    public void editedTimesAndNoteAreSavedAndPausesOutsideTheFeedDropped() throws Exception {
        // The feed runs from 120 to 60 minutes ago, with a pause from 115 to 110 minutes ago.
        Date start = new Date(System.currentTimeMillis() - 120 * MINUTE);
        feedingService.add(FeedingType.LEFT, start, new Date(start.getTime() + 60 * MINUTE));
        FeedingHistory feed = feedingService.getLatest();
        new FeedingPauseDao(context).create(feed, new FeedingPause(null, new Date(start.getTime() + 5 * MINUTE), new Date(start.getTime() + 10 * MINUTE)));
        EditBreastFeedingHistoryItemActivity activity = open(EditBreastFeedingHistoryItemActivity.class, feedingService.getLatest());
        TableLayout pauseTable = (TableLayout) activity.findViewById(R.edit_feeding_history_item.pauseTable);
        // The pause table is filled in the background, so the test waits for it to become visible.
        waitFor(() -> pauseTable.getVisibility() == View.VISIBLE);
        assertEquals(2, pauseTable.getChildCount());
        // Idling lets layout finish, so getRight() and getWidth() below hold measured sizes.
        shadowOf(Looper.getMainLooper()).idle();
        TextView pauseDuration = (TextView) activity.findViewById(R.partial_pause_table.pauseRowDuration);
        // The 5-minute pause is shown as "5:00".
        assertEquals("5:00", pauseDuration.getText().toString());
        assertTrue(pauseDuration.getRight() > 0 && pauseDuration.getRight() <= pauseTable.getWidth());

        // The new start, 100 minutes ago, is later than the whole pause (115 to 110 minutes ago),
        // so that pause falls outside the edited feed and must be gone after the save.
        Calendar newStart = minutesAgo(100);
        Calendar newEnd = minutesAgo(70);
        pick(activity, R.id.edit_feeding_history_item_start, newStart);
        pick(activity, R.id.edit_feeding_history_item_end, newEnd);
        ((FlattendEditTextBlock) activity.findViewById(R.id.edit_feeding_history_item_note)).setText("sleepy");
        click(activity.findViewById(R.id.edit_feeding_history_item_buttons), R.id.dialog_three_buttons_right);

        FeedingHistory saved = feedingService.getLatest();
        // Exact equality holds only because minutesAgo zeroed the seconds and milliseconds.
        assertEquals(newStart.getTime(), saved.getStartTime());
        assertEquals(newEnd.getTime(), saved.getEndTime());
        assertEquals("sleepy", saved.getNote());
        assertTrue(saved.getPauses().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEndBeforeTheStartIsRefused() {
        Date start = new Date(System.currentTimeMillis() - 120 * MINUTE);
        feedingService.add(FeedingType.RIGHT, start, new Date(start.getTime() + 30 * MINUTE));
        EditBreastFeedingHistoryItemActivity activity = open(EditBreastFeedingHistoryItemActivity.class, feedingService.getLatest());
        // The start is 120 minutes ago, so an end 150 minutes ago comes before it.
        pick(activity, R.id.edit_feeding_history_item_end, minutesAgo(150));
        click(activity.findViewById(R.id.edit_feeding_history_item_buttons), R.id.dialog_three_buttons_right);

        assertEquals(activity.getString(R.string.feeds_edit_endBeforeStart), ShadowToast.getTextOfLatestToast());
        // The stored end is still the original start + 30 minutes, which is 90 minutes ago, so
        // nothing was saved.
        assertEquals(new Date(start.getTime() + 30 * MINUTE), feedingService.getLatest().getEndTime());
    }

    @Test
    public void bottleFeedIsEditedThenDeleted() {
        Date start = new Date(System.currentTimeMillis() - 60 * MINUTE);
        // A 2-unit imperial bottle of milk, lasting 15 minutes and ending 45 minutes ago.
        new BottleFeedingServiceImpl(context).add(BottleQuantity.imperialValueOf("2"), start, new Date(start.getTime() + 15 * MINUTE), BottleLiquidType.MILK);
        // The plain feeding service returns the bottle feed as its latest entry, which the test
        // casts to BottleFeedingHistory below.
        EditBottleFeedingHistoryItemActivity activity = open(EditBottleFeedingHistoryItemActivity.class, feedingService.getLatest());
        // One press of "more" takes the quantity from 2 to the 2.25 asserted below.
        click(activity, R.id.bottle_quantity_more);
        activity.findViewById(R.id.bottle_liquid_pump).performClick();
        click(activity.findViewById(R.id.edit_feeding_history_item_buttons), R.id.dialog_three_buttons_right);

        BottleFeedingHistory saved = (BottleFeedingHistory) feedingService.getLatest();
        assertEquals("2.25", saved.getDetail().getOz().getDisplayableQuantity());
        assertEquals(BottleLiquidType.PUMP, saved.getDetail().getBottleLiquidType());

        EditBottleFeedingHistoryItemActivity again = open(EditBottleFeedingHistoryItemActivity.class, saved);
        // The left button deletes, and with no other feed stored, getLatest then returns null.
        click(again.findViewById(R.id.edit_feeding_history_item_buttons), R.id.dialog_three_buttons_left);
        assertNull(feedingService.getLatest());
        assertTrue(again.isFinishing());
    }
}
