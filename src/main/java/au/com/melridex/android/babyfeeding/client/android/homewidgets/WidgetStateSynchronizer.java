/*
 * Fans out each tracking event (feeds, sleeps, pumpings, diapers, general notes, temperature and
 * baby profile changes) to the home-screen widget providers and alarm synchronizers that show or
 * depend on it, all driven by the stored Context. Starting or continuing a feed also launches a
 * timer thread that calls back into syncCounter on each tick to refresh the running-feed counters.
 * That thread is kept in one static field shared by every instance, and the methods that start,
 * continue, add, end or pause a feed all call stopTimerThreadSafely first. Most event methods pair
 * a state change on a control widget with an alarm clearAll when an activity begins, or a reSync
 * when it ends or changes, and then refresh the matching report widgets.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.UpdateMainGeneralNotesTimerService;
import au.com.melridex.android.babyfeeding.client.android.UpdateMainPumpingsTimerService;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.fourbyone.PumpingsLast24HoursWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.fourbyone.PumpingsTodayWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.fourbyone.QuickLaunchWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.BottleAppWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.SolidsPanelOneByOneAppWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.SwitchBabyWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.generalnotes.BathsAppWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.generalnotes.GeneralNotesAppWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.pumpings.PumpingPumpedTodayThreeByOneSummaryProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.pumpings.PumpingPumpedTodayTwoByOneSummaryProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.sleeps.ControlSleepAppWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature.LatestTemperatureWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature.LatestTemperatureWithBabyWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature.Past10TemperatureGraphWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature.Past10TemperatureGraphWithBabyWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature.Past5TemperatureGraphWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature.Past5TemperatureGraphWithBabyImageWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.GenericProfileWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.LastFeedSessionTimeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.LastFeedSessionWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.LastFeedTimeAgoWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.sleepings.Last24HoursSleepWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.sleepings.LastSleepTimeAgoWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.sleepings.LastSleepTimeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.sleepings.TodaySleepWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.BottleDrankTodayThreeByOneSummaryProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.BottleDrankTodayTwoByOneSummaryProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.BreastAndBottleFeedLast24HoursWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.BreastAndBottleFeedTodayWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.BreastFeedOnlyLast24HoursWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.BreastFeedOnlyTodayWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.BreastPanelAppWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.FeedsPanelAppWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.PumpingsAppWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.SolidsEatenTodayThreeByOneSummaryProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.SolidsEatenTodayTwoByOneSummaryProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.SolidsPanelAppWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.TimerAndSummaryAppWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.excretions.ExcretionLast24HoursWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.excretions.ExcretionTodayWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.excretions.LastExcretionTimeAgoWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.excretions.LastExcretionTimeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.pumpings.LastPumpingTimeAgoWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone.pumpings.LastPumpingTimeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedDurationAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.feeding.StartFeedAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.generalnotes.GeneralNotesAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.notifications.sleepings.SleepingAlarmSynchronizer;
import au.com.melridex.android.babyfeeding.utilities.SelfManagingThread;

/**
 * Besides the Context, an instance holds no state of its own, so any number of instances can be
 * created; the only shared state is the static timer thread.
 */
public class WidgetStateSynchronizer {

    /**
     * Passed to every provider and alarm synchronizer, and to the timer threads so they can look
     * up the current baby.
     */
    private final Context activity;
    /**
     * Static, so a timer started through one instance can be stopped by a feed event sent through
     * any other; it is null when no timer started here is running.
     */
    private static SelfManagingThread updateTimerThread;

    public WidgetStateSynchronizer(Context activity) {
        this.activity = activity;
    }

    /**
     * Pushes the same elapsed counter to both TimerAndSummaryAppWidgetProvider classes (the 2x1
     * and 3x1 packages); only the 3x1 variant receives the baby id that the timer thread obtained
     * when it was built.
     */
    public void syncCounter(FeedingType feedingType, int minutes, int seconds, BabyIdControl b) {
        TimerAndSummaryAppWidgetProvider.syncCounter(activity, minutes, seconds, feedingType);
        au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.TimerAndSummaryAppWidgetProvider.syncCounter(activity, minutes, seconds, feedingType, b);
    }

    public void synchronizeFeedAdded(FeedingType feedingType) {
        // The timer is stopped before the widgets are reset below, so the thread is not left
        // ticking into widgets that now show an ended feed.
        stopTimerThreadSafely();

        // A saved feed re-arms start-feed reminders and drops pending feed-duration alarms, since
        // no feed is running any more.
        StartFeedAlarmSynchronizer.reSync(activity);
        TimerAndSummaryAppWidgetProvider.feedEnd(activity);
        au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.TimerAndSummaryAppWidgetProvider.feedEnd(activity);
        FeedDurationAlarmSynchronizer.clearAll(activity);
        synchronizeFeedReportWidgets();
    }

    public void synchronizeFeedStart(FeedingType feedingType) {
        // Any previous timer is stopped before the field is overwritten; otherwise this class
        // would lose its only reference to the old thread and could no longer stop it.
        stopTimerThreadSafely();

        // The new thread is stored in the shared field first and only started at the end, after
        // the five feed panels show the running state and start-feed reminders are cleared.
        updateTimerThread = new WidgetTimerUpdateThread(this, feedingType, activity);
        FeedsPanelAppWidgetProvider.feedStart(activity);
        BreastPanelAppWidgetProvider.feedStart(activity);
        BottleAppWidgetProvider.feedStart(activity);
        SolidsPanelAppWidgetProvider.feedStart(activity);
        SolidsPanelOneByOneAppWidgetProvider.feedStart(activity);

        // A feed is now running, so reminders to start one are removed; duration alarms are not
        // rescheduled here, unlike synchronizeFeedContinued with rescheduleAlarms true.
        StartFeedAlarmSynchronizer.clearAll(activity);
        updateTimerThread.start();
    }

    /**
     * Used after an existing feed record is edited: both start-feed and duration alarms are
     * recomputed and the timer widgets are reset, while the static timer thread is left as it is.
     */
    public void synchronizeFeedUpdated(FeedingHistory feedingHistory) {
        StartFeedAlarmSynchronizer.reSync(activity);
        FeedDurationAlarmSynchronizer.reSync(activity);
        TimerAndSummaryAppWidgetProvider.feedEnd(activity);
        au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.TimerAndSummaryAppWidgetProvider.feedEnd(activity);
        synchronizeFeedReportWidgets();
    }

    /**
     * Refreshes every feed summary widget: bottle and solids totals in both sizes, breast-only and
     * breast-plus-bottle counts for today and for the last 24 hours, and the last-feed time-ago,
     * session and session-time widgets. No alarms are touched here.
     */
    public void synchronizeFeedReportWidgets() {
        BottleDrankTodayThreeByOneSummaryProvider.bottleUpdated(activity);
        BottleDrankTodayTwoByOneSummaryProvider.bottleUpdated(activity);

        SolidsEatenTodayTwoByOneSummaryProvider.solidsUpdated(activity);
        SolidsEatenTodayThreeByOneSummaryProvider.solidsUpdated(activity);

        BreastFeedOnlyLast24HoursWidgetProvider.update(activity);
        BreastAndBottleFeedLast24HoursWidgetProvider.update(activity);
        BreastFeedOnlyTodayWidgetProvider.update(activity);
        BreastAndBottleFeedTodayWidgetProvider.update(activity);
        LastFeedTimeAgoWidgetProvider.update(activity);
        LastFeedSessionWidgetProvider.update(activity);
        LastFeedSessionTimeWidgetProvider.update(activity);
    }

    /**
     * Same sequence as synchronizeFeedUpdated, except that feed-duration alarms are not resynced.
     */
    public void syncFeedDeleted(Long feedId) {
        StartFeedAlarmSynchronizer.reSync(activity);
        TimerAndSummaryAppWidgetProvider.feedEnd(activity);
        au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.TimerAndSummaryAppWidgetProvider.feedEnd(activity);
        synchronizeFeedReportWidgets();
    }

    /**
     * Resumes an existing feed: like synchronizeFeedStart, except that the replacement thread is
     * built from the stored FeedingHistory rather than a FeedingType, and alarms change only when
     * rescheduleAlarms is true.
     */
    public void synchronizeFeedContinued(FeedingHistory feedingHistory, boolean rescheduleAlarms) {
        stopTimerThreadSafely();
        updateTimerThread = new WidgetContinuationTimerUpdateThread(this, feedingHistory, activity);
        FeedsPanelAppWidgetProvider.feedStart(activity);
        BreastPanelAppWidgetProvider.feedStart(activity);
        BottleAppWidgetProvider.feedStart(activity);
        SolidsPanelAppWidgetProvider.feedStart(activity);
        SolidsPanelOneByOneAppWidgetProvider.feedStart(activity);
        // When true, start-feed reminders are cleared and duration alarms are recomputed for the
        // resumed feed; when false, every alarm stays as it was.
        if (rescheduleAlarms) {
            StartFeedAlarmSynchronizer.clearAll(activity);
            FeedDurationAlarmSynchronizer.reSync(activity);
        }
        updateTimerThread.start();
    }

    public void synchronizeFeedEnd(boolean rescheduleAlarms) {
        stopTimerThreadSafely();
        // All five feed panels and both timer widgets are switched to their ended state before the
        // reports are refreshed.
        FeedsPanelAppWidgetProvider.feedEnd(activity);
        BreastPanelAppWidgetProvider.feedEnd(activity);
        BottleAppWidgetProvider.feedEnd(activity);
        SolidsPanelAppWidgetProvider.feedEnd(activity);
        SolidsPanelOneByOneAppWidgetProvider.feedEnd(activity);
        TimerAndSummaryAppWidgetProvider.feedEnd(activity);
        au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.TimerAndSummaryAppWidgetProvider.feedEnd(activity);
        // With rescheduleAlarms true, the alarms return to the no-feed-running state: start-feed
        // reminders are re-armed and duration alarms cleared, the reverse of what
        // synchronizeFeedContinued does.
        if (rescheduleAlarms) {
            StartFeedAlarmSynchronizer.reSync(activity);
            FeedDurationAlarmSynchronizer.clearAll(activity);
        }
        synchronizeFeedReportWidgets();
    }


    /**
     * The five panels show a paused state, but the timer widgets get feedEnd because the ticking
     * thread has just been stopped. Alarms are always rescheduled here, as for an ended feed, with
     * no flag to skip it.
     */
    public void synchronizeFeedPaused() {
        stopTimerThreadSafely();
        FeedsPanelAppWidgetProvider.feedPaused(activity);
        BreastPanelAppWidgetProvider.feedPaused(activity);
        BottleAppWidgetProvider.feedPaused(activity);
        SolidsPanelAppWidgetProvider.feedPaused(activity);
        SolidsPanelOneByOneAppWidgetProvider.feedPaused(activity);
        TimerAndSummaryAppWidgetProvider.feedEnd(activity);
        au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone.TimerAndSummaryAppWidgetProvider.feedEnd(activity);
        StartFeedAlarmSynchronizer.reSync(activity);
        FeedDurationAlarmSynchronizer.clearAll(activity);
        synchronizeFeedReportWidgets();
    }

    public void synchronizeSleepStart() {
        synchronizeSleepStart(true);
    }

    /**
     * When editingItem is true, sleep alarms are cleared while the baby sleeps; the no-argument
     * form passes true. The sleep reports are refreshed in either case.
     */
    public void synchronizeSleepStart(boolean editingItem) {
        ControlSleepAppWidgetProvider.sleeping(activity);
        if(editingItem) {
            SleepingAlarmSynchronizer.clearAll(activity);
        }
        synchronizeSleepReports();

    }

    public void synchronizeSleepEnd() {
        synchronizeSleepEnd(true);
    }

    /**
     * Called only from the public no-argument synchronizeSleepEnd, always with true, so sleep
     * alarms are re-armed once sleep ends.
     */
    private void synchronizeSleepEnd(boolean b) {
        ControlSleepAppWidgetProvider.notSleeping(activity);

        if(b) {
            SleepingAlarmSynchronizer.reSync(activity);
        }
        synchronizeSleepReports();
    }

    /**
     * Refreshes the four sleep summary widgets without touching alarms; every sleep event and
     * synchronizeBabyProfile go through it.
     */
    public void synchronizeSleepReports() {
        LastSleepTimeAgoWidgetProvider.update(activity);
        LastSleepTimeWidgetProvider.update(activity);
        Last24HoursSleepWidgetProvider.update(activity);
        TodaySleepWidgetProvider.update(activity);
    }

    /**
     * When runInBackground is true, synchronizePumps runs on a new unnamed thread and this method
     * returns at once, so the caller gets no signal when the widgets are done; when false, it runs
     * on the caller's thread.
     */
    public void synchronizePump(boolean runInBackground) {
        if (runInBackground) {
            new Thread() {
                @Override
                public void run() {
                    synchronizePumps();
                }
            }.start();
        } else {
            synchronizePumps();
        }
    }

    /**
     * Refreshes the six pumping summary widgets; no alarms are involved, which is why
     * synchronizeBabyProfile can call it directly.
     */
    public void synchronizePumps() {

        PumpingPumpedTodayThreeByOneSummaryProvider.pumpingUpdated(activity);
        PumpingPumpedTodayTwoByOneSummaryProvider.pumpingUpdated(activity);
        LastPumpingTimeWidgetProvider.update(activity);
        LastPumpingTimeAgoWidgetProvider.update(activity);
        PumpingsLast24HoursWidgetProvider.update(activity);
        PumpingsTodayWidgetProvider.update(activity);
    }

    public void synchronizePumpingsStart() {
        synchronizePumpingsStart(true);
    }

    /**
     * When b is true, pumping alarms are cleared while a pump is running; the widget refresh then
     * runs on the caller's thread through synchronizePump(false).
     */
    public void synchronizePumpingsStart(boolean b) {
        PumpingsAppWidgetProvider.pumpStart(activity);
        if(b) {
            PumpingAlarmSynchronizer.clearAll(activity);
        }
        synchronizePump(false);
    }

    public void synchronizePumpingsEnd() {
        synchronizePumpingsEnd(true);
    }

    public void synchronizePumpingsEnd(boolean b) {
        // The static started flag on UpdateMainPumpingsTimerService is cleared before the widget
        // switches to its ended state, and this happens whatever b is.
        UpdateMainPumpingsTimerService.started = false;
        PumpingsAppWidgetProvider.pumpEnd(activity);
        if(b) {
            PumpingAlarmSynchronizer.reSync(activity);
        }
        synchronizePump(false);
    }

    /**
     * This method and the next two (edited, deleted and added sleeps) do the same thing: recompute
     * sleep alarms, then refresh the sleep reports.
     */
    public void synchronizeSleepUpdated() {
        SleepingAlarmSynchronizer.reSync(activity);
        synchronizeSleepReports();
    }

    public void synchronizeSleepDeleted() {
        SleepingAlarmSynchronizer.reSync(activity);
        synchronizeSleepReports();
    }

    public void synchronizeSleepAdded() {
        SleepingAlarmSynchronizer.reSync(activity);
        synchronizeSleepReports();
    }

    public void synchronizeDiaper() {
        synchronizeDiapers(true);
    }

    /**
     * With updateAlarms false, only the four excretion widgets are refreshed; the no-argument
     * synchronizeDiaper passes true.
     */
    public void synchronizeDiapers(boolean updateAlarms) {
        if(updateAlarms) {
            ExcretionsAlarmSynchronizer.reSync(activity);
        }
        LastExcretionTimeWidgetProvider.update(activity);
        LastExcretionTimeAgoWidgetProvider.update(activity);
        ExcretionLast24HoursWidgetProvider.update(activity);
        ExcretionTodayWidgetProvider.update(activity);
    }

    /**
     * Refreshes every report family plus the profile widgets. Of these calls, only
     * synchronizeDiaper also reschedules alarms (excretion alarms); sleep, pumping, feed and
     * general-note alarms are left alone.
     */
    public void synchronizeBabyProfile() {

        synchronizePumps();

        synchronizeDiaper();

        synchronizeTemperature();

        synchronizeSleepReports();

        synchronizeBabyProfileWidgetsOnly();

        synchronizeFeedReportWidgets();
    }

    /**
     * Updates only the profile-style widgets: both GenericProfileWidgetProvider classes (3x1 and
     * 4x1 packages), the quick-launch widget and the baby-switch widget.
     */
    public void synchronizeBabyProfileWidgetsOnly() {
        GenericProfileWidgetProvider.update(activity);
        au.com.melridex.android.babyfeeding.client.android.homewidgets.fourbyone.GenericProfileWidgetProvider.update(activity);
        QuickLaunchWidgetProvider.update(activity);
        SwitchBabyWidgetProvider.update(activity);
    }

    public void synchronizeGeneralNotesEnd() {
        synchronizeGeneralNotesEnd(true);
    }

    /**
     * Mirrors synchronizePumpingsEnd: the UpdateMainGeneralNotesTimerService started flag is
     * cleared unconditionally, the general-notes and baths widgets go to their ended state, and
     * general-note alarms are re-armed only when updateAlarms is true.
     */
    public void synchronizeGeneralNotesEnd(boolean updateAlarms) {
        UpdateMainGeneralNotesTimerService.started = false;
        GeneralNotesAppWidgetProvider.generalNotesEnd(activity);
        BathsAppWidgetProvider.bathsEnd(activity);

        if(updateAlarms) {
            GeneralNotesAlarmSynchronizer.reSync(activity);
        }


    }

    /**
     * This method, synchronizeGeneralNotesUpdated and synchronizeGeneralNotesDeleted only resync
     * general-note alarms; no widget is refreshed for them.
     */
    public void synchronizeGeneralNotesAdded() {
        GeneralNotesAlarmSynchronizer.reSync(activity);
    }

    public void synchronizeGeneralNotesStart() {
        synchronizeGeneralNotesStart(true);
    }


    /**
     * When clearAlarms is true, pending general-note alarms are removed while a note is running;
     * unlike the end path, no timer-service flag is changed here.
     */
    public void synchronizeGeneralNotesStart(boolean clearAlarms) {
        GeneralNotesAppWidgetProvider.generalNotesStart(activity);
        BathsAppWidgetProvider.bathsStart(activity);
        if(clearAlarms) {
            GeneralNotesAlarmSynchronizer.clearAll(activity);
        }
    }

    public void synchronizeGeneralNotesUpdated() {
        GeneralNotesAlarmSynchronizer.reSync(activity);
    }

    public void synchronizeGeneralNotesDeleted() {
        GeneralNotesAlarmSynchronizer.reSync(activity);
    }

    /**
     * Refreshes the six temperature widgets: the latest reading and the 5-point and 10-point
     * graphs, each in a plain and a with-baby variant. Temperature has no alarms to resync.
     */
    public void synchronizeTemperature() {
        LatestTemperatureWidgetProvider.update(activity);
        Past5TemperatureGraphWidgetProvider.update(activity);
        Past5TemperatureGraphWithBabyImageWidgetProvider.update(activity);
        LatestTemperatureWithBabyWidgetProvider.update(activity);
        Past10TemperatureGraphWidgetProvider.update(activity);
        Past10TemperatureGraphWithBabyWidgetProvider.update(activity);
    }

    /**
     * Stops and forgets the shared timer; it does nothing when no timer is running, so callers
     * invoke it unconditionally.
     */
    private void stopTimerThreadSafely() {
        // Read the shared field once so a concurrent reset cannot null it between check and use
        SelfManagingThread updateTimerThread = WidgetStateSynchronizer.updateTimerThread;
        if (updateTimerThread != null) {
            updateTimerThread.stopRunning();
            // The field is cleared after stopping, so a second call does nothing and the next
            // start finds the slot empty.
            WidgetStateSynchronizer.updateTimerThread = null;
        }
    }
}
