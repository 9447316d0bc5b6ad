/*
 * Reports whether a widget provider class has no placed instances. It asks AppWidgetManager for
 * the ids bound to that component, and an empty id array means no update is needed.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

public class HomeWidgetUpdateRequiredChecker {
	
	public static boolean isUpdateNotRequired(final Context context, Class<?> widget) {
		return !isUpdateRequired(context, widget);
	}
	
	private static boolean isUpdateRequired(final Context context, Class<?> widget) {
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
		return widgetManager.getAppWidgetIds(new ComponentName(context, widget)).length > 0;
	}

}
