/*
 * Timer widget whose static entry points forward a feed's minutes, seconds, type and baby to the
 * shared timer parent, or mark the feed ended. Drawing adds a baby image on top of the parent's
 * layout.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone;

import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractTimerAndSummaryWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;

/**
 * The wider timer: also the picture of the baby the running feed belongs to.
 */
public class TimerAndSummaryAppWidgetProvider extends AbstractTimerAndSummaryWidgetProvider {

	public static void syncCounter(Context context, int minutes, int seconds, FeedingType feedingType, BabyIdControl baby) {
		new TimerAndSummaryAppWidgetProvider().counter(context, minutes, seconds, feedingType, baby);
	}

	public static void feedEnd(Context context) {
		new TimerAndSummaryAppWidgetProvider().ended(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		// super.draw runs first so the image is added after the parent's content; baby is a field
		// inherited from the parent, not set in this class.
		super.draw(context, views);
		views.babyImage(baby);
	}
}
