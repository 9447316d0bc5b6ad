package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import static au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews.ONE_BY_ONE;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * A feed panel: start buttons and the last feed while none runs, pause and stop while one runs,
 * continue and stop once paused. The state comes from the caller (WidgetStateSynchronizer), since
 * a widget start may come before the feed is stored; onUpdate reads it from the database.
 */
public abstract class AbstractFeedPanelWidgetProvider extends AbstractFeedingAppWidgetProvider {

	protected abstract void addStartButtons(HomeWidgetViews views);

	/** The type whose last feed is shown while none runs; null for any type. */
	protected FeedingType getShownFeedingType() {
		return null;
	}

	@Override
	protected void doUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Drawn whole by the configure call that follows.
	}

	@Override
	protected void configureAsFeedInProgress(Context context) {
		new HomeWidgetViews(context).title(R.string.appwidget_feed_in_progress)
				.button(R.string.appwidget_pause, ONE_BY_ONE + "PauseBreastFeedingWidgetSupportService")
				.button(R.string.appwidget_stop, ONE_BY_ONE + "StopBreastFeedingWidgetSupportService")
				.pushTo(getClass());
	}

	protected void configureAsFeedPaused(Context context) {
		lastFeed(context, new HomeWidgetViews(context).title(R.string.appwidget_feed_paused), null)
				.button(R.string.appwidget_continue, ONE_BY_ONE + "ContinueBreastFeedingWidgetSupportService")
				.button(R.string.appwidget_stop, ONE_BY_ONE + "StopBreastFeedingWidgetSupportService")
				.pushTo(getClass());
	}

	@Override
	protected void configureAsFeedNotInProgress(Context context) {
		HomeWidgetViews views = lastFeed(context, new HomeWidgetViews(context).title(R.string.appwidget_last_feed), getShownFeedingType());
		addStartButtons(views);
		views.pushTo(getClass());
	}

	private HomeWidgetViews lastFeed(Context context, HomeWidgetViews views, FeedingType type) {
		FeedingServiceImpl feedingService = new FeedingServiceImpl(context);
		FeedingHistory latest = type == null ? feedingService.getLatest() : feedingService.getLatestByType(type);
		if (latest == null) {
			return views.value(views.text(R.string.appwidget_none_yet));
		}
		return views.value(views.ago(latest.getEndTime() == null ? latest.getStartTime() : latest.getEndTime()))
				.detail(context.getString(R.string.appwidget_type_and_duration, context.getString(latest.getFeedingType().getResource()),
						views.duration(latest.getDurationInMilliseconds())));
	}

	protected void started(Context context) {
		if (HomeWidgetUpdateRequiredChecker.isUpdateNotRequired(context, getClass())) {
			return;
		}
		configureAsFeedInProgress(context);
	}

	protected void paused(Context context) {
		if (HomeWidgetUpdateRequiredChecker.isUpdateNotRequired(context, getClass())) {
			return;
		}
		configureAsFeedPaused(context);
	}

	protected void ended(Context context) {
		if (HomeWidgetUpdateRequiredChecker.isUpdateNotRequired(context, getClass())) {
			return;
		}
		configureAsFeedNotInProgress(context);
	}
}
