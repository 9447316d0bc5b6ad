/*
 * Temperature widget variant that hands 5 and false to the shared temperature parent; update
 * redraws it from a throwaway instance.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature;

import android.content.Context;

public class Past5TemperatureGraphWidgetProvider extends AbstractTemperatureWidgetProvider {

	public Past5TemperatureGraphWidgetProvider() {
		super(5, false);
	}

	public static void update(Context context) {
		new Past5TemperatureGraphWidgetProvider().redraw(context);
	}
}
