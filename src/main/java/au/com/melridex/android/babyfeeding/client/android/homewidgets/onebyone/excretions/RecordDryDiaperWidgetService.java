/*
 * Records a dry-diaper excretion stamped with the current time. It then updates excretion state
 * through ExcretionsStateSynchronizer and queues a confirmation toast on handler.
 */
package au.com.melridex.android.babyfeeding.client.android.homewidgets.onebyone.excretions;

import android.content.Context;
import android.content.Intent;

import au.com.melridex.android.babyfeeding.client.android.excretions.ExcretionsStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.excretions.ShowToastForNewCreationListener;
import au.com.melridex.android.babyfeeding.client.android.homewidgets.AbstractWidgetSupportService;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;

import java.util.Date;

public class RecordDryDiaperWidgetService extends AbstractWidgetSupportService {

	public RecordDryDiaperWidgetService() {
		super("RecordDryDiaperWidgetService");
	}

	@Override
	protected void doLicensedWork(Intent intent, final Context context) {
		// new Date() gives the moment this method runs, so any delay before the service executes
		// shifts the recorded time.
		new ExcretionService(context).create(ExcretionType.DRY_DIAPER, new Date());
		new ExcretionsStateSynchronizer(context).synchronizeAdd(ExcretionType.DRY_DIAPER);
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The toast listener is called directly with a null argument, since no view is
				// involved here.
				new ShowToastForNewCreationListener(context, ExcretionType.DRY_DIAPER).onClick(null);
			}
		});
	}

}
