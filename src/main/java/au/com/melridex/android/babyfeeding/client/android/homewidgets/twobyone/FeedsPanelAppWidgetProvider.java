/*
 * Feed panel offering four start buttons (left, right, bottle and solids), with static hooks that
 * forward feed start, end and pause to the shared panel parent.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone;

import static au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews.ONE_BY_ONE;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractFeedPanelWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class FeedsPanelAppWidgetProvider extends AbstractFeedPanelWidgetProvider {

	public static void feedStart(Context context) {
		new FeedsPanelAppWidgetProvider().started(context);
	}

	public static void feedEnd(Context context) {
		new FeedsPanelAppWidgetProvider().ended(context);
	}

	public static void feedPaused(Context context) {
		new FeedsPanelAppWidgetProvider().paused(context);
	}

	@Override
	protected void addStartButtons(HomeWidgetViews views) {
		// The first two target names match those of the breast-only panel; each is ONE_BY_ONE plus
		// a service class name, so a renamed service must be renamed here too.
		views.button(R.string.appwidget_left, ONE_BY_ONE + "StartLeftBreastFeedingWidgetSupportService")
				.button(R.string.appwidget_right, ONE_BY_ONE + "StartRightBreastFeedingWidgetSupportService")
				.button(R.string.appwidget_bottle, ONE_BY_ONE + "StartBottleAppStartFeedingWidgetService")
				.button(R.string.appwidget_solids, ONE_BY_ONE + "StartSolidsAppStartFeedingWidgetService");
	}
}
