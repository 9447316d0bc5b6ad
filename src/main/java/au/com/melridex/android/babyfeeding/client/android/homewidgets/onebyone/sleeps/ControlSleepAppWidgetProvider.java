/*
 * Shows whether the baby sleeps, using the running flag from AbstractRunningWidgetProvider. It
 * gives "since" a start time while a sleep runs, or how long the baby has been awake after a
 * completed one. Either button opens the sleep screen rather than sending a broadcast.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.sleeps;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractRunningWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.sleepings.Sleeping;
import au.com.melridex.android.babyfeeding.sleepings.SleepingsRegistry;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Whether the baby sleeps, and since when; its button opens the sleep screen, which starts and
 * stops sleeps.
 */
public class ControlSleepAppWidgetProvider extends AbstractRunningWidgetProvider {

	/**
	 * The activity is named by string and resolved by setClassName in screen().
	 */
	private static final String SLEEPS_SCREEN = "au.com.melridex.android.babyfeeding.client.android.sleepings.MainSleeepingsActivity";

	public static void sleeping(Context context) {
		new ControlSleepAppWidgetProvider().redraw(context, true);
	}

	public static void notSleeping(Context context) {
		new ControlSleepAppWidgetProvider().redraw(context, false);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views, boolean running) {
		Sleeping latest = new SleepingsRegistry(context).getLatest();
		if (running) {
			views.title(R.string.appwidget_sleeping_now);
			// The flag can be pushed before the record is stored, so the since line needs the
			// latest record itself to be in progress.
			if (latest != null && latest.isInProgress()) {
				views.value(context.getString(R.string.appwidget_since, views.clock(latest.getStartTime())));
			}
			// Both states open the same screen, and only the label differs.
			views.screen(R.string.appwidget_stop_sleep, SLEEPS_SCREEN);
		} else {
			views.title(R.string.appwidget_awake);
			// Requiring a completed record ensures that an end time exists before it is read.
			if (latest != null && latest.isComplete()) {
				// The awake time counts from the latest end. An end 5,400,000 ms ago is handed to
				// duration() as that many milliseconds, 90 minutes.
				views.value(context.getString(R.string.appwidget_for, views.duration(System.currentTimeMillis() - latest.getEndTime().getTime())));
			}
			views.screen(R.string.appwidget_start_sleep, SLEEPS_SCREEN);
		}
	}

	@Override
	protected boolean isRunning(Context context) {
		return new SleepingsRegistry(context).isSleepInProgress();
	}
}
