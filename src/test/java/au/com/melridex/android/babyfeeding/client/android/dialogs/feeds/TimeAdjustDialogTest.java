/*
 * Drives the time-adjust dialog inside a Robolectric-built host activity. A picked start earlier
 * than the previous record must be refused with a toast, and a valid one must reach the listener.
 * Each pick builds a fresh dialog whose previous-record source returns a fixed time and whose
 * listener writes into a shared field.
 */
package au.com.melridex.android.babyfeeding.client.android.dialogs.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import au.com.melridex.android.babyfeeding.client.android.ComingSoonActivity;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimeAdjustDialogTest {

    /**
     * Written only by the listener in pick. It stays null when the dialog refuses the time, which
     * the first assertion relies on.
     */
    private Date adjusted;

    @Test
    public void aNewStartMustComeAfterThePreviousRecord() {
        Activity screen = Robolectric.buildActivity(ComingSoonActivity.class).setup().get();
        // The previous record is two hours ago. The first pick, one hour before it (three hours
        // ago), is too early, and the second (one hour ago) falls between it and now.
        final Date previous = new Date(System.currentTimeMillis() - 2 * 60 * 60 * 1000L);
        Calendar beforePrevious = Calendar.getInstance();
        beforePrevious.setTime(new Date(previous.getTime() - 60 * 60 * 1000L));
        pick(screen, previous, beforePrevious);
        assertNull(adjusted);
        assertEquals("The start time must be after the previous record.", ShadowToast.getTextOfLatestToast());

        Calendar anHourAgo = Calendar.getInstance();
        anHourAgo.add(Calendar.HOUR_OF_DAY, -1);
        pick(screen, previous, anHourAgo);
        // Compares minutes since midnight, so only hour and minute must match. For example, 14:30
        // gives 14 × 60 + 30 = 870 on both sides.
        assertEquals(anHourAgo.get(Calendar.HOUR_OF_DAY) * 60 + anHourAgo.get(Calendar.MINUTE), adjusted.getHours() * 60 + adjusted.getMinutes());
        assertTrue(adjusted.after(previous) && adjusted.before(new Date()));
    }

    private void pick(Activity screen, final Date previous, Calendar time) {
        TimeAdjustDialog dialog = new TimeAdjustDialog(screen, new Date(), new TimeOfPreviousRecordSource() {
            @Override
            public Date loadTimeOfPreviousRecord() {
                return previous;
            }
        }, new TimeAdjustedListener() {
            @Override
            public void onComplete(Date newDate) {
                adjusted = newDate;
            }
        });
        // The dialog must be shown before getButton, which returns null until an AlertDialog has
        // been created.
        dialog.show();
        dialog.updateTime(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper, so the toast or the listener call has happened
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }
}
