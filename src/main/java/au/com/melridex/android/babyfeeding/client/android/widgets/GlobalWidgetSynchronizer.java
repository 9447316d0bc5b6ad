/*
 * Brings home widgets in line with the stored state of feeds, diapers, sleeps, pumps, general
 * notes, temperature and the baby profile. For each activity it asks the matching service whether
 * that activity is in progress, then tells the widget state synchronizer to show the start state
 * or the end state. The steps run in a fixed order, and each step is timed and logged at debug
 * level, along with the total. initializeEverything runs the same work on a fresh thread, so a
 * caller on the UI thread does not wait for the service lookups.
 */
package au.com.melridex.android.babyfeeding.client.android.widgets;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;

public class GlobalWidgetSynchronizer {

    private final Context context;
    private final WidgetStateSynchronizer widgetStateSynchronizer;

    public GlobalWidgetSynchronizer(Context context) {
        this.context = context;
        this.widgetStateSynchronizer = new WidgetStateSynchronizer(context);
    }

    public void initializeEverything() {
        // No handle to the thread is kept, so a caller cannot wait for it or cancel it, and two
        // calls can run at the same time.
        new Thread() {
            public void run() {
                initializeEverythingOnSameThread();
            }
        }.start();
    }

    /**
     * Blocks until all seven steps have finished, so call it only where blocking is acceptable.
     */
    public void initializeEverythingOnSameThread() {

        // startTime marks the whole run; internalStartTime is reset before each step and endTime
        // is read after it, so each log line shows the milliseconds of one step.
        long startTime, internalStartTime, endTime;

        startTime = System.currentTimeMillis();
        internalStartTime = System.currentTimeMillis();

        initializeFeeds();

        endTime = System.currentTimeMillis();

        FeedBabyLogger.d("GlobalWidgetSynchronizer: initializeFeeds : " + (endTime - internalStartTime));
        internalStartTime = System.currentTimeMillis();

        initializeDiapers();

        endTime = System.currentTimeMillis();
        FeedBabyLogger.d("GlobalWidgetSynchronizer: initializeDiapers : " + (endTime - internalStartTime));
        internalStartTime = System.currentTimeMillis();

        initializeSleeps();

        endTime = System.currentTimeMillis();
        FeedBabyLogger.d("GlobalWidgetSynchronizer: initializeSleeps : " + (endTime - internalStartTime));
        internalStartTime = System.currentTimeMillis();

        initializePumps();

        endTime = System.currentTimeMillis();
        FeedBabyLogger.d("GlobalWidgetSynchronizer: initializePumps : " + (endTime - internalStartTime));
        internalStartTime = System.currentTimeMillis();

        initializeGeneralNotes();

        endTime = System.currentTimeMillis();
        FeedBabyLogger.d("GlobalWidgetSynchronizer: initializeGeneralNotes : " + (endTime - internalStartTime));
        internalStartTime = System.currentTimeMillis();

        initializeTemperatures();

        endTime = System.currentTimeMillis();
        FeedBabyLogger.d("GlobalWidgetSynchronizer: initializeTemperatures : " + (endTime - internalStartTime));
        internalStartTime = System.currentTimeMillis();

        initializeBabyProfile();

        endTime = System.currentTimeMillis();

        FeedBabyLogger.d("GlobalWidgetSynchronizer: initializeBabyProfile : " + (endTime - internalStartTime));


        // The total is measured again from startTime, so it also counts the time spent logging
        // between steps.
        long estimatedTime = System.currentTimeMillis() - startTime;

        FeedBabyLogger.d("GlobalWidgetSynchronizer: totalDuration : " + estimatedTime);
    }

    private void initializeBabyProfile() {
        // Only the baby profile widgets are synchronized here.
        widgetStateSynchronizer.synchronizeBabyProfileWidgetsOnly();
    }

    private void initializeGeneralNotes() {
        final GeneralNotesService generalNotesService = new GeneralNotesService(context);

        // A general note in progress shows the start state; otherwise the widgets show the end
        // state.
        if (generalNotesService.isGeneralNoteInProgress()) {
            widgetStateSynchronizer.synchronizeGeneralNotesStart(false);
        } else {
            widgetStateSynchronizer.synchronizeGeneralNotesEnd(false);
        }
    }

    private void initializeTemperatures() {
        widgetStateSynchronizer.synchronizeTemperature();
    }

    private void initializeDiapers() {
        widgetStateSynchronizer.synchronizeDiapers(false);
    }

    private void initializeSleeps() {
        SleepingsRegistry sleepingsRegistry = new SleepingsRegistry(context);

        // In this branch, synchronizeSleepEnd is the only end call that takes no argument.
        if (sleepingsRegistry.isSleepInProgress()) {
            widgetStateSynchronizer.synchronizeSleepStart(false);
        } else {
            widgetStateSynchronizer.synchronizeSleepEnd();
        }
    }

    private void initializeFeeds() {
        FeedingService feedingService = new FeedingServiceImpl(context);

        // While a feed is running, the latest feeding is passed as the one to continue and the
        // feed report widgets are refreshed too; when no feed is running, only synchronizeFeedEnd
        // is called.
        if (feedingService.isFeedInProgress()) {
            FeedingHistory latestFeeding = feedingService.getLatest();

            widgetStateSynchronizer.synchronizeFeedContinued(latestFeeding, false);
            widgetStateSynchronizer.synchronizeFeedReportWidgets();
        } else {
            widgetStateSynchronizer.synchronizeFeedEnd(false);
        }
    }

    private void initializePumps() {
        PumpingsService pumpingsService = new PumpingsService(context);
        // When no pump is in progress, both the pumping end state and the pump widget are
        // synchronized; while pumping, only the start state is.
        if (pumpingsService.isPumpInProgress()) {
            widgetStateSynchronizer.synchronizePumpingsStart(false);
        } else {
            widgetStateSynchronizer.synchronizePumpingsEnd(false);
            widgetStateSynchronizer.synchronizePump(false);
        }
    }


}
