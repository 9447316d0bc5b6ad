/*
 * Opens the new journal-entry screen from a widget, but only when the latest general note is
 * absent or not in progress. Otherwise it posts a toast refusing a second entry.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.generalnotes;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.generalnotes.NewGeneralNotesActivity;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;

public class StartGeneralNotesWidgetService extends AbstractWidgetSupportService {

	public StartGeneralNotesWidgetService() {
		super("StartGeneralNotesWidgetService");
	}

	@Override
	protected void doLicensedWork(Intent intent, final Context context) {
    	GeneralNotesService generalNotesService = new GeneralNotesService(context);
    	GeneralNote latestGeneralNote = generalNotesService.getLatest();
		// Example: if getLatest returns a note whose isInProgress is true, the else branch runs
		// and no activity is started.
		if (latestGeneralNote == null || !latestGeneralNote.isInProgress()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(context, NewGeneralNotesActivity.class);
					// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
					// context that is not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "You cannot start another Journal Entry whilst one is currently in progress!", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

}
