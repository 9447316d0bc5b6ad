/*
 * Click handler that records one excretion of a fixed type, stamped with the click time, on a
 * background thread. After the record is created, it re-syncs alarms and widgets, then starts a
 * history refresh of the main screen. Each click starts its own thread, so repeated clicks create
 * separate records.
 */
package au.com.melridex.android.babyfeeding.client.android.excretions.listeners;

import android.view.View;

import au.com.melridex.android.babyfeeding.client.android.excretions.ExcretionsStateSynchronizer;
import au.com.melridex.android.babyfeeding.client.android.excretions.MainExcretionsActivity;
import au.com.melridex.android.babyfeeding.client.android.excretions.RefreshMainExcretionsHistoryThread;
import au.com.melridex.android.babyfeeding.excretions.ExcretionService;
import au.com.melridex.android.babyfeeding.excretions.ExcretionType;

import java.util.Date;

public class CreateExcretionRecordListener implements View.OnClickListener {
	
	private final ExcretionType excretionType;
	private MainExcretionsActivity mainActivity;
	private ExcretionService excretionService;
	private ExcretionsStateSynchronizer excretionsStateSynchronizer;

	public CreateExcretionRecordListener(MainExcretionsActivity mainActivity, ExcretionType excretionType) {
		this.mainActivity = mainActivity;
		this.excretionType = excretionType;
		this.excretionService = new ExcretionService(mainActivity);
		excretionsStateSynchronizer = new ExcretionsStateSynchronizer(mainActivity);
	}

	@Override
	public void onClick(View v) {

		Thread quickRecordCreator = new Thread() {
			@Override
			public void run() {
				// The time is taken when the worker runs, which is just after the click.
				excretionService.create(excretionType, new Date());
				excretionsStateSynchronizer.synchronizeAdd(excretionType);

				// The refresh starts only after the create and sync have returned, so the reloaded
				// history and summaries include the new record.
				RefreshMainExcretionsHistoryThread refreshExcretionsHistoryThread = new RefreshMainExcretionsHistoryThread(mainActivity);
				refreshExcretionsHistoryThread.start();
			}
		};
		quickRecordCreator.start();
	}
}
