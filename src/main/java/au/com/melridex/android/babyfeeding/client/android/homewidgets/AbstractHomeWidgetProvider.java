package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * A widget drawn from the stored records, when placed (onUpdate) and when a record it shows
 * changes (the static methods WidgetStateSynchronizer calls, through redraw).
 */
public abstract class AbstractHomeWidgetProvider extends AppWidgetProvider {

	protected abstract void draw(Context context, HomeWidgetViews views);

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		HomeWidgetViews views = new HomeWidgetViews(context);
		draw(context, views);
		appWidgetManager.updateAppWidget(appWidgetIds, views.build());
	}

	/** Redraws the placed widgets of this provider; nothing is read while none is placed. */
	protected void redraw(Context context) {
		if (HomeWidgetUpdateRequiredChecker.isUpdateNotRequired(context, getClass())) {
			return;
		}
		HomeWidgetViews views = new HomeWidgetViews(context);
		draw(context, views);
		views.pushTo(getClass());
	}
}
