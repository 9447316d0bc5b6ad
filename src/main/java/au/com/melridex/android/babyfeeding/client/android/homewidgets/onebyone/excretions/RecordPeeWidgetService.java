/*
 * Stores a pee excretion at the current time, then synchronizes excretion state for that type and
 * queues a toast confirming the new entry.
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

public class RecordPeeWidgetService extends AbstractWidgetSupportService {

	public RecordPeeWidgetService() {
		super("RecordPeeWidgetService");
	}

	@Override
	protected void doLicensedWork(Intent intent, final Context context) {
		new ExcretionService(context).create(ExcretionType.PEE, new Date());
		// This runs only after create returns; if create throws, neither the sync nor the toast
		// happens.
		new ExcretionsStateSynchronizer(context).synchronizeAdd(ExcretionType.PEE);

		handler.post(new Runnable() {
			@Override
			public void run() {
				// onClick is invoked by hand with null rather than from a view click, so the
				// listener's toast logic is reused.
				new ShowToastForNewCreationListener(context, ExcretionType.PEE).onClick(null);
			}
		});
	}

}
