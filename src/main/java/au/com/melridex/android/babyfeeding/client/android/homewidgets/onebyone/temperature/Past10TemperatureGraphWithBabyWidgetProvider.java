/*
 * Temperature widget variant that hands 10 and true to the shared temperature parent; update
 * redraws it from a throwaway instance.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature;

import android.content.Context;

public class Past10TemperatureGraphWithBabyWidgetProvider extends AbstractTemperatureWidgetProvider {

	public Past10TemperatureGraphWithBabyWidgetProvider() {
		super(10, true);
	}

	public static void update(Context context) {
		new Past10TemperatureGraphWithBabyWidgetProvider().redraw(context);
	}
}
