/*
 * Robolectric tests that drive the settings screens through their views and then check what the
 * screens show, what the properties registry stores, which alarms the shadow AlarmManager holds
 * and what later screens display. The cases cover bottle units, skins, start-feeding reminders,
 * paid settings on an install dated 21 days back, and journal reminders at a time of day. Each
 * test builds its own activities, but all share the registry made on the application context,
 * which @Before resets. The helpers work in pairs: choose and rowTitle drive and read settings
 * rows, and alarmsOf and alarmOf find the alarms those rows arm.
 */
package au.com.melridex.android.babyfeeding.client.android;

import static au.com.melridex.android.babyfeeding.client.android.MainFeedsActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.client.android.dialogs.NotAuthorizedDialog;
import au.com.melridex.android.babyfeeding.client.android.favorites.FavoriteScreenType;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartFeedAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.receivers.StartGeneralNoteTimeOfDayAlarmBroadcastReceiver;
import au.com.melridex.android.babyfeeding.client.android.skins.ApplicationSkin;
import au.com.melridex.android.babyfeeding.history.BottleMeasurementType;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTriggerRegistryImpl;
import au.com.melridex.android.babyfeeding.notifications.timeofday.generalnotes.TimeOfDayGeneralNotesNotificationTriggerDao;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivitiesTest {

    /**
     * One minute in milliseconds, the unit the trigger durations and alarm times below are
     * compared in.
     */
    private static final long MINUTE = 60000L;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built on the application context, so whatever a screen saves can be read back here without
     * going through the UI.
     */
    private final ApplicationPropertiesRegistryImpl registry = new ApplicationPropertiesRegistryImpl(context);

    @Before
    public void freshSkin() {
        // Drops any skin cached in the registry, so skin checks start from what is stored.
        registry.clearCachedSkin();
        // Keeps the auto full-screen timer off, so no timer-driven screen switch runs while a test
        // is clicking.
        registry.setAutoFullScreenTimer(false);
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so work posted by a click finishes
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a settings row and picks the labelled choice in the dialog it opens. */
    private static void choose(Activity activity, int row, String label) {
        // Opening the row's title shows a list dialog, taken below as the latest AlertDialog.
        activity.findViewById(row).findViewById(R.id.flattened_row_title_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // Matches the visible label with equals, so the label must be the exact item string,
            // such as "oz".
            if (label.equals(dialog.getListView().getItemAtPosition(i))) {
                shadowOf(dialog).clickOnItem(i);
                // Lets the posted save and row refresh run before the caller reads the row title.
                idle();
                return;
            }
        }
        // A missing label fails the test here instead of leaving the setting unchanged without
        // notice.
        throw new AssertionError("no choice " + label);
    }

    private static String rowTitle(Activity activity, int row) {
        return ((TextView) activity.findViewById(row).findViewById(R.id.flattened_row_title_text)).getText().toString();
    }

    @Test
    public void bottleUnitsSwitchedToOzShowOnTheBottleScreen() {
        // Starts from metric, so switching to oz is a visible change from "ml".
        registry.saveBottleMeasurementType(BottleMeasurementType.METRIC);
        SettingsGeneralActivity settings = Robolectric.buildActivity(SettingsGeneralActivity.class).setup().get();
        assertEquals("Bottle, pumping and medicine units: ml", rowTitle(settings, R.id.settings_general_bottle_units));

        choose(settings, R.id.settings_general_bottle_units, "oz");

        assertEquals("Bottle, pumping and medicine units: oz", rowTitle(settings, R.id.settings_general_bottle_units));
        // A newly built bottle screen reads the saved unit, which shows the setting persists
        // beyond the settings screen.
        StartBottleFeedingActivity bottle = Robolectric.buildActivity(StartBottleFeedingActivity.class).setup().get();
        assertEquals("0.25 oz", ((TextView) bottle.findViewById(R.id.bottle_quantity_value)).getText().toString());
    }

    @Test
    public void choosingASkinReThemesTheOpenScreens() {
        // registerBackdoor is called first; the test that expects the not-authorized dialog leaves
        // it out.
        registry.registerBackdoor();
        // The feeds and general screens are set up and then paused, standing behind the themes
        // screen the way they would be when opened from them.
        ActivityController<MainFeedsActivity> feeds = Robolectric.buildActivity(MainFeedsActivity.class).setup().pause();
        ActivityController<SettingsGeneralActivity> general = Robolectric.buildActivity(SettingsGeneralActivity.class).setup();
        general.pause();
        SettingsThemesActivity themes = Robolectric.buildActivity(SettingsThemesActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) themes.findViewById(R.id.settings_list_rows);
        // The theme buttons sit in ApplicationSkin order, so a skin's ordinal is its child index.
        Button skyBlue = (Button) rows.getChildAt(ApplicationSkin.SKY_BLUE.ordinal());
        assertEquals("Sky blue", skyBlue.getText().toString());

        skyBlue.performClick();

        // One click stores the skin, marks its button "(current)" and repaints the themes window
        // at once.
        assertEquals(ApplicationSkin.SKY_BLUE, registry.skin());
        assertEquals("Sky blue (current)", skyBlue.getText().toString());
        assertEquals(context.getColor(R.color.SkyBlue_background), ((ColorDrawable) themes.getWindow().getDecorView().getBackground()).getColor());
        // The paused general screen takes the new window and row colours only once it is resumed.
        general.resume();
        assertEquals(context.getColor(R.color.SkyBlue_background), ((ColorDrawable) general.get().getWindow().getDecorView().getBackground()).getColor());
        View row = general.get().findViewById(R.id.settings_general_clock_format).findViewById(R.id.flattened_row_data_content);
        assertEquals(context.getColor(R.color.SkyBlue_row), ((ColorDrawable) row.getBackground()).getColor());
        feeds.resume();
        assertHeader(R.color.SkyBlue_header, general.get().findViewById(R.id.one_screen_deep_handler_view));
        assertHeader(R.color.SkyBlue_header, feeds.get().findViewById(R.id.main_feeds_baby_bar));
        // Both screens are paused and resumed again around a second choice, so a later change must
        // reach them too, not only the first.
        general.pause();
        feeds.pause();
        rows.getChildAt(ApplicationSkin.SUNSET.ordinal()).performClick();
        general.resume();
        feeds.resume();
        assertHeader(R.color.Sunset_header, general.get().findViewById(R.id.one_screen_deep_handler_view));
        assertHeader(R.color.Sunset_header, feeds.get().findViewById(R.id.main_feeds_baby_bar));
    }

    /** The header bar has the skin's colour and the bar inflated into it does not paint over it. */
    private void assertHeader(int colour, View header) {
        assertEquals(context.getColor(colour), ((ColorDrawable) header.getBackground()).getColor());
        // The bar inflated into the header must have no background of its own, or it would hide
        // the skin's header colour.
        assertNull(((ViewGroup) header).getChildAt(0).getBackground());
    }

    @Test
    public void feedingReminderAddedAfterAFeedIsSetAtOnceAndDeletingItCancelsItsAlarm() throws InterruptedException {
        registry.registerBackdoor();
        MainFeedsActivity feeds = Robolectric.buildActivity(MainFeedsActivity.class).setup().get();
        // Starting and stopping a left feed leaves a finished feed, whose end time the new
        // reminder is counted from.
        click(feeds, R.id.main_feeds_start_left);
        click(feeds, R.id.main_feeds_stop);
        // Waits for the work handed to AppThreads, so the feed is stored before the reminder
        // screens read it.
        AppThreads.await();
        SettingsNotificaitonsActivity alarms = Robolectric.buildActivity(SettingsNotificaitonsActivity.class).setup().get();
        ((ViewGroup) alarms.findViewById(R.id.settings_list_rows)).getChildAt(0).findViewById(R.id.flattened_row_title_text).performClick();
        // Robolectric does not launch the next activity itself; the intent the first row sends is
        // captured and used to build the reminder screen.
        Intent opened = shadowOf(alarms).getNextStartedActivity();
        SettingsStartFeedingNotificationsActivity screen = Robolectric.buildActivity(SettingsStartFeedingNotificationsActivity.class, opened).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.settings_triggers_list);
        // The list may already hold triggers, so counts are checked relative to this number rather
        // than to zero.
        int seeded = list.getCount();

        click(screen, R.id.settings_triggers_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.dialog_add_notification_trigger.hoursSpinner)).setSelection(2);
        ((Spinner) dialog.findViewById(R.dialog_add_notification_trigger.minutesSpiner)).setSelection(30);
        // Spinner indexes 2 and 30 give 2 hours 30 minutes, which is 150 × 60000 = 9,000,000 ms;
        // idling lets the spinner selection callbacks run before Save.
        idle();
        dialog.findViewById(R.dialog_add_notification_trigger.repeatingAlarm).performClick();
        dialog.findViewById(R.dialog_add_notification_trigger.save).performClick();
        idle();

        assertFalse(dialog.isShowing());
        assertEquals(seeded + 1, list.getCount());
        // The new trigger's place in the list is not fixed, so it is found by its 150-minute
        // duration.
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (((FeedingNotificationTrigger) list.getItemAtPosition(i)).getNotificationDurationInMilliseconds() == 150 * MINUTE) {
                position = i;
            }
        }
        FeedingNotificationTrigger trigger = (FeedingNotificationTrigger) list.getItemAtPosition(position);
        assertTrue(trigger.isRepeatingAlarm());
        // A row is built straight from the adapter; its first child is the label and its third is
        // the delete button.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        assertEquals("2 hours, 30 minutes", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals(3, row.getChildCount());

        // Waits for the background work that arms the alarm before the alarm is looked up.
        AppThreads.await();
        FeedingHistory feed = new FeedingServiceImpl(context).getLatest();
        ScheduledAlarm alarm = alarmOf(StartFeedAlarmBroadcastReceiver.class, trigger.getId());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(150 * MINUTE, intent.getLongExtra("durationInMilliseconds", 0));
        assertTrue(intent.getBooleanExtra("repeating", false));
        // The alarm is due 150 minutes after the feed ended, within 2000 ms; a feed ending at time
        // T gives T + 9,000,000.
        assertEquals(feed.getEndTime().getTime() + 150 * MINUTE, alarm.triggerAtTime, 2000);

        ImageButton delete = (ImageButton) row.getChildAt(2);
        delete.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting asks for confirmation first; only the positive button removes the trigger.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AppThreads.await();
        assertEquals(seeded, list.getCount());
        for (FeedingNotificationTrigger left : new FeedingNotificationTriggerRegistryImpl(context).getAllStartFeedingNotifications()) {
            assertFalse(left.getId().equals(trigger.getId()));
        }
        assertNull(alarmOf(StartFeedAlarmBroadcastReceiver.class, trigger.getId()));
        // The matching alarm count must also be back to the seeded count, so no other
        // start-feeding alarm was left behind.
        assertEquals(seeded, alarmsOf(StartFeedAlarmBroadcastReceiver.class).size());
    }

    /**
     * Scans every alarm the shadow AlarmManager holds and keeps those whose saved intent is aimed
     * at the given receiver class.
     */
    private static List<ScheduledAlarm> alarmsOf(Class<?> receiver) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm scheduled : shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(scheduled.operation).getSavedIntent().getComponent().getClassName())) {
                found.add(scheduled);
            }
        }
        return found;
    }

    /**
     * Narrows alarmsOf to the alarm whose intent carries the given triggerId extra; it returns
     * null when none matches, and triggerId must not be null, since the comparison unboxes it.
     */
    private static ScheduledAlarm alarmOf(Class<?> receiver, Long triggerId) {
        for (ScheduledAlarm scheduled : alarmsOf(receiver)) {
            if (shadowOf(scheduled.operation).getSavedIntent().getLongExtra("triggerId", 0) == triggerId) {
                return scheduled;
            }
        }
        return null;
    }

    @Test
    public void afterTheTrialPaidSettingsOpenTheNotAuthorisedDialog() {
        // Sets the stored install time 21 days back (21 × 24 × 60 = 30,240 minutes), the condition
        // under which these settings open the not-authorized dialog.
        context.getSharedPreferences("au.com.veltelor.android.babyfeeding.client.android.PreferenceFile", 0).edit()
                .putLong("INSTALLED_TIME_IN_MILLISECONDS_FROM_EPOCH", System.currentTimeMillis() - 21 * 24 * 60 * MINUTE).commit();
        // The favourite screen is set first so the test can show that a refused change leaves it
        // as it was.
        registry.setFavoriteScreenType(FavoriteScreenType.FEEDINGS);
        SettingsGeneralActivity settings = Robolectric.buildActivity(SettingsGeneralActivity.class).setup().get();

        settings.findViewById(R.id.settings_general_favorite_screen).findViewById(R.id.flattened_row_title_text).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotAuthorizedDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(FavoriteScreenType.FEEDINGS, registry.getFavoriteScreenType());

        SettingsThemesActivity themes = Robolectric.buildActivity(SettingsThemesActivity.class).setup().get();
        ((ViewGroup) themes.findViewById(R.id.settings_list_rows)).getChildAt(ApplicationSkin.SUNSET.ordinal()).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotAuthorizedDialog);
        // A refused skin choice leaves the skin that getUgliest returns.
        assertEquals(ApplicationSkin.getUgliest(), registry.skin());

        SettingsStopFeedingNotificationsActivity triggers = Robolectric.buildActivity(SettingsStopFeedingNotificationsActivity.class).setup().get();
        ListView list = (ListView) triggers.findViewById(R.id.settings_triggers_list);
        int count = list.getCount();
        ((ViewGroup) list.getAdapter().getView(0, null, list)).findViewById(213817238).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotAuthorizedDialog);
        // The stop-feeding trigger count read from the registry is unchanged, so the refused
        // action removed nothing.
        assertEquals(count, new FeedingNotificationTriggerRegistryImpl(context).getAllStopFeedingNotifications().size());
    }

    @Test
    public void journalReminderAtATimeOfDayIsAddedFromTheAlarmsScreenArmedAndDeletedDisarmed() throws InterruptedException {
        SettingsNotificaitonsActivity alarms = Robolectric.buildActivity(SettingsNotificaitonsActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) alarms.findViewById(R.id.settings_list_rows);
        // The reminder rows follow two other rows, so a Kind's row is at index 2 plus its ordinal.
        rows.getChildAt(2 + SettingsRemindersActivity.Kind.JOURNAL_TIME_OF_DAY.ordinal()).findViewById(R.id.flattened_row_title_text).performClick();
        Intent opened = shadowOf(alarms).getNextStartedActivity();
        SettingsRemindersActivity screen = Robolectric.buildActivity(SettingsRemindersActivity.class, opened).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.settings_triggers_list);
        // This screen starts with no journal reminders in a fresh environment.
        assertEquals(0, list.getCount());

        click(screen, R.id.settings_triggers_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner choice = (Spinner) dialog.findViewById(R.id.settings_reminder_choice);
        // The reminder choice spinner is shown in this dialog, and the bath entry is picked by its
        // label.
        assertEquals(View.VISIBLE, choice.getVisibility());
        for (int i = 0; i < choice.getCount(); i++) {
            if ("Hygiene: Bath".equals(choice.getItemAtPosition(i))) {
                choice.setSelection(i);
            }
        }
        ((Spinner) dialog.findViewById(R.dialog_add_notification_trigger.hoursSpinner)).setSelection(19);
        ((Spinner) dialog.findViewById(R.dialog_add_notification_trigger.minutesSpiner)).setSelection(5);
        dialog.findViewById(R.dialog_add_notification_trigger.save).performClick();
        idle();

        assertEquals(1, list.getCount());
        assertEquals("7:05 PM - Hygiene: Bath", list.getItemAtPosition(0).toString());
        AppThreads.await();
        List<ScheduledAlarm> armed = alarmsOf(StartGeneralNoteTimeOfDayAlarmBroadcastReceiver.class);
        assertEquals(1, armed.size());
        // The alarm time is read in the local calendar, so it must land on hour 19, minute 5
        // whatever the date.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(armed.get(0).triggerAtTime);
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        // Tapping a reminder opens a confirmation, and its positive button deletes it.
        shadowOf(list).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AppThreads.await();
        // Deleting clears the list row, the armed alarm and the stored trigger alike.
        assertEquals(0, list.getCount());
        assertTrue(alarmsOf(StartGeneralNoteTimeOfDayAlarmBroadcastReceiver.class).isEmpty());
        List<?> left = new TimeOfDayGeneralNotesNotificationTriggerDao(context).getAll();
        assertTrue(left.isEmpty());
    }
}
