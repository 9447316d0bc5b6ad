/*
 * Adds a poo excretion dated now, synchronizes excretion state for POO, then hands a confirmation
 * toast to handler.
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

public class RecordPooWidgetService extends AbstractWidgetSupportService {

	public RecordPooWidgetService() {
		super("RecordPooWidgetService");
	}

	@Override
	protected void doLicensedWork(Intent intent, final Context context) {
		// Each call stores one POO entry with the time at which this method ran.
		new ExcretionService(context).create(ExcretionType.POO, new Date());
		new ExcretionsStateSynchronizer(context).synchronizeAdd(ExcretionType.POO);
		// The toast is posted rather than shown here. The listener receives the context and type,
		// and onClick(null) triggers its message.
		handler.post(new Runnable() {
			@Override
			public void run() {
				new ShowToastForNewCreationListener(context, ExcretionType.POO).onClick(null);
			}
		});
	}

}
