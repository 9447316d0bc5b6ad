/*
 * Tests the sleep screen and the sleep registry: starting a sleep, showing its running time,
 * adjusting its start and stopping it into the history; editing a saved sleep, with an end before
 * its start refused; and a feed start ending a running sleep. The helpers text and pickDateTime
 * read views and drive the date-then-time pickers. press and click come from the excretions test,
 * and waitFor polls because the screen updates off the test thread.
 */
package au.com.melridex.android.babyfeeding.client.android.sleepings;

import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.click;
import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.press;
import static au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.listeners.activities.CreateStickySleepingNotificationListener;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.layouts.FlattendEditTextBlock;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainSleeepingsActivityTest {

  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Uses the same database as the screen, so the registry's state reflects what the screen did.
   */
  private final SleepingsRegistry registry = new SleepingsRegistry(context);

  /**
   * Casts the view; anything that is not a TextView throws ClassCastException.
   */
  private static String text(View view) {
    return ((TextView) view).getText().toString();
  }

  /**
   * Clicking the row title opens a date picker, which is accepted unchanged; a time picker then
   * opens, takes the given hour and minute, and is accepted. The time dialog exists only after the
   * date is accepted, so the steps must run in this order.
   */
  private static void pickDateTime(View row, int hour, int minute) {
    row.findViewById(R.id.flattened_row_title_text).performClick();
    press((DatePickerDialog) ShadowDialog.getLatestDialog(), DatePickerDialog.BUTTON_POSITIVE);
    TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
    time.updateTime(hour, minute);
    press(time, TimePickerDialog.BUTTON_POSITIVE);
  }

  @Test
  public void sleepIsStartedShownRunningAdjustedAndStoppedIntoTheHistory() throws Exception {
    MainSleeepingsActivity activity = Robolectric.buildActivity(MainSleeepingsActivity.class).setup().get();
    View start = activity.findViewById(R.id.main_sleepings_start);
    // The screen loads its state in the background, so the start button is waited for before it is
    // clicked.
    waitFor(() -> start.getVisibility() == View.VISIBLE);

    click(start);
    waitFor(() -> activity.findViewById(R.id.main_sleepings_stop).getVisibility() == View.VISIBLE);
    assertTrue(registry.isSleepInProgress());
    // Starting a sleep launches UpdateSleepingTimeService and posts one notification.
    Intent timer = shadowOf(activity).getNextStartedService();
    assertEquals(UpdateSleepingTimeService.class.getName(), timer.getComponent().getClassName());
    assertEquals(1, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());

    UpdateSleepingTimeService service = Robolectric.buildService(UpdateSleepingTimeService.class).create().get();
    // onHandleIntent keeps updating the elapsed text until stop is called, so it runs on its own
    // thread; join then waits for that loop to end.
    Thread loop = new Thread(() -> service.onHandleIntent(timer));
    loop.start();
    // A sleep that has only just started shows "Sleeping for 0:0…".
    waitFor(() -> text(activity.findViewById(R.id.main_sleepings_elapsed)).startsWith("Sleeping for 0:0"));
    UpdateSleepingTimeService.stop();
    loop.join();

    Calendar earlier = Calendar.getInstance();
    // Ninety minutes back; the picker takes only hour and minute, so the start time loses its
    // seconds.
    earlier.add(Calendar.MINUTE, -90);
    click(activity.findViewById(R.id.main_sleepings_adjust));
    TimePickerDialog adjust = (TimePickerDialog) ShadowDialog.getLatestDialog();
    adjust.updateTime(earlier.get(Calendar.HOUR_OF_DAY), earlier.get(Calendar.MINUTE));
    press(adjust, TimePickerDialog.BUTTON_POSITIVE);

    click(activity.findViewById(R.id.main_sleepings_stop));
    ListView list = (ListView) activity.findViewById(R.id.main_sleepings_history);
    // Waits for all of the following: stop processed, one history row, that row complete, and a
    // last sleep of 1 h 3x min, since 90 minutes plus seconds and picker rounding gives 30 or 31
    // minutes.
    waitFor(() -> start.getVisibility() == View.VISIBLE && list.getCount() == 1 && ((Sleeping) list.getItemAtPosition(0)).isComplete()
        && text(activity.findViewById(R.id.main_sleepings_latest)).startsWith("Last sleep: 1 hours, 3"));

    assertFalse(registry.isSleepInProgress());
    View row = list.getAdapter().getView(0, null, list);
    assertTrue(text(row.findViewById(R.id.sleepings_row_duration)).matches("1 hours, 3[01] minutes"));
    // The today total reaches 1 hours, 3x only if more than 92 minutes (90 plus margin) have
    // passed since midnight; otherwise part of the sleep falls on yesterday, so only the prefix is
    // checked.
    long sinceMidnight = System.currentTimeMillis() - new DateTime().withTimeAtStartOfDay().getMillis();
    String today = text(activity.findViewById(R.id.main_sleepings_today));
    assertTrue(today, today.startsWith(sinceMidnight > 92 * 60000 ? "Today: 1 hours, 3" : "Today: "));
    // Stopping the sleep also removes its notification.
    assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
  }

  @Test
  public void rowOpensTheEditScreenWhichRefusesAnEndBeforeTheStart() throws Exception {
    DateTime yesterday = new DateTime().withTimeAtStartOfDay().minusDays(1);
    // A nap from 20:00 to 22:00 yesterday, the only row in the history.
    Sleeping nap = registry.addSleep(yesterday.plusHours(20).toDate(), yesterday.plusHours(22).toDate());
    MainSleeepingsActivity activity = Robolectric.buildActivity(MainSleeepingsActivity.class).setup().get();
    ListView list = (ListView) activity.findViewById(R.id.main_sleepings_history);
    waitFor(() -> list.getCount() == 1);
    // Clicking the row's note opens a dialog whose neutral button starts the editor, which is then
    // built from that started intent.
    list.getAdapter().getView(0, null, list).findViewById(R.id.sleepings_row_note).performClick();
    press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
    EditSleepingActivity editor = Robolectric.buildActivity(EditSleepingActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();

    // An end of 19:00 comes before the 20:00 start: a toast appears, the editor stays open, and
    // the stored end is still 22:00.
    pickDateTime(editor.findViewById(R.id.edit_sleeping_end), 19, 0);
    click(editor.findViewById(R.id.edit_sleeping_buttons), R.id.dialog_two_buttons_right);
    assertEquals("The end of a sleep cannot be before its start.", ShadowToast.getTextOfLatestToast());
    assertFalse(editor.isFinishing());
    assertEquals(yesterday.plusHours(22).toDate(), registry.getLatest().getEndTime());

    // An end of 23:30 is valid; saving closes the editor and updates the same sleep in place,
    // keeping its id and start.
    pickDateTime(editor.findViewById(R.id.edit_sleeping_end), 23, 30);
    ((FlattendEditTextBlock) editor.findViewById(R.id.edit_sleeping_note)).setText("long nap");
    click(editor.findViewById(R.id.edit_sleeping_buttons), R.id.dialog_two_buttons_right);
    assertTrue(editor.isFinishing());
    Sleeping saved = registry.getLatest();
    assertEquals(nap.getId(), saved.getId());
    assertEquals(yesterday.plusHours(20).toDate(), saved.getStartTime());
    assertEquals(yesterday.plusHours(23).plusMinutes(30).toDate(), saved.getEndTime());
    assertEquals("long nap", saved.getNote());
  }

  @Test
  public void startingAFeedEndsTheRunningSleepAndItsNotification() {
    registry.startSleep();
    // The listener posts the sticky sleeping notification for the running sleep, so the next line
    // has one to count.
    new CreateStickySleepingNotificationListener(context, BabyIdControl.ALWAYS_MOST_UP_TO_DATE_AT_TIME_OF_CALL()).onClick(null);
    NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    assertEquals(1, shadowOf(notifications).size());

    // Starting a feed completes the running sleep and removes its notification.
    new FeedingServiceImpl(context).start(FeedingType.LEFT);
    assertFalse(registry.isSleepInProgress());
    assertTrue(registry.getLatest().isComplete());
    assertEquals(0, shadowOf(notifications).size());
  }
}
