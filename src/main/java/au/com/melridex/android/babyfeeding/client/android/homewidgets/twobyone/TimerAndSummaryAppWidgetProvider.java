/*
 * Narrow timer widget with no overrides: syncCounter forwards minutes, seconds and type with a
 * null baby, and feedEnd marks the feed ended through the shared timer parent.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.twobyone;

import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractTimerAndSummaryWidgetProvider;

public class TimerAndSummaryAppWidgetProvider extends AbstractTimerAndSummaryWidgetProvider {

	public static void syncCounter(Context context, int minutes, int seconds, FeedingType feedingType) {
		new TimerAndSummaryAppWidgetProvider().counter(context, minutes, seconds, feedingType, null);
	}

	public static void feedEnd(Context context) {
		new TimerAndSummaryAppWidgetProvider().ended(context);
	}
}
