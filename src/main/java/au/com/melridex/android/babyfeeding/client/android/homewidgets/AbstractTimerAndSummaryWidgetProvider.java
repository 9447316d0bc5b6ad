/*
 * Keeps the last pushed feed counter in instance fields and draws either that running count or a
 * summary of the latest feed. counter() and ended() set the fields and then ask the base class to
 * redraw. draw() reads the database only when no feeding type was pushed, so a fresh instance
 * recovers a feed in progress from its stored duration. With no pushed type, an instance on which
 * ended() has run skips that recovery and shows the last-feed summary.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.utilities.date.MinutelyDuration;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The running feed's count (pushed each second by the widget timer thread), or the last feed once
 * it ends. onUpdate counts a feed in progress from the database.
 */
public abstract class AbstractTimerAndSummaryWidgetProvider extends AbstractHomeWidgetProvider {

	/**
	 * Null until counter() pushes a type or draw() recovers one; while null, draw() shows the
	 * last-feed summary or "none yet".
	 */
	private FeedingType feedingType;
	private int minutes;
	private int seconds;
	private boolean ended;
	/**
	 * Replaced only by a non-null baby passed to counter(); selects whose feeds the database
	 * fallback reads.
	 */
	protected BabyIdControl baby = BabyIdControl.ALWAYS_MOST_UP_TO_DATE_AT_TIME_OF_CALL();

	/**
	 * Minutes and seconds are stored as given; draw() formats them as %d:%02d, so 3 and 7 show as
	 * 3:07.
	 */
	protected void counter(Context context, int minutes, int seconds, FeedingType feedingType, BabyIdControl baby) {
		this.minutes = minutes;
		this.seconds = seconds;
		this.feedingType = feedingType;
		if (baby != null) {
			this.baby = baby;
		}
		redraw(context);
	}

	/**
	 * Makes the next draw ignore a latest feed that the database still reports as in progress.
	 */
	protected void ended(Context context) {
		ended = true;
		redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		// The database is read only when no type is set; otherwise latest stays null and is never
		// used.
		FeedingHistory latest = feedingType == null ? new FeedingServiceImpl(context, baby).getLatest() : null;
		if (feedingType == null && !ended && latest != null && latest.isInProgress()) {
			MinutelyDuration duration = new MinutelyDuration(latest.getDurationInMilliseconds());
			feedingType = latest.getFeedingType();
			minutes = duration.getMinutes();
			seconds = duration.getSeconds();
		}
		// A type pushed or recovered above wins over the stored summary.
		if (feedingType != null) {
			views.title(R.string.appwidget_feeding, context.getString(feedingType.getResource()))
					.value(String.format("%d:%02d", minutes, seconds));
		} else if (latest == null) {
			views.title(R.string.appwidget_last_feed).value(views.text(R.string.appwidget_none_yet));
		} else {
			// Time ago counts from the end time, or from the start time when no end is stored.
			views.title(R.string.appwidget_last_feed)
					.value(views.ago(latest.getEndTime() == null ? latest.getStartTime() : latest.getEndTime()))
					.detail(context.getString(R.string.appwidget_type_and_duration, context.getString(latest.getFeedingType().getResource()),
							views.duration(latest.getDurationInMilliseconds())));
		}
	}
}
