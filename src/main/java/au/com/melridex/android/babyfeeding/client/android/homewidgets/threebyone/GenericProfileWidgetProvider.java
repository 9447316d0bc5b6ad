/*
 * Fills a widget with the primary baby's name as the main value and an age string as the detail.
 * The age string goes through the string substitutor first. Each draw reads the registry afresh,
 * so the widget shows whatever is primary at redraw time.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.threebyone;

import android.content.Context;

import org.joda.time.DateTime;

import au.com.melridex.android.babyfeeding.baby.Baby;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.utilities.properties.InternationalizableStringSubstitutor;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The baby's picture, name and age.
 */
public class GenericProfileWidgetProvider extends AbstractHomeWidgetProvider {

	public static void update(Context context) {
		new GenericProfileWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		// The result of getPrimary is used directly with no null branch, so the registry must
		// return a baby here.
		Baby baby = new BabyRegistryImpl(context).getPrimary();
		// The age is measured against new DateTime(), the current moment, so it only advances when
		// redraw runs.
		views.babyImage().value(baby.getName())
				.detail(new InternationalizableStringSubstitutor(context).internationalize(baby.getAgeString(new DateTime(), context)));
	}
}
