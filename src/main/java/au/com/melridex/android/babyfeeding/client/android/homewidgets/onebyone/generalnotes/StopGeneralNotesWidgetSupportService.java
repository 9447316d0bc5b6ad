/*
 * Ends general notes from a widget. It stops every note through GeneralNotesService, refreshes the
 * open app screen if there is one, synchronizes the widget end state, runs
 * StopGeneralNotesManager, closes the large timer activity and posts a completion toast. The
 * static fields in ApplicationContext are shared with the rest of the app.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.generalnotes;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.AbstractApplicationActivity;
import au.com.melridex.android.babyfeeding.client.android.ApplicationContext;
import au.com.melridex.android.babyfeeding.client.android.generalnotes.StopGeneralNotesManager;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.WidgetStateSynchronizer;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;

public class StopGeneralNotesWidgetSupportService extends AbstractWidgetSupportService {

	public StopGeneralNotesWidgetSupportService() {
		super("StopGeneralNotesWidgetSupportService");
	}

	@Override
	protected void doLicensedWork(Intent intent, final Context context) {
        new GeneralNotesService(context).stopAll();

		// The activity is read into a local once, so the null check and the refresh use the same
		// reference.
		AbstractApplicationActivity abstractApplicationActivity = ApplicationContext.currentActivity;
		if (abstractApplicationActivity != null) {
			abstractApplicationActivity.fullRefreshSafely();
		}

        new WidgetStateSynchronizer(context).synchronizeGeneralNotesEnd();
        new StopGeneralNotesManager(context).stop();

        if (ApplicationContext.largeGeneralNotesTimerActivity != null) {
        	ApplicationContext.largeGeneralNotesTimerActivity.finish();
        	// Clearing the static reference after finish leaves it null for later checks, so it no
        	// longer points at the finished activity.
        	ApplicationContext.largeGeneralNotesTimerActivity = null;
        }
        
        handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, "The latest Journal has just been completed.", Toast.LENGTH_LONG).show();
			}
		});
	}

}
