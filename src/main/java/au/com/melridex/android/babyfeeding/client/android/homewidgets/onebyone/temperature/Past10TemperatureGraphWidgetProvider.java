/*
 * Temperature widget variant that hands 10 and false to the shared temperature parent; update
 * redraws it from a throwaway instance.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature;

import android.content.Context;

public class Past10TemperatureGraphWidgetProvider extends AbstractTemperatureWidgetProvider {

	public Past10TemperatureGraphWidgetProvider() {
		super(10, false);
	}

	public static void update(Context context) {
		new Past10TemperatureGraphWidgetProvider().redraw(context);
	}
}
