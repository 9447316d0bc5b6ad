package au.com.melridex.android.babyfeeding.client.android;

import android.app.Activity;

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

    public static volatile Activity largePumpingsTimerActivity;
}
