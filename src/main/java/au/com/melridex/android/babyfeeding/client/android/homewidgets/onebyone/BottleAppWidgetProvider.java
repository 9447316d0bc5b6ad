/*
 * Bottle feed panel. The static hooks forward start, end and pause events to the base panel class
 * on a fresh instance, and the two overrides supply the feeding type shown and a single start
 * button.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone;

import static au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews.ONE_BY_ONE;

import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractFeedPanelWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class BottleAppWidgetProvider extends AbstractFeedPanelWidgetProvider {

	/**
	 * Each hook builds a new instance, so nothing is kept here between events.
	 */
	public static void feedStart(Context context) {
		new BottleAppWidgetProvider().started(context);
	}

	public static void feedEnd(Context context) {
		new BottleAppWidgetProvider().ended(context);
	}

	public static void feedPaused(Context context) {
		new BottleAppWidgetProvider().paused(context);
	}

	@Override
	protected FeedingType getShownFeedingType() {
		return FeedingType.BOTTLE;
	}

	@Override
	protected void addStartButtons(HomeWidgetViews views) {
		// The single button sends a broadcast to the named receiver under the ONE_BY_ONE package.
		views.button(R.string.appwidget_bottle, ONE_BY_ONE + "StartBottleAppStartBreastFeedingWidgetService");
	}
}
