/*
 * Logs a combined poo-and-pee excretion timestamped now. It pushes the addition through
 * ExcretionsStateSynchronizer and posts a confirmation toast via handler.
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

public class RecordPooAndPeeWidgetService extends AbstractWidgetSupportService {

	public RecordPooAndPeeWidgetService() {
		super("RecordPooAndPeeWidgetService");
	}

	@Override
	protected void doLicensedWork(Intent intent, final Context context) {
		// A single POO_AND_PEE record is created, not separate POO and PEE records.
		new ExcretionService(context).create(ExcretionType.POO_AND_PEE, new Date());
		new ExcretionsStateSynchronizer(context).synchronizeAdd(ExcretionType.POO_AND_PEE);
		// Creation and sync run in order on the calling thread. Only the toast is handed to
		// handler, and it is posted after both have finished.
		handler.post(new Runnable() {
			@Override
			public void run() {
				new ShowToastForNewCreationListener(context, ExcretionType.POO_AND_PEE).onClick(null);
			}
		});
	}

}
