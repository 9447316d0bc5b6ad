/*
 * Finishes pumpings from a widget. PumpingsService stops them all, the current app activity is
 * refreshed if one is open, and widget state records the end. StopPumpingsManager then runs, any
 * large pumpings timer activity is closed, and a completion toast is posted last.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.pumpings;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.ApplicationContext;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.pumpings.StopPumpingsManager;
import au.com.melridex.android.babyfeeding.pumping.PumpingsService;

public class StopPumpingsWidgetSupportService extends AbstractWidgetSupportService {

	public StopPumpingsWidgetSupportService() {
		super("StopPumpingsWidgetSupportService");
	}

	@Override
	protected void doLicensedWork(Intent intent, final Context context) {
        new PumpingsService(context).stopAll();
        
		// ApplicationContext.currentActivity may be null when no app screen is tracked, and in
		// that case the refresh is skipped.
		AbstractApplicationActivity abstractApplicationActivity = ApplicationContext.currentActivity;
		if (abstractApplicationActivity != null) {
			abstractApplicationActivity.fullRefreshSafely();
		}

        new WidgetStateSynchronizer(context).synchronizePumpingsEnd();
        new StopPumpingsManager(context).stop();

        // The timer activity is finished directly on this method's thread, while only the toast
        // goes through handler. The static field is then set to null so it no longer points at the
        // finished activity.
        if (ApplicationContext.largePumpingsTimerActivity != null) {
        	ApplicationContext.largePumpingsTimerActivity.finish();
        	ApplicationContext.largePumpingsTimerActivity = null;
        }
        
        handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "The latest Pumping has just been completed.", Toast.LENGTH_LONG).show();
			}
		});
	}

}
