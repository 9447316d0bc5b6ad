/*
 * Temperature widget variant that hands 5 and true to the shared temperature parent; the static
 * update redraws it from a throwaway instance.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature;

import android.content.Context;

public class Past5TemperatureGraphWithBabyImageWidgetProvider extends AbstractTemperatureWidgetProvider {

	public Past5TemperatureGraphWithBabyImageWidgetProvider() {
		super(5, true);
	}

	public static void update(Context context) {
		new Past5TemperatureGraphWithBabyImageWidgetProvider().redraw(context);
	}
}
