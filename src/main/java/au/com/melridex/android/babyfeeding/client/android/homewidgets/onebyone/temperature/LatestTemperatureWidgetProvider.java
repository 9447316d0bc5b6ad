/*
 * Temperature widget variant that hands 0 and false to the shared temperature parent; update
 * redraws it from a throwaway instance.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature;

import android.content.Context;

public class LatestTemperatureWidgetProvider extends AbstractTemperatureWidgetProvider {

	public LatestTemperatureWidgetProvider() {
		super(0, false);
	}

	public static void update(Context context) {
		new LatestTemperatureWidgetProvider().redraw(context);
	}
}
