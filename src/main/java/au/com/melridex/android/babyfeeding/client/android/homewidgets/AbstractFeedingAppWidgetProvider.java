/*
 * Base for home-screen widget providers. On each update it first runs the subclass's doUpdate,
 * then builds a FeedingService from the context and asks the subclass for either the
 * feed-in-progress or the not-in-progress layout, depending on isFeedInProgress.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;

public abstract class AbstractFeedingAppWidgetProvider extends AppWidgetProvider {

	private FeedingService feedingService;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
    	doUpdate(context, appWidgetManager, appWidgetIds);

		// A new service is built on every update from the context passed in, so it is never reused
		// across broadcasts.
		feedingService = new FeedingServiceImpl(context);

        if (feedingService.isFeedInProgress()) {
        	configureAsFeedInProgress(context);
        } else {
        	configureAsFeedNotInProgress(context);
        }
    }
    
	protected abstract void doUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds);
	
	protected abstract void configureAsFeedNotInProgress(Context context);
	
	protected abstract void configureAsFeedInProgress(Context context);

}
