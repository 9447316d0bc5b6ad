/*
 * Starts a bath from a widget unless the most recent general note is still in progress, in which
 * case it shows a refusal message instead.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.generalnotes;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import au.com.melridex.android.babyfeeding.client.android.generalnotes.BathUtils;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNote;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesService;

public class StartBathWidgetService extends AbstractWidgetSupportService {

	public StartBathWidgetService() {
		super("StartBathWidgetService");
	}

	@Override
	protected void doLicensedWork(Intent intent, final Context context) {
    	GeneralNotesService generalNotesService = new GeneralNotesService(context);
    	GeneralNote latestGeneralNote = generalNotesService.getLatest();
		// Only the latest note is checked. With no notes at all (null), or a latest note that is
		// not in progress, the bath starts; an in-progress latest note leads to the toast branch.
		if (latestGeneralNote == null || !latestGeneralNote.isInProgress()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// BathUtils.startBath is run through handler, not directly on the thread that
					// runs this method.
					new BathUtils(context).startBath();
				}
			});
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "You cannot start a Bath whilst a Journal is currently in progress!", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

}
