/*
 * Tests reminder alarms from end to end. BabyNotificationHandler schedules them into Robolectric's
 * shadow alarm manager, the tests find them by the receiver class named in each alarm's saved
 * intent, check their trigger times, then deliver the intent to that receiver and inspect the
 * notification it posts. feedingTimeTriggers sets the stored feeding-time triggers and reschedule
 * clears and rebuilds all alarms. alarmsOf filters the scheduled alarms by receiver, and fire
 * delivers one alarm and returns its notification. The cases covered are which feed the feed
 * countdown starts from, a repeating reminder firing again, cancelling by trigger and by baby, and
 * the diaper reminder.
 */
package au.com.melridex.android.babyfeeding.client.android.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import au.com.melridex.android.babyfeeding.AppThreads;
import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.notifications.BabyNotificationHandler;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;
import au.com.melridex.android.babyfeeding.notifications.feeding.StartFeedAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTrigger;
import au.com.melridex.android.babyfeeding.notifications.feeding.triggers.FeedingNotificationTriggerRegistryImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

/**
 * Reminders as the app schedules them at start-up (BabyNotificationHandler), fired through their receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmsTest {

    /**
     * Durations in milliseconds, the unit of feed dates and alarm trigger times.
     */
    private static final long MINUTE = 60000L;
    private static final long HOUR = 60 * MINUTE;

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final ApplicationPropertiesRegistryImpl settings = new ApplicationPropertiesRegistryImpl(context);
    /**
     * Captured once when the test object is built; feed times and expected triggers are offsets
     * from it, and the 2000 ms tolerance in the assertions absorbs the time that passes meanwhile.
     */
    private final long now = System.currentTimeMillis();

    /**
     * Keeps the scheduled alarms whose PendingIntent targets the given receiver class, in the
     * shadow's order; the result is an empty list when there are none.
     */
    private List<ScheduledAlarm> alarmsOf(Class<? extends BroadcastReceiver> receiver) {
        List<ScheduledAlarm> found = new ArrayList<ScheduledAlarm>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** The seeded feeding-time triggers are replaced by the given ones, as the settings screen does. */
    private List<FeedingNotificationTrigger> feedingTimeTriggers(FeedingNotificationTrigger... triggers) {
        // Every stored start-feeding trigger is deleted first, so only the triggers passed in can
        // produce alarms.
        FeedingNotificationTriggerRegistryImpl registry = new FeedingNotificationTriggerRegistryImpl(context);
        for (FeedingNotificationTrigger seeded : registry.getAllStartFeedingNotifications()) {
            registry.delete(seeded.getId());
        }
        for (FeedingNotificationTrigger trigger : triggers) {
            registry.register(trigger);
        }
        // The list is re-read from the registry so callers get the stored triggers with their
        // assigned ids, which the cancelling test passes to clear.
        return registry.getAllStartFeedingNotifications();
    }

    private static void reschedule(BabyNotificationHandler handler) {
        // Clearing first keeps alarms built from the previous settings out of the counts and times
        // that follow.
        handler.clear();
        handler.schedule();
    }

    /**
     * Delivers one alarm's saved intent to its receiver.
     */
    private Notification fire(ScheduledAlarm alarm, BroadcastReceiver receiver) {
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        receiver.onReceive(context, intent);
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification may exist across the whole manager, so fire can be used only
        // once per test.
        assertEquals(1, posted.size());
        assertEquals("REMINDERS", posted.get(0).getChannelId());
        return posted.get(0);
    }

    @Test
    public void feedReminderCountsFromWhereTheSettingSaysAndARepeatingOneFiresAgain() {
        // The assertions below expect a two-hour interval from this trigger, and the final checks
        // show that the true flag makes it repeat.
        feedingTimeTriggers(new FeedingNotificationTrigger(FeedingNotificationType.FEEDING_TIME, 2, 0, true));
        FeedingServiceImpl feeds = new FeedingServiceImpl(context);
        // Two feeds: LEFT from 50 to 40 minutes ago and RIGHT from 30 to 20 minutes ago.
        feeds.add(FeedingType.LEFT, new Date(now - 50 * MINUTE), new Date(now - 40 * MINUTE));
        feeds.add(FeedingType.RIGHT, new Date(now - 30 * MINUTE), new Date(now - 20 * MINUTE));
        BabyNotificationHandler handler = BabyNotificationHandler.forAllBabies(context);

        reschedule(handler);
        // By default the countdown runs from the end of the last feed: now - 20 min + 2 h = now +
        // 100 min.
        assertEquals(now - 20 * MINUTE + 2 * HOUR, alarmsOf(StartFeedAlarmBroadcastReceiver.class).get(0).triggerAtTime, 2000);
        settings.setStartFeedingNotificationCountsFromEndOfLastFeed(false);
        reschedule(handler);
        // With end-of-feed counting off, it runs from the start of the last feed: now - 30 min + 2
        // h = now + 90 min.
        assertEquals(now - 30 * MINUTE + 2 * HOUR, alarmsOf(StartFeedAlarmBroadcastReceiver.class).get(0).triggerAtTime, 2000);
        // Counting from the start of the feeding session takes the LEFT feed's start instead: now
        // - 50 min + 2 h = now + 70 min.
        settings.setStartFeedingNotificationCountsFromStartOfLastFeedingSession(true);
        reschedule(handler);
        List<ScheduledAlarm> scheduled = alarmsOf(StartFeedAlarmBroadcastReceiver.class);
        // Three reschedules still leave a single alarm, because each one clears the previous alarm
        // first.
        assertEquals(1, scheduled.size());
        assertEquals(now - 50 * MINUTE + 2 * HOUR, scheduled.get(0).triggerAtTime, 2000);

        Notification reminder = fire(scheduled.get(0), new StartFeedAlarmBroadcastReceiver());
        assertEquals("Time to feed", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text counts from the same point as the alarm, the session start 50 minutes ago.
        assertEquals("It has been 50 minutes since the last feed", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        scheduled = alarmsOf(StartFeedAlarmBroadcastReceiver.class);
        assertEquals(1, scheduled.size());
        // After firing, the repeating trigger schedules itself again two hours from the moment it
        // fired, measured from the clock at that point rather than from now.
        assertEquals(System.currentTimeMillis() + 2 * HOUR, scheduled.get(0).triggerAtTime, 2000);
    }

    @Test
    public void clearingATriggerCancelsOnlyItsOwnAlarm() throws InterruptedException {
        // Two non-repeating feeding-time triggers; the returned list gives their stored ids.
        List<FeedingNotificationTrigger> triggers = feedingTimeTriggers(new FeedingNotificationTrigger(FeedingNotificationType.FEEDING_TIME, 2, 0, false),
                new FeedingNotificationTrigger(FeedingNotificationType.FEEDING_TIME, 3, 0, false));
        // The primary baby gets a feed and a pee an hour ago, and the baby with id "2" gets a feed
        // of its own.
        new FeedingServiceImpl(context).add(FeedingType.LEFT, new Date(now - 20 * MINUTE), new Date(now - 10 * MINUTE));
        new ExcretionService(context).create(ExcretionType.PEE, new Date(now - HOUR));
        BabyIdControl secondBaby = BabyIdControl.FOR_ID("2");
        new FeedingServiceImpl(context, secondBaby).add(FeedingType.RIGHT, new Date(now - 20 * MINUTE), new Date(now - 10 * MINUTE));
        reschedule(BabyNotificationHandler.forAllBabies(context));
        BabyNotificationHandler.forOneBaby(context, secondBaby).schedule();
        // Five start-feed alarms exist in total; the later counts show how they split when they
        // are cleared.
        assertEquals(2 + 3, alarmsOf(StartFeedAlarmBroadcastReceiver.class).size());

        // Clearing one trigger id removes exactly one alarm and leaves the diaper alarm alone.
        StartFeedAlarmSynchronizer.clear(context, triggers.get(0).getId());
        // Waits for the app's background threads, since the clear may finish there; reading the
        // alarms too early could still count the cancelled one.
        AppThreads.await();
        List<ScheduledAlarm> left = alarmsOf(StartFeedAlarmBroadcastReceiver.class);
        assertEquals(4, left.size());
        assertEquals(1, alarmsOf(StartExcretionAlarmBroadcastReceiver.class).size());

        // Clearing the primary baby leaves only alarms whose intent data contains "/2/", the
        // second baby's id, and removes the primary baby's diaper alarm.
        BabyNotificationHandler.forOneBaby(context, BabyIdControl.PRIMARY()).clear();
        assertEquals(3, alarmsOf(StartFeedAlarmBroadcastReceiver.class).size());
        for (ScheduledAlarm alarm : alarmsOf(StartFeedAlarmBroadcastReceiver.class)) {
            assertTrue(shadowOf(alarm.operation).getSavedIntent().getData().toString().contains("/2/"));
        }
        assertTrue(alarmsOf(StartExcretionAlarmBroadcastReceiver.class).isEmpty());
    }

    @Test
    public void diaperReminderIsSetThreeHoursAfterTheLastPeeAndFires() {
        // Pee one hour ago; the diaper reminder is due three hours after it: now - 1 h + 3 h = now
        // + 2 h.
        new ExcretionService(context).create(ExcretionType.PEE, new Date(now - HOUR));
        reschedule(BabyNotificationHandler.forAllBabies(context));

        List<ScheduledAlarm> scheduled = alarmsOf(StartExcretionAlarmBroadcastReceiver.class);
        assertEquals(1, scheduled.size());
        assertEquals(now + 2 * HOUR, scheduled.get(0).triggerAtTime, 2000);

        Notification reminder = fire(scheduled.get(0), new StartExcretionAlarmBroadcastReceiver());
        assertEquals("Time for a diaper change", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The elapsed time is worked out when the alarm fires, seconds after now, so it reads 1
        // hours, 0 minutes.
        assertEquals("Last pee 1 hours, 0 minutes ago", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
