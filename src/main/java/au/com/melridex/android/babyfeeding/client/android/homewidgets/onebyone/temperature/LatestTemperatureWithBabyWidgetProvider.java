/*
 * Temperature widget variant that hands 0 and true to the shared temperature parent; update
 * redraws it from a throwaway instance.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.temperature;

import android.content.Context;

public class LatestTemperatureWithBabyWidgetProvider extends AbstractTemperatureWidgetProvider {

	public LatestTemperatureWithBabyWidgetProvider() {
		super(0, true);
	}

	public static void update(Context context) {
		new LatestTemperatureWithBabyWidgetProvider().redraw(context);
	}
}
