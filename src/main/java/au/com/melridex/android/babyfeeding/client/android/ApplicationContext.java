package au.com.melridex.android.babyfeeding.client.android;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.client.android.generalnotes.LargeGeneralNotesTimerActivity;
import au.com.melridex.android.babyfeeding.client.android.generalnotes.MainGeneralNotesActivity;
import au.com.melridex.android.babyfeeding.client.android.pumpings.MainPumpingsActivity;
import au.com.melridex.android.babyfeeding.client.android.sleepings.MainSleeepingsActivity;

/**
 * The screens that are open now, for services and worker threads to refresh or close. Each screen
 * sets its field while resumed and clears it when paused; the locks guard the timer screens'
 * fields. (The main and large timer screens add their own fields as they come.)
 */
public class ApplicationContext {

    public static final Object LARGE_FEED_TIMER_ACTIVITY_LOCK = new Object();
    public static final Object LARGE_GENERAL_NOTES_TIMER_ACTIVITY_LOCK = new Object();
    public static final Object MAIN_GENERAL_NOTES_TIMER_ACTIVITY_LOCK = new Object();
    public static final Object MAIN_PUMPINGS_TIMER_ACTIVITY_LOCK = new Object();
    public static final Object MAIN_SLEEP_TIMER_ACTIVITY_LOCK = new Object();

    public static volatile AbstractApplicationActivity currentActivity;

    public static volatile MainFeedsActivity mainActivity;

    public static volatile LargeFeedTimerActivity largeFeedTimerActivity;

    public static volatile Activity largePumpingsTimerActivity;

    public static volatile MainSleeepingsActivity mainSleeepingsActivity;

    public static volatile MainPumpingsActivity mainPumpingsActivity;

    public static volatile MainGeneralNotesActivity mainGeneralNotesActivity;

    public static volatile LargeGeneralNotesTimerActivity largeGeneralNotesTimerActivity;
}
