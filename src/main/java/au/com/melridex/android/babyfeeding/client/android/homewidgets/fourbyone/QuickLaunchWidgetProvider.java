/*
 * Draws a title with the cached baby's first name and four buttons, each opening one of the app's
 * main activities by class name.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.fourbyone;

import android.content.Context;

import au.com.melridex.android.babyfeeding.baby.BabyDao;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Buttons that open the app's main screens for the baby shown.
 */
public class QuickLaunchWidgetProvider extends AbstractHomeWidgetProvider {

	/**
	 * Prefix for the activity class names, which are given as strings and resolved with
	 * setClassName.
	 */
	private static final String CLIENT = "au.com.melridex.android.babyfeeding.client.android.";

	public static void update(Context context) {
		new QuickLaunchWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		// The four screen() calls fill every button slot in HomeWidgetViews, and a fifth would
		// index past its BUTTONS array.
		views.title(R.string.appwidget_quick_launch, new BabyDao(context).getCachedName().getFirstName())
				.screen(R.string.appwidget_feeds, CLIENT + "MainFeedsActivity")
				.screen(R.string.appwidget_diapers, CLIENT + "excretions.MainExcretionsActivity")
				.screen(R.string.appwidget_sleeps, CLIENT + "sleepings.MainSleeepingsActivity")
				.screen(R.string.appwidget_pumpings, CLIENT + "pumpings.MainPumpingsActivity");
	}
}
