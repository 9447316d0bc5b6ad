/*
 * Shows the primary baby from the registry, with the picture, the first name as the value, an age
 * string passed through the string substitutor as the detail, and the date of birth in the title.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.fourbyone;

import android.content.Context;

import org.joda.time.DateTime;

import au.com.melridex.android.babyfeeding.baby.Baby;
import au.com.melridex.android.babyfeeding.baby.BabyRegistryImpl;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractHomeWidgetProvider;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.HomeWidgetViews;
import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.properties.InternationalizableStringSubstitutor;
import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * The baby's picture, name, age and date of birth.
 */
public class GenericProfileWidgetProvider extends AbstractHomeWidgetProvider {

	/**
	 * A new instance is built only to trigger the base-class redraw, and it keeps no state.
	 */
	public static void update(Context context) {
		new GenericProfileWidgetProvider().redraw(context);
	}

	@Override
	protected void draw(Context context, HomeWidgetViews views) {
		// The text comes from the registry's primary baby, while babyImage() with no argument
		// picks the picture through BabyIdControl.CURRENTLY.
		Baby baby = new BabyRegistryImpl(context).getPrimary();
		views.babyImage().value(baby.getName())
				.detail(new InternationalizableStringSubstitutor(context).internationalize(baby.getAgeString(new DateTime(), context)));
		// The title is set after the other parts, but each part writes to its own view, so the
		// order of calls does not change the result.
		views.title(R.string.appwidget_born, new BabyFeedingDateFormatter().formatDateFor(baby.getBabyDateOfBirth().toDate()));
	}
}
